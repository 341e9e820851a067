/*
 * Registers the mod's block entity types through a DeferredRegister keyed by the mod id. Each
 * supplier builds a type from a block entity constructor and the blocks allowed to hold it,
 * reading those blocks from ModBlocks. Because of that, a supplier only works when Forge runs it
 * after those blocks are registered. The four cable types each accept a cable block and its wire,
 * and the seven machine types each accept only their own block.
 */
package com.cybenor.gemstonepower.registry;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.block.entity.AluminumCableBlockEntity;
import com.cybenor.gemstonepower.block.entity.CopperCableBlockEntity;
import com.cybenor.gemstonepower.block.entity.CrystalGrowerBlockEntity;
import com.cybenor.gemstonepower.block.entity.ElectricFurnaceBlockEntity;
import com.cybenor.gemstonepower.block.entity.ElectrumCableBlockEntity;
import com.cybenor.gemstonepower.block.entity.ExtractorBlockEntity;
import com.cybenor.gemstonepower.block.entity.MetalFormerBlockEntity;
import com.cybenor.gemstonepower.block.entity.PolarizerBlockEntity;
import com.cybenor.gemstonepower.block.entity.PulverizerBlockEntity;
import com.cybenor.gemstonepower.block.entity.SawmillBlockEntity;
import com.cybenor.gemstonepower.block.entity.TinCableBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockEntities {
    /**
     * Holds the entries until register passes it an event bus; before that, calling get on any
     * entry below would fail.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES = DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, GemstonePower.MODID);

    // Each cable's type also serves its wire, which inherits the cable's block entity and ticker
    public static final RegistryObject<BlockEntityType<AluminumCableBlockEntity>> ALUMINUM_CABLE = BLOCK_ENTITIES.register("aluminum_cable",
            () -> BlockEntityType.Builder.m_155273_(AluminumCableBlockEntity::new, ModBlocks.ALUMINUM_CABLE.get(), ModBlocks.ALUMINUM_WIRE.get()).m_58966_(null));
    /**
     * Listing the wire here is what lets a wire block hold a copper cable block entity. A block
     * left out of this list is not valid for the type.
     */
    public static final RegistryObject<BlockEntityType<CopperCableBlockEntity>> COPPER_CABLE = BLOCK_ENTITIES.register("copper_cable",
            () -> BlockEntityType.Builder.m_155273_(CopperCableBlockEntity::new, ModBlocks.COPPER_CABLE.get(), ModBlocks.COPPER_WIRE.get()).m_58966_(null));
    /**
     * The string is the type's registry name, which saved block entities are matched against when
     * a world loads, so renaming it affects existing worlds.
     */
    public static final RegistryObject<BlockEntityType<ElectrumCableBlockEntity>> ELECTRUM_CABLE = BLOCK_ENTITIES.register("electrum_cable",
            () -> BlockEntityType.Builder.m_155273_(ElectrumCableBlockEntity::new, ModBlocks.ELECTRUM_CABLE.get(), ModBlocks.ELECTRUM_WIRE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<TinCableBlockEntity>> TIN_CABLE = BLOCK_ENTITIES.register("tin_cable",
            () -> BlockEntityType.Builder.m_155273_(TinCableBlockEntity::new, ModBlocks.TIN_CABLE.get(), ModBlocks.TIN_WIRE.get()).m_58966_(null));

    /**
     * Each machine type lists a single block, so a machine's block entity is tied to exactly that
     * block.
     */
    public static final RegistryObject<BlockEntityType<CrystalGrowerBlockEntity>> CRYSTAL_GROWER = BLOCK_ENTITIES.register("crystal_grower",
            () -> BlockEntityType.Builder.m_155273_(CrystalGrowerBlockEntity::new, ModBlocks.CRYSTAL_GROWER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ElectricFurnaceBlockEntity>> ELECTRIC_FURNACE = BLOCK_ENTITIES.register("electric_furnace",
            () -> BlockEntityType.Builder.m_155273_(ElectricFurnaceBlockEntity::new, ModBlocks.ELECTRIC_FURNACE.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<ExtractorBlockEntity>> EXTRACTOR = BLOCK_ENTITIES.register("extractor",
            () -> BlockEntityType.Builder.m_155273_(ExtractorBlockEntity::new, ModBlocks.EXTRACTOR.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<MetalFormerBlockEntity>> METAL_FORMER = BLOCK_ENTITIES.register("metal_former",
            () -> BlockEntityType.Builder.m_155273_(MetalFormerBlockEntity::new, ModBlocks.METAL_FORMER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<PolarizerBlockEntity>> POLARIZER = BLOCK_ENTITIES.register("polarizer",
            () -> BlockEntityType.Builder.m_155273_(PolarizerBlockEntity::new, ModBlocks.POLARIZER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<PulverizerBlockEntity>> PULVERIZER = BLOCK_ENTITIES.register("pulverizer",
            () -> BlockEntityType.Builder.m_155273_(PulverizerBlockEntity::new, ModBlocks.PULVERIZER.get()).m_58966_(null));
    public static final RegistryObject<BlockEntityType<SawmillBlockEntity>> SAWMILL = BLOCK_ENTITIES.register("sawmill",
            () -> BlockEntityType.Builder.m_155273_(SawmillBlockEntity::new, ModBlocks.SAWMILL.get()).m_58966_(null));

    /**
     * Has to receive the bus that fires registration events before those events fire. If it is
     * never called, none of these types exist and their get calls fail.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
