// Stand-in for Minecraft 1.20.1 ServerLevel: the server side of a level.
package net.minecraft.server.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel(RecipeManager recipeManager, RegistryAccess registryAccess) {
        super(false, recipeManager, registryAccess);
    }

    public Iterable<Entity> m_8583_() {
        return entities;
    }
}
