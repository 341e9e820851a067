// Stand-in for Minecraft 1.20.1 ChunkGenerator: only a parameter type here.
package net.minecraft.world.level.chunk;

public abstract class ChunkGenerator {
}
