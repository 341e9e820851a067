// Stand-in for Minecraft 1.20.1 RecipeSerializer: reads a recipe from JSON and syncs it over the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<SmeltingRecipe> f_44091_ = new RecipeSerializer<>() {
        @Override
        public SmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // Unlike Minecraft, this stub neither reads nor syncs "group", "category" or
            // "experience", and it reads "result" only as an id string.
            JsonObject result = new JsonObject();
            result.addProperty("item", GsonHelper.m_13906_(json, "result"));
            return new SmeltingRecipe(id, Ingredient.m_43917_(json.get("ingredient")), ShapedRecipe.m_151274_(result), GsonHelper.m_13824_(json, "cookingtime", 200));
        }

        @Override
        public SmeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new SmeltingRecipe(id, Ingredient.m_43940_(buf), buf.m_130267_(), buf.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, SmeltingRecipe recipe) {
            recipe.ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result).m_130130_(recipe.m_43753_());
        }
    };

    T m_6729_(ResourceLocation id, JsonObject json);

    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);
}
