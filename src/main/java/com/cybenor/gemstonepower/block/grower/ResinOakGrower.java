/*
 * Tells vanilla tree growth which configured feature to place, always answering with the resin
 * tree key from ModConfiguredFeatures.
 */
package com.cybenor.gemstonepower.block.grower;

import com.cybenor.gemstonepower.init.ModConfiguredFeatures;

import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.grower.AbstractTreeGrower;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

import org.jetbrains.annotations.Nullable;

public class ResinOakGrower extends AbstractTreeGrower {
    @Nullable
    @Override
    protected ResourceKey<ConfiguredFeature<?, ?>> getConfiguredFeature(RandomSource randomSource, boolean hasFlowers) {
        // Both arguments are ignored, so growth near flowers gives the same tree, and null is
        // never returned despite the annotation.
        return ModConfiguredFeatures.RESIN_TREE;
    }
}
