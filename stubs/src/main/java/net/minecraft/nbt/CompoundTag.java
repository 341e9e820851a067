// Stand-in for Minecraft 1.20.1 CompoundTag: named saved values; missing numbers read 0, missing compounds read empty.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    @Nullable
    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }

    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    @Nullable
    public Tag m_128423_(String key) { return tags.get(key); }

    public boolean m_128441_(String key) { return tags.containsKey(key); }

    public Set<String> m_128431_() { return tags.keySet(); }

    public int m_128451_(String key) { return tags.get(key) instanceof IntTag tag ? tag.m_7047_() : 0; }

    public String m_128461_(String key) { return tags.get(key) instanceof StringTag tag ? tag.m_7916_() : ""; }

    public CompoundTag m_128469_(String key) { return tags.get(key) instanceof CompoundTag tag ? tag : new CompoundTag(); }

    /**
     * The type argument is ignored and any stored list comes back. Minecraft gives an empty list
     * unless the stored list is empty or its element type matches.
     */
    public ListTag m_128437_(String key, int type) { return tags.get(key) instanceof ListTag tag ? tag : new ListTag(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((key, value) -> copy.tags.put(key, value.m_6426_()));
        return copy;
    }

    @Override public boolean equals(Object o) { return o instanceof CompoundTag t && t.tags.equals(tags); }
    @Override public int hashCode() { return tags.hashCode(); }
    @Override public String toString() { return tags.toString(); }
}
