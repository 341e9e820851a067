// Stand-in for Minecraft 1.20.1 RecipeManager: holds the recipes read from data/*/recipes and finds the one a container matches.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    // Reads each file through the serializer its "type" names; a file that fails is logged and skipped.
    public void load(Map<ResourceLocation, JsonElement> files) {
        byName.clear();
        files.forEach((id, element) -> {
            try {
                // Unlike Forge, this stub does not skip ids whose path starts with "_", and it
                // does not check "conditions", so every file is parsed.
                JsonObject json = element.getAsJsonObject();
                String type = GsonHelper.m_13906_(json, "type");
                RecipeSerializer<?> serializer = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation(type));
                if (serializer == null) throw new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'");
                byName.put(id, serializer.m_6729_(id, json));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        LOGGER.info("Loaded {} recipes", byName.size());
    }

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return byName.values().stream().filter(recipe -> recipe.m_6671_() == type).map(recipe -> (T) recipe).toList();
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(recipe -> recipe.m_5818_(container, level)).findFirst();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    // Tries the recipe that matched last before searching all recipes of the type.
    @SuppressWarnings("unchecked")
    public static <C extends Container, T extends Recipe<C>> CachedCheck<C, T> m_220267_(RecipeType<T> type) {
        return new CachedCheck<>() {
            private ResourceLocation lastRecipe;

            @Override
            public Optional<T> m_213657_(C container, Level level) {
                RecipeManager manager = level.m_7465_();
                Optional<T> found = Optional.ofNullable(lastRecipe).flatMap(manager::m_44043_).filter(recipe -> recipe.m_6671_() == type)
                        .map(recipe -> (T) recipe).filter(recipe -> recipe.m_5818_(container, level));
                found = found.or(() -> manager.m_44015_(type, container, level));
                found.ifPresent(recipe -> lastRecipe = recipe.m_6423_());
                return found;
            }
        };
    }

    public interface CachedCheck<C extends Container, T extends Recipe<C>> {
        Optional<T> m_213657_(C container, Level level);
    }
}
