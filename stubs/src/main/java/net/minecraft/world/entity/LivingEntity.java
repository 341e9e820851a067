// Stand-in for Minecraft 1.20.1 LivingEntity: health that damage takes away.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    @Nullable
    private DamageSource lastDamageSource;

    protected LivingEntity(Level level) {
        super(level);
    }

    public float m_21223_() { return health; }

    @Nullable
    public DamageSource m_21225_() { return lastDamageSource; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (health <= 0.0F) return false;
        // The full amount is taken here, while Minecraft also applies armour, invulnerability time
        // and other reductions.
        health = Math.max(0.0F, health - amount);
        lastDamageSource = source;
        return true;
    }
}
