package com.cybenor.gemstonepower.item;

import com.cybenor.gemstonepower.client.render.Tints;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps TintedItem's tint handling unchanged and overrides only m_5812_.
 */
public class FoilItem extends TintedItem {
    public FoilItem(Item.Properties properties, Tints color) {
        super(properties, color);
    }

    // Always render the enchantment glint
    @Override
    public boolean m_5812_(ItemStack pStack) {
        // The stack argument is never read, so every stack, empty or not, gets true.
        return true;
    }
}
