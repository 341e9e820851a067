package com.cybenor.gemstonepower.util;

import com.cybenor.gemstonepower.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

/**
 * Metal former presets, each tied to its preset item. m_7912_ is the name recipe JSON uses.
 */
public enum MachinePresets implements StringRepresentable {
    FOIL("foil", ModItems.FOIL_PRESET);

    private final String name;
    // Held as the RegistryObject, since the item is registered after this enum loads
    private final RegistryObject<Item> item;

    MachinePresets(String name, RegistryObject<Item> item) {
        this.name = name;
        this.item = item;
    }

    @Override
    public String m_7912_() {
        return this.name;
    }

    @Nullable
    public static MachinePresets getByItem(ItemStack itemStack) {
        for (MachinePresets preset : values()) {
            if (compare(itemStack, preset)) {
                return preset;
            }
        }
        return null;
    }

    public static boolean compare(ItemStack itemStack, @Nullable MachinePresets preset) {
        return preset != null && itemStack.m_150930_(preset.item.get());
    }
}
