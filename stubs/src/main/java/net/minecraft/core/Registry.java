// Stand-in for Minecraft 1.20.1 Registry: a data-driven registry of values by key, filled from the loaded data.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;

public class Registry<T> {
    private final Map<ResourceKey<T>, T> entries = new HashMap<>();

    @Nullable
    public T m_6246_(ResourceKey<T> key) {
        return entries.get(key);
    }

    // The host's data loading puts each decoded file here.
    public void register(ResourceKey<T> key, T value) {
        entries.put(key, value);
    }
}
