// Stand-in for Minecraft 1.20.1 StringTag: a saved string.
package net.minecraft.nbt;

public class StringTag implements Tag {
    private final String data;

    /**
     * Accepts null; Minecraft's StringTag throws on null.
     */
    private StringTag(String data) { this.data = data; }

    public static StringTag m_129297_(String data) { return new StringTag(data); }

    public String m_7916_() { return data; }

    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && t.data.equals(data); }
    @Override public int hashCode() { return data.hashCode(); }
}
