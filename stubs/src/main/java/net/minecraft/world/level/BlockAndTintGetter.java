// Stand-in for Minecraft 1.20.1 BlockAndTintGetter: what block colour handlers read.
package net.minecraft.world.level;

public interface BlockAndTintGetter extends BlockGetter {
}
