// Stand-in for Minecraft 1.20.1 Tag: a node of saved data.
package net.minecraft.nbt;

public interface Tag {
    Tag m_6426_();
}
