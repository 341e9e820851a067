// Stand-in for Minecraft 1.20.1 FeatureFlagSet: the stand-in knows no experimental features.
package net.minecraft.world.flag;

public class FeatureFlagSet {
}
