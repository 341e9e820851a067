/*
 * Checks the mod's recipes on a started host. The level's recipe manager must match sawmill, alloy
 * smelter and metal former inputs to their outputs and reject other inputs. The sawmill serializer
 * must read valid JSON and throw on a bad result item or a missing processing time, and a metal
 * former recipe must survive a write to and read from a byte buffer.
 */
package com.cybenor.gemstonepower.data.recipe;

import static org.junit.jupiter.api.Assertions.*;

import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.registry.ModRecipes;
import com.cybenor.gemstonepower.util.MachinePresets;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class RecipeTest {
    /**
     * Builds a one-item stack, with the id looked up under the minecraft namespace.
     */
    static ItemStack s(String id) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft", id)));
    }

    /**
     * Item and count are checked separately, so a wrong item fails with the stack's text as the
     * message.
     */
    static void assertMakes(ItemStack out, String id, int count) {
        assertTrue(out.m_150930_(s(id).m_41720_()), out.toString());
        assertEquals(count, out.m_41613_());
    }

    @Test
    void inputsFindTheirRecipe() {
        ServerLevel level = Host.start();
        RecipeManager rm = level.m_7465_();
        SimpleContainer log = new SimpleContainer(s("oak_log"));
        // m_44015_ gives an Optional of the first matching recipe, and orElseThrow makes a missing
        // recipe fail the test.
        SawmillRecipe saw = rm.m_44015_(ModRecipes.SAWMILL_RECIPE, log, level).orElseThrow();
        assertEquals(10, saw.getProcessingTime());
        assertEquals(5, saw.getEnergyUsage());
        assertMakes(saw.m_5874_(log, level.m_9598_()), "oak_planks", 6);
        assertTrue(rm.m_44015_(ModRecipes.SAWMILL_RECIPE, new SimpleContainer(s("dirt")), level).isEmpty());

        SimpleContainer alloy = new SimpleContainer(s("sand"), s("flint"));
        assertMakes(rm.m_44015_(ModRecipes.ALLOY_SMELTER_RECIPE, alloy, level).orElseThrow().m_5874_(alloy, level.m_9598_()), "glass", 2);
        alloy = new SimpleContainer(s("raw_gold"), ItemStack.f_41583_);
        assertMakes(rm.m_44015_(ModRecipes.ALLOY_SMELTER_RECIPE, alloy, level).orElseThrow().m_5874_(alloy, level.m_9598_()), "gold_ingot", 1);
        // Flint in the raw gold's empty second slot makes the match fail, so this single-input
        // alloy recipe needs the other slot empty.
        alloy.m_6836_(1, s("flint"));
        assertTrue(rm.m_44015_(ModRecipes.ALLOY_SMELTER_RECIPE, alloy, level).isEmpty());

        SimpleContainer former = new SimpleContainer(s("copper_ingot"), ItemStack.f_41583_);
        // Without the foil preset in slot 1 no metal former recipe takes a copper ingot. The
        // preset selects the recipe and comes back from getPreset.
        assertTrue(rm.m_44015_(ModRecipes.METAL_FORMER_RECIPE, former, level).isEmpty());
        former.m_6836_(1, new ItemStack(ModItems.FOIL_PRESET.get()));
        MetalFormerRecipe foil = rm.m_44015_(ModRecipes.METAL_FORMER_RECIPE, former, level).orElseThrow();
        assertEquals(MachinePresets.FOIL, foil.getPreset());
        assertSame(ModItems.COPPER_FOIL.get(), foil.m_5874_(former, level.m_9598_()).m_41720_());
    }

    @Test
    void malformedJsonIsRejected() {
        Host.start();
        var ser = ModRecipes.SAWMILL_SERIALIZER.get();
        ResourceLocation id = new ResourceLocation("gemstonepower", "bad");
        // Gson's parseString is lenient, so single quotes are accepted. %s is the result item, so
        // one template yields both the valid recipe and the one the serializer must refuse.
        String json = "{'ingredient':{'item':'minecraft:oak_log'},'result':{'item':'%s'},'processing_time':10,'energy_usage':5}";
        assertEquals(10, ser.m_6729_(id, JsonParser.parseString(json.formatted("minecraft:oak_planks")).getAsJsonObject()).getProcessingTime());
        assertThrows(RuntimeException.class, () -> ser.m_6729_(id, JsonParser.parseString(json.formatted("minecraft:nothing")).getAsJsonObject()));
        JsonObject noTime = JsonParser.parseString(json.formatted("minecraft:oak_planks")).getAsJsonObject();
        // Removing processing_time from an otherwise valid recipe must also throw, so the test
        // requires that field.
        noTime.remove("processing_time");
        assertThrows(RuntimeException.class, () -> ser.m_6729_(id, noTime));
    }

    @Test
    void recipeSurvivesTheNetwork() {
        ServerLevel level = Host.start();
        SimpleContainer in = new SimpleContainer(s("copper_ingot"), new ItemStack(ModItems.FOIL_PRESET.get()));
        MetalFormerRecipe r = level.m_7465_().m_44015_(ModRecipes.METAL_FORMER_RECIPE, in, level).orElseThrow();
        var ser = ModRecipes.METAL_FORMER_SERIALIZER.get();
        // m_6178_ writes the recipe into the empty buffer, and m_8005_ reads it back in the same
        // order. The id is not written but passed to the reader.
        FriendlyByteBuf buf = new FriendlyByteBuf();
        ser.m_6178_(buf, r);
        MetalFormerRecipe back = ser.m_8005_(r.m_6423_(), buf);
        assertEquals(r.m_6423_(), back.m_6423_());
        assertSame(ModItems.COPPER_FOIL.get(), back.m_5874_(in, level.m_9598_()).m_41720_());
        assertEquals(1, back.m_5874_(in, level.m_9598_()).m_41613_());
        assertEquals(MachinePresets.FOIL, back.getPreset());
        assertEquals(10, back.getProcessingTime());
        assertEquals(5, back.getEnergyUsage());
        // The decoded recipe must still match copper with the preset, and fail when iron replaces
        // copper while the same preset stays in slot 1.
        assertTrue(back.m_5818_(in, level));
        assertFalse(back.m_5818_(new SimpleContainer(s("iron_ingot"), in.m_8020_(1)), level));
    }
}
