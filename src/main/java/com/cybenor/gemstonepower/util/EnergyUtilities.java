package com.cybenor.gemstonepower.util;

import net.minecraft.world.level.block.state.BlockState;

/**
 * Scales a machine's base values by the tier in its state. STANDARD keeps them; ADVANCED stores
 * twice the energy and works twice as fast at twice the usage per tick.
 */
public class EnergyUtilities {

    private static boolean isAdvanced(BlockState state) {
        return state.m_61143_(Tier.TIER) == Tier.ADVANCED;
    }

    public static int getCapacity(BlockState state, int base) {
        return isAdvanced(state) ? base * 2 : base;
    }

    public static int getTotalTime(BlockState state, int base) {
        return isAdvanced(state) ? Math.max(1, base / 2) : base;
    }

    public static int getUsage(BlockState state, int base) {
        return isAdvanced(state) ? base * 2 : base;
    }
}
