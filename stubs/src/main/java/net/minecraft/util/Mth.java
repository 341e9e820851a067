// Stand-in for Minecraft 1.20.1 Mth: clamping.
package net.minecraft.util;

public class Mth {
    public static int m_14045_(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }
}
