package com.cybenor.gemstonepower.client.render;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * Metal tints (RGB) shared by cables, wires and items.
 */
public enum Tints implements Tintable {
    ALUMINUM(0xBFC7CF),
    COPPER(0xD8763F),
    ELECTRUM(0xE3CF6A),
    TIN(0x9EA9B3);

    // Every cable and wire adds itself; ColorHandler colours them by their getColor.
    public static final List<Block> TINTED_BLOCKS = new ArrayList<>();

    private final int color;

    Tints(int color) {
        this.color = color;
    }

    @Override
    public int getColor() {
        return color;
    }
}
