/*
 * Registers a plain BlockItem for each of the sixteen blocks in ModBlocks, each under its block's
 * name, plus three standalone items. The block() helper captures the block's RegistryObject and
 * resolves it only inside the item supplier. This makes item creation wait until Forge runs
 * registration.
 */
package com.cybenor.gemstonepower.registry;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.client.render.Tints;
import com.cybenor.gemstonepower.item.FoilItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModItems {
    /**
     * Keyed by the mod id. A name used twice here fails registration, but sharing a name with a
     * block is fine because blocks sit in their own register.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, GemstonePower.MODID);

    public static final RegistryObject<Item> ALUMINUM_CABLE = block("aluminum_cable", ModBlocks.ALUMINUM_CABLE);
    public static final RegistryObject<Item> COPPER_CABLE = block("copper_cable", ModBlocks.COPPER_CABLE);
    public static final RegistryObject<Item> ELECTRUM_CABLE = block("electrum_cable", ModBlocks.ELECTRUM_CABLE);
    public static final RegistryObject<Item> TIN_CABLE = block("tin_cable", ModBlocks.TIN_CABLE);
    public static final RegistryObject<Item> ALUMINUM_WIRE = block("aluminum_wire", ModBlocks.ALUMINUM_WIRE);
    public static final RegistryObject<Item> COPPER_WIRE = block("copper_wire", ModBlocks.COPPER_WIRE);
    public static final RegistryObject<Item> ELECTRUM_WIRE = block("electrum_wire", ModBlocks.ELECTRUM_WIRE);
    public static final RegistryObject<Item> TIN_WIRE = block("tin_wire", ModBlocks.TIN_WIRE);

    public static final RegistryObject<Item> CRYSTAL_GROWER = block("crystal_grower", ModBlocks.CRYSTAL_GROWER);
    public static final RegistryObject<Item> ELECTRIC_FURNACE = block("electric_furnace", ModBlocks.ELECTRIC_FURNACE);
    public static final RegistryObject<Item> EXTRACTOR = block("extractor", ModBlocks.EXTRACTOR);
    public static final RegistryObject<Item> METAL_FORMER = block("metal_former", ModBlocks.METAL_FORMER);
    public static final RegistryObject<Item> POLARIZER = block("polarizer", ModBlocks.POLARIZER);
    public static final RegistryObject<Item> PULVERIZER = block("pulverizer", ModBlocks.PULVERIZER);
    public static final RegistryObject<Item> SAWMILL = block("sawmill", ModBlocks.SAWMILL);

    /**
     * The sapling's item comes from the same helper, so it is a BlockItem for the vanilla
     * SaplingBlock registered in ModBlocks.
     */
    public static final RegistryObject<Item> RESIN_OAK_SAPLING = block("resin_oak_sapling", ModBlocks.RESIN_OAK_SAPLING);

    // Dropped with an advanced machine, which is always placed back at the standard tier
    public static final RegistryObject<Item> ADVANCED_UPGRADE = ITEMS.register("advanced_upgrade", () -> new Item(new Item.Properties()));
    // The metal former's preset for foils, held in its preset slot
    public static final RegistryObject<Item> FOIL_PRESET = ITEMS.register("foil_preset", () -> new Item(new Item.Properties().m_41487_(1)));
    /**
     * The only item here built as a FoilItem, and it is passed Tints.COPPER; the other two
     * standalone items are plain Item instances.
     */
    public static final RegistryObject<Item> COPPER_FOIL = ITEMS.register("copper_foil", () -> new FoilItem(new Item.Properties(), Tints.COPPER));

    /**
     * Calls block.get() inside the supplier rather than here, because this helper runs during
     * static initialisation of ModItems. That happens before any block is registered, when get
     * would fail.
     */
    private static RegistryObject<Item> block(String name, RegistryObject<Block> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    /**
     * Must be handed the bus that fires registration events; until it runs, no entry above has an
     * item to return.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
