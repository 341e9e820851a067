/*
 * Mod entry point: the loader constructs it, and the constructor hands the mod event bus to each
 * registry class, then registers the server-side config spec.
 */
package com.cybenor.gemstonepower;

import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.registry.ModBlockEntities;
import com.cybenor.gemstonepower.registry.ModBlocks;
import com.cybenor.gemstonepower.registry.ModContainers;
import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.registry.ModRecipes;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(GemstonePower.MODID)
public class GemstonePower {
    public static final String MODID = "gemstonepower";
    public static final Logger LOGGER = LoggerFactory.getLogger(MODID);

    public GemstonePower() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        ModBlocks.register(modEventBus);
        ModItems.register(modEventBus);
        ModBlockEntities.register(modEventBus);
        ModContainers.register(modEventBus);
        ModRecipes.register(modEventBus);

        // Registered as a SERVER config; the cable block entities read ENERGY_TRANSFER_RATE from
        // it when they are constructed.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, ServerConfig.SPEC);
    }
}
