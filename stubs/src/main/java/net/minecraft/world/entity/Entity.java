// Stand-in for Minecraft 1.20.1 Entity: a position, a facing and the level it is in.
package net.minecraft.world.entity;

import net.minecraft.core.Direction;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private final Level level;
    private double x, y, z;
    private float yRot;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level m_9236_() { return level; }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double m_20275_(double x, double y, double z) {
        return (this.x - x) * (this.x - x) + (this.y - y) * (this.y - y) + (this.z - z) * (this.z - z);
    }

    /**
     * Stores any value; Minecraft logs and discards a non-finite yaw, keeping the old one.
     */
    public void m_146922_(float yRot) { this.yRot = yRot; }

    public Direction m_6350_() { return Direction.m_122364_(yRot); }

    public boolean m_6469_(DamageSource source, float amount) { return false; }
}
