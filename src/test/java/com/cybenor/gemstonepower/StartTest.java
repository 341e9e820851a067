/*
 * Starts the mod once and checks the result. Every deferred register must have landed in its Forge
 * registry with the expected entry count, every block must have a BlockItem under the same id, and
 * the server config spec must be the registered one.
 */
package com.cybenor.gemstonepower;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.registry.ModBlockEntities;
import com.cybenor.gemstonepower.registry.ModBlocks;
import com.cybenor.gemstonepower.registry.ModContainers;
import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.registry.ModRecipes;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.standin.Host;

import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void hostLoadsTheModAndRegistersEverything() {
        Host.start();

        // Each count is the number of distinct ids in that register, so an added or removed entry
        // means updating the number here.
        assertRegistered(ModBlocks.BLOCKS, ForgeRegistries.BLOCKS, 16);
        assertRegistered(ModItems.ITEMS, ForgeRegistries.ITEMS, 19);
        assertRegistered(ModBlockEntities.BLOCK_ENTITIES, ForgeRegistries.BLOCK_ENTITY_TYPES, 11);
        assertRegistered(ModContainers.CONTAINERS, ForgeRegistries.MENU_TYPES, 10);
        assertRegistered(ModRecipes.RECIPE_TYPES, ForgeRegistries.RECIPE_TYPES, 9);
        assertRegistered(ModRecipes.RECIPE_SERIALIZERS, ForgeRegistries.RECIPE_SERIALIZERS, 9);

        // Every block has its item under the same id
        for (var block : ModBlocks.BLOCKS.getEntries()) {
            // The pattern variable is bound only when the lookup yields a BlockItem, so a missing
            // item or a plain Item fails; the block id is the failure message.
            assertTrue(ForgeRegistries.ITEMS.getValue(block.getId()) instanceof BlockItem item && item.m_40614_() == block.get(), block.getId().toString());
        }
        // assertSame checks identity, so a config built from an equal but separate spec would
        // fail.
        assertSame(ServerConfig.SPEC, ModLoadingContext.get().configs.get(ModConfig.Type.SERVER));
    }

    /**
     * Checks that each entry resolves to the very object the registry holds under its id, then
     * counts ids in a Set, so two entries sharing an id would count once and miss the expected
     * count.
     */
    private static <T> void assertRegistered(DeferredRegister<T> register, IForgeRegistry<T> registry, int count) {
        Set<ResourceLocation> ids = register.getEntries().stream().map(entry -> {
            assertSame(registry.getValue(entry.getId()), entry.get(), entry.getId().toString());
            return entry.getId();
        }).collect(Collectors.toSet());
        assertEquals(count, ids.size());
    }
}
