// Stand-in for Minecraft 1.20.1 RecipeHolder: remembers the recipe last used.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.world.item.crafting.Recipe;

public interface RecipeHolder {
    void m_6029_(@Nullable Recipe<?> recipe);

    @Nullable
    Recipe<?> m_7928_();
}
