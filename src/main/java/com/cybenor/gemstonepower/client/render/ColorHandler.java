/*
 * Registers client tint functions on the mod event bus: each block in Tints.TINTED_BLOCKS gets a
 * fixed colour, each block in TieredBlock.TIERED_BLOCKS gets a colour from its state's Tier.TIER
 * value, and each registered item that is a TintedItem gets its own getColor.
 */
package com.cybenor.gemstonepower.client.render;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.block.TieredBlock;
import com.cybenor.gemstonepower.item.TintedItem;
import com.cybenor.gemstonepower.util.Tier;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = GemstonePower.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ColorHandler {
    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // Cables and wires by their metal
        for (Block block : Tints.TINTED_BLOCKS) {
            // The colour is read once, at registration. A listed block that isn't Tintable throws
            // ClassCastException here.
            int color = ((Tintable) block).getColor();
            event.register((state, level, pos, tintIndex) -> color, block);
        }

        // Machines by the tier in their state
        for (Block block : TieredBlock.TIERED_BLOCKS) {
            // The colour is looked up on every query, so a block's colour follows its current
            // tier. Every tintIndex gets the same colour.
            event.register((state, level, pos, tintIndex) -> state.m_61143_(Tier.TIER).getColor(), block);
        }
    }

    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            if (item instanceof TintedItem tinted) {
                event.register((stack, tintIndex) -> tinted.getColor(), item);
            }
        }
    }
}
