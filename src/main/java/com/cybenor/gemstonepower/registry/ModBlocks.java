/*
 * Registers the mod's blocks by name through a DeferredRegister: four cables, four wires, seven
 * machines and a resin oak sapling. Each entry's supplier builds its block only when Forge runs
 * registration, taking shared settings from cable() or machine(). ModBlockEntities and ModItems
 * hold these RegistryObjects and call get on them inside their own suppliers.
 */
package com.cybenor.gemstonepower.registry;

import com.cybenor.gemstonepower.GemstonePower;
import com.cybenor.gemstonepower.block.AluminumCableBlock;
import com.cybenor.gemstonepower.block.AluminumWireBlock;
import com.cybenor.gemstonepower.block.CopperCableBlock;
import com.cybenor.gemstonepower.block.CopperWireBlock;
import com.cybenor.gemstonepower.block.CrystalGrowerBlock;
import com.cybenor.gemstonepower.block.ElectricFurnaceBlock;
import com.cybenor.gemstonepower.block.ElectrumCableBlock;
import com.cybenor.gemstonepower.block.ElectrumWireBlock;
import com.cybenor.gemstonepower.block.ExtractorBlock;
import com.cybenor.gemstonepower.block.MetalFormerBlock;
import com.cybenor.gemstonepower.block.PolarizerBlock;
import com.cybenor.gemstonepower.block.PulverizerBlock;
import com.cybenor.gemstonepower.block.SawmillBlock;
import com.cybenor.gemstonepower.block.TinCableBlock;
import com.cybenor.gemstonepower.block.TinWireBlock;
import com.cybenor.gemstonepower.block.grower.ResinOakGrower;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SaplingBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModBlocks {
    /**
     * Entries are keyed by the mod id plus the given string, and reusing a string here would fail
     * registration.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, GemstonePower.MODID);

    public static final RegistryObject<Block> ALUMINUM_CABLE = BLOCKS.register("aluminum_cable", () -> new AluminumCableBlock(cable()));
    public static final RegistryObject<Block> COPPER_CABLE = BLOCKS.register("copper_cable", () -> new CopperCableBlock(cable()));
    public static final RegistryObject<Block> ELECTRUM_CABLE = BLOCKS.register("electrum_cable", () -> new ElectrumCableBlock(cable()));
    public static final RegistryObject<Block> TIN_CABLE = BLOCKS.register("tin_cable", () -> new TinCableBlock(cable()));
    /**
     * Wires get their own blocks and names but the same settings as cables. ModBlockEntities pairs
     * each wire with its cable's block entity type.
     */
    public static final RegistryObject<Block> ALUMINUM_WIRE = BLOCKS.register("aluminum_wire", () -> new AluminumWireBlock(cable()));
    public static final RegistryObject<Block> COPPER_WIRE = BLOCKS.register("copper_wire", () -> new CopperWireBlock(cable()));
    public static final RegistryObject<Block> ELECTRUM_WIRE = BLOCKS.register("electrum_wire", () -> new ElectrumWireBlock(cable()));
    public static final RegistryObject<Block> TIN_WIRE = BLOCKS.register("tin_wire", () -> new TinWireBlock(cable()));

    /**
     * Every machine takes machine(), so changing that helper changes all seven at once.
     */
    public static final RegistryObject<Block> CRYSTAL_GROWER = BLOCKS.register("crystal_grower", () -> new CrystalGrowerBlock(machine()));
    public static final RegistryObject<Block> ELECTRIC_FURNACE = BLOCKS.register("electric_furnace", () -> new ElectricFurnaceBlock(machine()));
    public static final RegistryObject<Block> EXTRACTOR = BLOCKS.register("extractor", () -> new ExtractorBlock(machine()));
    public static final RegistryObject<Block> METAL_FORMER = BLOCKS.register("metal_former", () -> new MetalFormerBlock(machine()));
    public static final RegistryObject<Block> POLARIZER = BLOCKS.register("polarizer", () -> new PolarizerBlock(machine()));
    public static final RegistryObject<Block> PULVERIZER = BLOCKS.register("pulverizer", () -> new PulverizerBlock(machine()));
    public static final RegistryObject<Block> SAWMILL = BLOCKS.register("sawmill", () -> new SawmillBlock(machine()));

    /**
     * The only block here built without a helper: a vanilla SaplingBlock given a new
     * ResinOakGrower and its own property chain.
     */
    public static final RegistryObject<Block> RESIN_OAK_SAPLING = BLOCKS.register("resin_oak_sapling",
            () -> new SaplingBlock(new ResinOakGrower(), BlockBehaviour.Properties.m_284310_().m_60910_().m_60977_().m_60966_()));

    /**
     * Passes 1.0F to m_60978_ and then calls m_60955_. Every cable and wire block gets these
     * settings.
     */
    private static BlockBehaviour.Properties cable() {
        return BlockBehaviour.Properties.m_284310_().m_60978_(1.0F).m_60955_();
    }

    /**
     * Starts like cable() but passes 3.5F to m_60978_ and leaves out m_60955_.
     */
    private static BlockBehaviour.Properties machine() {
        return BlockBehaviour.Properties.m_284310_().m_60978_(3.5F);
    }

    /**
     * Must be given the bus that fires registration events before those events fire; until then,
     * no entry above can be read.
     */
    public static void register(IEventBus eventBus) {
        BLOCKS.register(eventBus);
    }
}
