/*
 * Declares the mod's nine recipe types and nine recipe serializers, one of each per machine,
 * through two deferred registers. type() creates each RecipeType when the class loads and queues a
 * supplier that returns that same instance, so the static type fields can be used directly. The
 * serializers are RegistryObject holders that resolve only after Forge has run the serializer
 * registry event. register(bus) attaches both registers to the given event bus. It must run before
 * that bus fires its registry events, or no entry is ever added.
 */
package com.cybenor.gemstonepower.registry;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.data.recipe.AlloySmelterRecipe;
import com.cybenor.gemstonepower.data.recipe.CrystalGrowerRecipe;
import com.cybenor.gemstonepower.data.recipe.ExtractorRecipe;
import com.cybenor.gemstonepower.data.recipe.GemstoneGeneratorRecipe;
import com.cybenor.gemstonepower.data.recipe.MetalFormerRecipe;
import com.cybenor.gemstonepower.data.recipe.OreWasherRecipe;
import com.cybenor.gemstonepower.data.recipe.PolarizerRecipe;
import com.cybenor.gemstonepower.data.recipe.PulverizerRecipe;
import com.cybenor.gemstonepower.data.recipe.SawmillRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModRecipes {
    /**
     * type() adds to this register while the class is being initialised, and static fields
     * initialise in textual order, so this field must stay above every type field or type() would
     * find it still null.
     */
    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES = DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, GemstonePower.MODID);
    /**
     * Each entry is a constructor reference, so a Serializer object is only built when the
     * deferred register supplies it during registration.
     */
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, GemstonePower.MODID);

    // Each type is named like its serializer, which is the "type" its recipe files give.
    public static final RecipeType<AlloySmelterRecipe> ALLOY_SMELTER_RECIPE = type("alloy_smelter");
    public static final RecipeType<CrystalGrowerRecipe> CRYSTAL_GROWER_RECIPE = type("crystal_grower");
    public static final RecipeType<ExtractorRecipe> EXTRACTOR_RECIPE = type("extractor");
    public static final RecipeType<GemstoneGeneratorRecipe> GEMSTONE_GENERATOR_RECIPE = type("gemstone_generator");
    public static final RecipeType<MetalFormerRecipe> METAL_FORMER_RECIPE = type("metal_former");
    public static final RecipeType<OreWasherRecipe> ORE_WASHER_RECIPE = type("ore_washer");
    public static final RecipeType<PolarizerRecipe> POLARIZER_RECIPE = type("polarizer");
    public static final RecipeType<PulverizerRecipe> PULVERIZER_RECIPE = type("pulverizer");
    public static final RecipeType<SawmillRecipe> SAWMILL_RECIPE = type("sawmill");

    /**
     * get() on these holders only returns a value once the serializer registry has been filled;
     * calling it earlier throws.
     */
    public static final RegistryObject<RecipeSerializer<AlloySmelterRecipe>> ALLOY_SMELTER_SERIALIZER = RECIPE_SERIALIZERS.register("alloy_smelter", AlloySmelterRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<CrystalGrowerRecipe>> CRYSTAL_GROWER_SERIALIZER = RECIPE_SERIALIZERS.register("crystal_grower", CrystalGrowerRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<ExtractorRecipe>> EXTRACTOR_SERIALIZER = RECIPE_SERIALIZERS.register("extractor", ExtractorRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<GemstoneGeneratorRecipe>> GEMSTONE_GENERATOR_SERIALIZER = RECIPE_SERIALIZERS.register("gemstone_generator", GemstoneGeneratorRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<MetalFormerRecipe>> METAL_FORMER_SERIALIZER = RECIPE_SERIALIZERS.register("metal_former", MetalFormerRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<OreWasherRecipe>> ORE_WASHER_SERIALIZER = RECIPE_SERIALIZERS.register("ore_washer", OreWasherRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<PolarizerRecipe>> POLARIZER_SERIALIZER = RECIPE_SERIALIZERS.register("polarizer", PolarizerRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<PulverizerRecipe>> PULVERIZER_SERIALIZER = RECIPE_SERIALIZERS.register("pulverizer", PulverizerRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<SawmillRecipe>> SAWMILL_SERIALIZER = RECIPE_SERIALIZERS.register("sawmill", SawmillRecipe.Serializer::new);

    /**
     * Builds the type eagerly under the id MODID:name, for example MODID:sawmill for
     * type("sawmill"), and registers a supplier returning that very instance, so the field and the
     * registry entry are one object; T is inferred from the field it is assigned to.
     */
    private static <T extends Recipe<?>> RecipeType<T> type(String name) {
        RecipeType<T> type = RecipeType.simple(new ResourceLocation(GemstonePower.MODID, name));
        RECIPE_TYPES.register(name, () -> type);
        return type;
    }

    /**
     * Both registers must be on the same bus; StartTest expects nine entries in each after
     * start-up.
     */
    public static void register(IEventBus bus) {
        RECIPE_TYPES.register(bus);
        RECIPE_SERIALIZERS.register(bus);
    }
}
