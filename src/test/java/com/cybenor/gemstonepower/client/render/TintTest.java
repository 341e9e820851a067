/*
 * Places the mod's cable, wire and sawmill in a host level and reads their colours from the host's
 * block colour table, then reads copper foil's colour from the item table. Cable and wire must
 * match their metal tints, and the sawmill must have a colour that differs between its standard
 * and advanced tiers. Copper foil must carry the copper tint and show a glint that the foil preset
 * lacks.
 */
package com.cybenor.gemstonepower.client.render;

import static org.junit.jupiter.api.Assertions.*;

import com.cybenor.gemstonepower.registry.ModBlocks;
import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.util.Tier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class TintTest {
    @Test
    void blocksAndItemsAreTinted() {
        ServerLevel level = Host.start();
        BlockPos pos = new BlockPos(0, 64, 0);
        level.m_46597_(pos, ModBlocks.COPPER_CABLE.get().m_49966_());
        assertEquals(Tints.COPPER.getColor(), Host.BLOCK_COLORS.m_92577_(level.m_8055_(pos), level, pos, 0));
        level.m_46597_(pos, ModBlocks.TIN_WIRE.get().m_49966_());
        assertEquals(Tints.TIN.getColor(), Host.BLOCK_COLORS.m_92577_(level.m_8055_(pos), level, pos, 0));

        BlockState saw = ModBlocks.SAWMILL.get().m_49966_();
        // Both tiers are set explicitly, so the comparison does not depend on the tier the default
        // state carries.
        int standard = Host.BLOCK_COLORS.m_92577_(saw.m_61124_(Tier.TIER, Tier.STANDARD), level, pos, 0);
        assertNotEquals(-1, standard); // -1: no colour registered
        assertNotEquals(standard, Host.BLOCK_COLORS.m_92577_(saw.m_61124_(Tier.TIER, Tier.ADVANCED), level, pos, 0));

        ItemStack foil = new ItemStack(ModItems.COPPER_FOIL.get());
        assertTrue(foil.m_41790_());
        assertEquals(Tints.COPPER.getColor(), Host.ITEM_COLORS.m_92676_(foil, 0));
        assertFalse(new ItemStack(ModItems.FOIL_PRESET.get()).m_41790_());
    }
}
