package com.cybenor.gemstonepower.item;

import com.cybenor.gemstonepower.client.render.Tintable;
import com.cybenor.gemstonepower.client.render.Tints;

import net.minecraft.world.item.Item;

/**
 * Item drawn in the colour of its tint; ColorHandler registers it.
 */
public class TintedItem extends Item implements Tintable {
    private final Tints color;

    public TintedItem(Item.Properties properties, Tints color) {
        super(properties);
        this.color = color;
    }

    @Override
    public int getColor() {
        return color.getColor();
    }
}
