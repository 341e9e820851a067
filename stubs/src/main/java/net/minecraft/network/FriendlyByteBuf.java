// Stand-in for Minecraft 1.20.1 FriendlyByteBuf: a growable byte array written and read in order (varints, enums, item stacks by id).
package net.minecraft.network;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class FriendlyByteBuf {
    private byte[] bytes = new byte[32];
    private int writerIndex;
    private int readerIndex;

    private FriendlyByteBuf writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, bytes.length * 2);
        bytes[writerIndex++] = (byte) value;
        return this;
    }

    private byte readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("readerIndex " + readerIndex + " past writerIndex " + writerIndex);
        return bytes[readerIndex++];
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & -128) != 0) {
            writeByte(value & 127 | 128);
            value >>>= 7;
        }
        return writeByte(value);
    }

    public int m_130242_() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = readByte();
            value |= (b & 127) << shift;
            if ((shift += 7) > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) == 128);
        return value;
    }

    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    // An empty stack is an empty id; otherwise the item id and the count (tags are not carried).
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        // Minecraft writes a presence flag, the item's numeric registry id, a one-byte count and
        // the share tag. Here the id is UTF-8 text after a varint length, and the count is a
        // varint.
        byte[] id = stack.m_41619_() ? new byte[0] : ForgeRegistries.ITEMS.getKey(stack.m_41720_()).toString().getBytes(StandardCharsets.UTF_8);
        m_130130_(id.length);
        for (byte b : id) writeByte(b);
        return id.length == 0 ? this : m_130130_(stack.m_41613_());
    }

    public ItemStack m_130267_() {
        byte[] id = new byte[m_130242_()];
        if (id.length == 0) return ItemStack.f_41583_;
        for (int i = 0; i < id.length; i++) id[i] = readByte();
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(new String(id, StandardCharsets.UTF_8))), m_130242_());
    }
}
