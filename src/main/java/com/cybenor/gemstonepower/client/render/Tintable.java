package com.cybenor.gemstonepower.client.render;

/**
 * Anything drawn with one tint colour (RGB).
 */
public interface Tintable {
    int getColor();
}
