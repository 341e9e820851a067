package com.cybenor.gemstonepower.util;

import com.cybenor.gemstonepower.registry.ModItems;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.RegistryObject;

/**
 * Metal former presets, each tied to its preset item. Recipe JSON names them in lower case.
 */
public enum MachinePresets {
    FOIL(ModItems.FOIL_PRESET);

    // Held as the RegistryObject, since the item is registered after this enum loads
    private final RegistryObject<Item> item;

    MachinePresets(RegistryObject<Item> item) {
        this.item = item;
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
