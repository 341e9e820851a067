// Stand-in for Minecraft 1.20.1 Ingredient: a set of accepted items (none: only an empty stack), from JSON or the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient();
    private final ItemStack[] items;

    private Ingredient(ItemStack... items) {
        this.items = items;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.m_41619_();
        for (ItemStack item : items) {
            if (stack.m_150930_(item.m_41720_())) return true;
        }
        return false;
    }

    public static Ingredient m_43917_(@Nullable JsonElement json) {
        // Only "item" entries are read here. Unlike Minecraft, an entry naming a "tag" fails,
        // because the shared reader requires an "item" key.
        if (json != null && json.isJsonObject()) return new Ingredient(ShapedRecipe.m_151274_(json.getAsJsonObject()));
        if (json == null || !json.isJsonArray()) throw new JsonSyntaxException("Expected item to be object or array of objects");
        List<ItemStack> items = new ArrayList<>();
        for (JsonElement entry : json.getAsJsonArray()) items.add(ShapedRecipe.m_151274_(entry.getAsJsonObject()));
        return new Ingredient(items.toArray(ItemStack[]::new));
    }

    public void m_43923_(FriendlyByteBuf buf) {
        buf.m_130130_(items.length);
        for (ItemStack item : items) buf.m_130055_(item);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        ItemStack[] items = new ItemStack[buf.m_130242_()];
        for (int i = 0; i < items.length; i++) items[i] = buf.m_130267_();
        return new Ingredient(items);
    }
}
