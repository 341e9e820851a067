/*
 * Registers ten menu types by name through a DeferredRegister, each built lazily from a menu
 * constructor reference and the same FeatureFlags.f_244377_ value. The suppliers need no blocks or
 * items, so they depend on nothing else registered by the mod. Other code gets a menu's type by
 * calling get on these entries once registration has run.
 */
package com.cybenor.gemstonepower.registry;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.client.screen.menu.AlloySmelterMenu;
import com.cybenor.gemstonepower.client.screen.menu.CrystalGrowerMenu;
import com.cybenor.gemstonepower.client.screen.menu.ElectricFurnaceMenu;
import com.cybenor.gemstonepower.client.screen.menu.ExtractorMenu;
import com.cybenor.gemstonepower.client.screen.menu.GemstoneGeneratorMenu;
import com.cybenor.gemstonepower.client.screen.menu.MetalFormerMenu;
import com.cybenor.gemstonepower.client.screen.menu.OreWasherMenu;
import com.cybenor.gemstonepower.client.screen.menu.PolarizerMenu;
import com.cybenor.gemstonepower.client.screen.menu.PulverizerMenu;
import com.cybenor.gemstonepower.client.screen.menu.SawmillMenu;

import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModContainers {
    /**
     * Keyed by the mod id. Each string below becomes that menu type's registry path, and a
     * repeated string would fail registration.
     */
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.MENU_TYPES, GemstonePower.MODID);

    // Each type opens its menu on the client with the menu's (id, inventory) constructor
    public static final RegistryObject<MenuType<AlloySmelterMenu>> ALLOY_SMELTER = CONTAINERS.register("alloy_smelter", () -> new MenuType<>(AlloySmelterMenu::new, FeatureFlags.f_244377_));
    /**
     * Each constructor reference must fit the (id, inventory) shape that MenuType takes, so a menu
     * without such a constructor fails to compile here rather than failing at run time.
     */
    public static final RegistryObject<MenuType<CrystalGrowerMenu>> CRYSTAL_GROWER = CONTAINERS.register("crystal_grower", () -> new MenuType<>(CrystalGrowerMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<ElectricFurnaceMenu>> ELECTRIC_FURNACE = CONTAINERS.register("electric_furnace", () -> new MenuType<>(ElectricFurnaceMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<ExtractorMenu>> EXTRACTOR = CONTAINERS.register("extractor", () -> new MenuType<>(ExtractorMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<GemstoneGeneratorMenu>> GEMSTONE_GENERATOR = CONTAINERS.register("gemstone_generator", () -> new MenuType<>(GemstoneGeneratorMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<MetalFormerMenu>> METAL_FORMER = CONTAINERS.register("metal_former", () -> new MenuType<>(MetalFormerMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<OreWasherMenu>> ORE_WASHER = CONTAINERS.register("ore_washer", () -> new MenuType<>(OreWasherMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<PolarizerMenu>> POLARIZER = CONTAINERS.register("polarizer", () -> new MenuType<>(PolarizerMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<PulverizerMenu>> PULVERIZER = CONTAINERS.register("pulverizer", () -> new MenuType<>(PulverizerMenu::new, FeatureFlags.f_244377_));
    public static final RegistryObject<MenuType<SawmillMenu>> SAWMILL = CONTAINERS.register("sawmill", () -> new MenuType<>(SawmillMenu::new, FeatureFlags.f_244377_));

    /**
     * Attaches the register to the given bus. Before the registration event has run on that bus,
     * calling get on any entry above fails.
     */
    public static void register(IEventBus eventBus) {
        CONTAINERS.register(eventBus);
    }
}
