// Stand-in for Minecraft 1.20.1 IntTag: a saved int.
package net.minecraft.nbt;

public class IntTag implements Tag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    /**
     * Always returns a new tag; Minecraft caches small values.
     */
    public static IntTag m_128679_(int data) { return new IntTag(data); }

    public int m_7047_() { return data; }

    @Override public Tag m_6426_() { return this; }
    @Override public boolean equals(Object o) { return o instanceof IntTag t && t.data == data; }
    @Override public int hashCode() { return data; }
}
