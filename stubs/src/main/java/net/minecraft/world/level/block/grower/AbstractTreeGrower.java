// Stand-in for Minecraft 1.20.1 AbstractTreeGrower: grows the configured feature its subclass names from the loaded data.
package net.minecraft.world.level.block.grower;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public abstract class AbstractTreeGrower {
    protected abstract ResourceKey<ConfiguredFeature<?, ?>> getConfiguredFeature(RandomSource random, boolean hasFlowers);

    public boolean m_213817_(ServerLevel level, ChunkGenerator generator, BlockPos pos, BlockState state, RandomSource random) {
        // Nearby flowers are not looked for here
        ResourceKey<ConfiguredFeature<?, ?>> key = getConfiguredFeature(random, false);
        if (key == null) {
            return false;
        }
        Registry<ConfiguredFeature<?, ?>> registry = level.m_9598_().m_175515_(Registries.f_256911_);
        ConfiguredFeature<?, ?> feature = registry.m_6246_(key);
        if (feature == null) {
            return false;
        }
        // Clear the sapling, place the feature, and put the sapling back if that fails
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 4);
        if (feature.m_224953_(level, generator, random, pos)) {
            return true;
        }
        level.m_7731_(pos, state, 4);
        return false;
    }
}
