/*
 * Places the mod's resin oak sapling in a host level and applies bone meal until the sapling is
 * gone or 64 uses are spent. It then requires an oak log on the sapling's spot, a trunk of at
 * least four logs and oak leaves directly above the top log.
 */
package com.cybenor.gemstonepower.block.grower;

import static org.junit.jupiter.api.Assertions.*;

import com.cybenor.gemstonepower.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class ResinOakGrowerTest {
    @Test
    void boneMealGrowsTheResinTree() {
        ServerLevel level = Host.start();
        BlockPos pos = new BlockPos(0, 64, 0);
        Block sapling = ModBlocks.RESIN_OAK_SAPLING.get();
        level.m_46597_(pos, sapling.m_49966_());
        ItemStack meal = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:bone_meal")), 64);
        // two stages at 45% each: 64 tries fail with odds below 1e-14
        for (int i = 0; i < 64 && level.m_8055_(pos).m_60713_(sapling); i++) BoneMealItem.m_40627_(meal, level, pos);

        Block log = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:oak_log"));
        Block leaves = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("minecraft:oak_leaves"));
        assertTrue(level.m_8055_(pos).m_60713_(log));
        // top counts the logs above the base log. With logs at y 64 to 67 the loop stops at 3,
        // which passes, and the message would report a height of 4.
        int top = 0;
        while (level.m_8055_(pos.m_7918_(0, top + 1, 0)).m_60713_(log)) top++;
        assertTrue(top >= 3, "trunk height " + (top + 1));
        assertTrue(level.m_8055_(pos.m_7918_(0, top + 1, 0)).m_60713_(leaves));
    }
}
