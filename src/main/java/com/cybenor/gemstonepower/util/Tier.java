package com.cybenor.gemstonepower.util;

import com.cybenor.gemstonepower.registry.ModItems;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Machine tier carried in every machine's block state. The tint colour is applied to tiered blocks.
 */
public enum Tier implements StringRepresentable {
    STANDARD("standard", 0xFFFFFF),
    ADVANCED("advanced", 0xFF6A4D);

    public static final EnumProperty<Tier> TIER = EnumProperty.m_61587_("tier", Tier.class);

    private final String name;
    private final int color;

    Tier(String name, int color) {
        this.name = name;
        this.color = color;
    }

    public int getColor() {
        return this.color;
    }

    @Override
    public String m_7912_() {
        return this.name;
    }

    // The item a machine of this tier drops besides itself; empty for STANDARD
    public static ItemStack getTierUpgrade(Tier tier) {
        return tier == ADVANCED ? new ItemStack(ModItems.ADVANCED_UPGRADE.get()) : ItemStack.f_41583_;
    }
}
