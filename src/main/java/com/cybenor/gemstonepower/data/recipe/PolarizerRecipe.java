/*
 * Defines a one-input polarizing recipe: an Ingredient checked against index 0 of a Container, a
 * result stack, and two ints exposed through the getters. The nested Serializer creates instances
 * from a JSON object or a FriendlyByteBuf and writes them to a buffer. The recipe finds that
 * serializer and its recipe type in ModRecipes.
 */
package com.cybenor.gemstonepower.data.recipe;

import com.cybenor.gemstonepower.registry.ModRecipes;
import com.google.gson.JsonObject;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * Polarizes the item in slot 0 into the result. JSON: "ingredient", "result",
 * "processing_time" (ticks) and "energy_usage" (per tick).
 */
public class PolarizerRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final int processingTime;
    private final int energyUsage;

    /**
     * Keeps the arguments exactly as passed, without any null or range check, so zero or negative
     * time and energy from JSON are kept as they are.
     */
    public PolarizerRecipe(ResourceLocation id, Ingredient ingredient, ItemStack result, int processingTime, int energyUsage) {
        this.id = id;
        this.ingredient = ingredient;
        this.result = result;
        this.processingTime = processingTime;
        this.energyUsage = energyUsage;
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        return this.ingredient.test(container.m_8020_(0));
    }

    /**
     * Hands out m_41777_ of the stored result, whereas m_8043_ hands out the field itself, so any
     * change to that field's stack would reach every later call.
     */
    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) {
        return this.result.m_41777_();
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return true;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess access) {
        return this.result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return this.id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.POLARIZER_SERIALIZER.get();
    }

    @Override
    public RecipeType<?> m_6671_() {
        return ModRecipes.POLARIZER_RECIPE;
    }

    public int getProcessingTime() {
        return this.processingTime;
    }

    public int getEnergyUsage() {
        return this.energyUsage;
    }

    public static class Serializer implements RecipeSerializer<PolarizerRecipe> {
        /**
         * Fields are looked up by key name. json.get returns null for a missing "ingredient", and
         * that null is passed on to the Ingredient call unchanged.
         */
        @Override
        public PolarizerRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new PolarizerRecipe(id, Ingredient.m_43917_(json.get("ingredient")), ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result")),
                    GsonHelper.m_13927_(json, "processing_time"), GsonHelper.m_13927_(json, "energy_usage"));
        }

        /**
         * Because arguments are evaluated left to right, the buffer is read as ingredient, stack,
         * then two ints, the first for processingTime and the second for energyUsage.
         */
        @Override
        public PolarizerRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            return new PolarizerRecipe(id, Ingredient.m_43940_(buf), buf.m_130267_(), buf.m_130242_(), buf.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, PolarizerRecipe recipe) {
            recipe.ingredient.m_43923_(buf);
            // Writes in the order m_8005_ reads. If the two int writes were swapped, a recipe sent
            // with 200 and 20 would arrive with 20 and 200.
            buf.m_130055_(recipe.result).m_130130_(recipe.processingTime).m_130130_(recipe.energyUsage);
        }
    }
}
