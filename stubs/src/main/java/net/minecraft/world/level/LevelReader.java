// Stand-in for Minecraft 1.20.1 LevelReader.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
