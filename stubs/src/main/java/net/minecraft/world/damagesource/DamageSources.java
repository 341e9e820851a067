// Stand-in for Minecraft 1.20.1 DamageSources: damage sources whose types resolve from the loaded data.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSources {
    private final Registry<DamageType> damageTypes;

    public DamageSources(RegistryAccess access) {
        this.damageTypes = access.m_175515_(Registries.f_268580_);
    }

    public DamageSource m_268998_(ResourceKey<DamageType> key, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        DamageType type = damageTypes.m_6246_(key);
        if (type == null) throw new IllegalStateException("Missing key in " + Registries.f_268580_ + ": " + key);
        // Both entities are dropped here, while Minecraft's damage source keeps them.
        return new DamageSource(key, type);
    }
}
