/*
 * Runs each machine in the case table through two tests. The first opens the menu from its
 * registered type and checks shift-click moves between machine and player slots. The second builds
 * the same menu class by reflection, with its own container and a four-value data array, to check
 * the progress gauge, the energy bar and the input check. Both tests share one player on the host
 * level, whose inventory the first test clears after each case.
 */
package com.cybenor.gemstonepower.client.screen.menu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybenor.gemstonepower.registry.ModContainers;
import com.cybenor.gemstonepower.registry.ModItems;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class MenuTest {
    // Menu type, machine slots, of which inputs, progress gauge and its full length, an input its recipe check accepts
    record Case(RegistryObject<? extends MenuType<?>> type, int slots, int inputs, String gauge, int full, String input) { }

    /**
     * The gauge name also serves as each assertion's message, so a failure names its machine. The
     * first inputs slots are inputs, and the rest, up to slots, are outputs.
     */
    static final List<Case> CASES = List.of(
            new Case(ModContainers.ALLOY_SMELTER, 3, 2, "getMixingProcess", 35, "raw_gold"),
            new Case(ModContainers.CRYSTAL_GROWER, 2, 1, "getGrowingProcess", 31, "amethyst_shard"),
            new Case(ModContainers.ELECTRIC_FURNACE, 2, 1, "getCookingProcess", 24, "raw_iron"),
            new Case(ModContainers.EXTRACTOR, 2, 1, "getExtractingProgress", 19, "gravel"),
            new Case(ModContainers.GEMSTONE_GENERATOR, 1, 1, "getChargingProgress", 24, "diamond"),
            new Case(ModContainers.METAL_FORMER, 3, 2, "getFormingProcess", 27, "copper_ingot"),
            new Case(ModContainers.ORE_WASHER, 5, 1, "getWashingProgress", 20, "dirt"),
            new Case(ModContainers.POLARIZER, 2, 1, "getPolarizingProgress", 25, "quartz"),
            new Case(ModContainers.PULVERIZER, 2, 1, "getGrindingProgress", 19, "cobblestone"),
            new Case(ModContainers.SAWMILL, 2, 1, "getSawingProgress", 28, "oak_log"));

    final Player player = new Player(Host.start());

    static Item item(String name) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
    }

    @Test
    void opensFromItsTypeAndShiftClicksBetweenMachineAndPlayer() {
        for (Case c : CASES) {
            // Machine slots come first in the slot list and the 36 player slots follow them, so
            // the alloy smelter's 3 machine slots give 39.
            AbstractContainerMenu menu = c.type().get().m_39985_(1, player.m_150109_());
            assertEquals(c.slots() + 36, menu.f_38839_.size(), c.gauge());

            menu.m_38853_(0).m_5852_(new ItemStack(item(c.input()), 5));
            // m_7648_ returns what was moved. Five raw gold in the alloy smelter's slot 0 come
            // back as a count of 5 and land in menu slot 3.
            assertEquals(5, menu.m_7648_(player, 0).m_41613_());
            assertTrue(menu.m_38853_(0).m_7993_().m_41619_());
            // Into the first free player slot, the first of the main inventory
            assertEquals(5, menu.m_38853_(c.slots()).m_7993_().m_41613_());

            assertEquals(5, menu.m_7648_(player, c.slots()).m_41613_());
            assertEquals(5, menu.m_38853_(0).m_7993_().m_41613_());
            // An empty slot moves nothing
            assertTrue(menu.m_7648_(player, c.slots() + 1).m_41619_());
            // With the inputs taken by another item, a player stack stays out of the outputs
            for (int i = 1; i < c.inputs(); i++) menu.m_38853_(i).m_5852_(new ItemStack(item(c.input()), 5));
            // Slot 0 holds the input again and the loop fills any other inputs, so the stick has
            // nowhere to go. For the ore washer only slot 0 is an input, and slots 1 to 4 must
            // stay empty.
            menu.m_38853_(c.slots()).m_5852_(new ItemStack(item("stick"), 5));
            assertTrue(menu.m_7648_(player, c.slots()).m_41619_(), c.gauge());
            for (int i = c.inputs(); i < c.slots(); i++) assertTrue(menu.m_38853_(i).m_7993_().m_41619_(), c.gauge());
            // Clearing frees the first main slot again, which the next case's checks on slot
            // c.slots() rely on.
            player.m_150109_().m_6211_();
        }
    }

    @Test
    void gaugesAndRecipeCheckOfTheServerMenus() throws ReflectiveOperationException {
        for (Case c : CASES) {
            // Only the class of a type-created menu is kept, so that its constructor taking a
            // machine container and data can be reached.
            Class<?> type = c.type().get().m_39985_(1, player.m_150109_()).getClass();
            ContainerData data = new SimpleContainerData(4);
            Object menu = type.getConstructor(int.class, Inventory.class, Container.class, ContainerData.class)
                    .newInstance(1, player.m_150109_(), new SimpleContainer(c.slots()), data);
            Method gauge = type.getMethod(c.gauge()), energy = type.getMethod("getEnergy");

            // Zero maximum: no progress, an empty energy bar
            data.m_8050_(0, 50);
            assertEquals(0, gauge.invoke(menu), c.gauge());
            assertEquals(16, energy.invoke(menu));

            // Index 0 now equals the maximum in index 1, 50 of 50, so the gauge must reach its
            // full length, 35 for the alloy smelter. With 250 of 1000 energy the expected 12
            // equals 16 - 250 * 16 / 1000.
            data.m_8050_(1, 50);
            data.m_8050_(2, 250);
            data.m_8050_(3, 1000);
            assertEquals(c.full(), gauge.invoke(menu), c.gauge());
            assertEquals(12, energy.invoke(menu));

            ItemStack input = new ItemStack(item(c.input())), other = new ItemStack(item("stick"));
            // The metal former's check also takes the preset stack, so it is called directly: a
            // copper ingot passes with the foil preset and fails with an empty stack.
            if (type == MetalFormerMenu.class) {
                MetalFormerMenu former = (MetalFormerMenu) menu;
                assertTrue(former.canProcess(input, new ItemStack(ModItems.FOIL_PRESET.get())));
                assertFalse(former.canProcess(input, ItemStack.f_41583_));
            } else {
                // getDeclaredMethod also finds a non-public check, but only one declared on the
                // menu class itself. The gemstone generator's check is named canBurn.
                Method check = type.getDeclaredMethod(type == GemstoneGeneratorMenu.class ? "canBurn" : "canProcess", ItemStack.class);
                assertTrue((boolean) check.invoke(menu, input), c.gauge());
                assertFalse((boolean) check.invoke(menu, other), c.gauge());
            }
        }
    }
}
