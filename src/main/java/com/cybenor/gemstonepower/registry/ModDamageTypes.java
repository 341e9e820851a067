/*
 * Holds the resource key that pairs the mod id with "electrocuted" in the registry
 * Registries.f_268580_ names, so code can refer to that damage type by key alone.
 */
package com.cybenor.gemstonepower.registry;

import com.cybenor.gemstonepower.GemstonePower;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class ModDamageTypes {
    // Defined by data/gemstonepower/damage_type/electrocuted.json
    public static final ResourceKey<DamageType> ELECTROCUTED = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(GemstonePower.MODID, "electrocuted"));
}
