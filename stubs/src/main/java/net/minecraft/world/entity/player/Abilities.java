// Stand-in for Minecraft 1.20.1 Abilities: instabuild is what makes a player creative here.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35937_;
}
