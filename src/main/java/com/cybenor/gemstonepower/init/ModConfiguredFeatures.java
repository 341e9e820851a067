/*
 * Holds a single resource key that pairs the mod id with "resin_tree" in the registry
 * Registries.f_256911_ names, so code can refer to that configured feature without holding the
 * feature object.
 */
package com.cybenor.gemstonepower.init;

import com.cybenor.gemstonepower.GemstonePower;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.feature.ConfiguredFeature;

public class ModConfiguredFeatures {
    // Defined by data/gemstonepower/worldgen/configured_feature/resin_tree.json
    public static final ResourceKey<ConfiguredFeature<?, ?>> RESIN_TREE =
            ResourceKey.m_135785_(Registries.f_256911_, new ResourceLocation(GemstonePower.MODID, "resin_tree"));
}
