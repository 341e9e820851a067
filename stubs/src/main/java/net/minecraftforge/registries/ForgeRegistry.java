// Stand-in for Forge 47 ForgeRegistry: an id-to-value map in registration order, refusing duplicates.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

/**
 * Forge's registry also gives each entry a numeric id; this one keeps none.
 */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final Map<ResourceLocation, V> values = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> keys = new IdentityHashMap<>();

    @Override
    public void register(ResourceLocation key, V value) {
        if (values.containsKey(key) || keys.containsKey(value)) throw new IllegalArgumentException("Duplicate registration " + key);
        values.put(key, value);
        keys.put(value, key);
    }

    @Override @Nullable public V getValue(ResourceLocation key) { return values.get(key); }
    @Override @Nullable public ResourceLocation getKey(V value) { return keys.get(value); }
    @Override public Set<ResourceLocation> getKeys() { return values.keySet(); }
    @Override public Collection<V> getValues() { return values.values(); }
}
