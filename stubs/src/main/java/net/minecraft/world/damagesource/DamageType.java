// Stand-in for Minecraft 1.20.1 DamageType: a damage type read from data/*/damage_type.
package net.minecraft.world.damagesource;

public class DamageType {
    final String msgId;

    public DamageType(String msgId) {
        this.msgId = msgId;
    }
}
