/*
 * Runs the seven processing machines through tiered recipe runs, progress hold, reset and decay,
 * save and load, shift-clicking the output, and automation through capabilities, each case on a
 * fresh level. Each row of M gives the block, the input and result ids, the result count, the
 * recipe time and the recipe usage per tick. place() puts a machine at P with a tier and fills its
 * input slot 0, adding the foil preset in slot 1 for the metal former. The last slot is taken as
 * the output throughout.
 */
package com.cybenor.gemstonepower.block.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.cybenor.gemstonepower.block.ElectricFurnaceBlock;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.registry.ModBlocks;
import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.util.Tier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.standin.Host;
import org.junit.jupiter.api.Test;

class MachineTest {
    static final BlockPos P = new BlockPos(0, 64, 0);
    // block, input, result, result count, recipe time, recipe usage
    static final Object[][] M = {
        {ModBlocks.CRYSTAL_GROWER, "amethyst_shard", "amethyst_shard", 2, 10, 5},
        {ModBlocks.EXTRACTOR, "gravel", "flint", 1, 10, 5},
        {ModBlocks.METAL_FORMER, "copper_ingot", "gemstonepower:copper_foil", 1, 10, 5},
        {ModBlocks.POLARIZER, "quartz", "redstone", 2, 10, 5},
        {ModBlocks.PULVERIZER, "cobblestone", "gravel", 1, 10, 5},
        {ModBlocks.SAWMILL, "oak_log", "oak_planks", 6, 10, 5},
        {ModBlocks.ELECTRIC_FURNACE, "raw_iron", "iron_ingot", 1, 200, 10}};

    /**
     * Ids without a colon get the minecraft namespace, so "gravel" looks up minecraft:gravel while
     * "gemstonepower:copper_foil" is used as given.
     */
    static Item item(String id) {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id.contains(":") ? id : "minecraft:" + id));
    }

    static Block block(Object[] m) {
        return ((net.minecraftforge.registries.RegistryObject<Block>) m[0]).get();
    }

    /**
     * With n == 0 the machine is returned empty and in is never looked up, so callers may pass
     * null.
     */
    static BaseContainerBlockEntity place(ServerLevel l, Block b, Tier t, String in, int n) {
        l.m_46597_(P, b.m_49966_().m_61124_(Tier.TIER, t));
        BaseContainerBlockEntity be = (BaseContainerBlockEntity) l.m_7702_(P);
        if (n == 0) return be;
        // The metal former needs the preset in slot 1 to work; holdsResetsDecays shows it idle
        // without one.
        if (b == ModBlocks.METAL_FORMER.get()) be.m_6836_(1, new ItemStack(ModItems.FOIL_PRESET.get()));
        be.m_6836_(0, new ItemStack(item(in), n));
        return be;
    }

    static IEnergyStorage energy(BlockEntity be) {
        return be.getCapability(ForgeCapabilities.ENERGY, null).resolve().get();
    }

    static IItemHandler items(BlockEntity be, Direction d) {
        return be.getCapability(ForgeCapabilities.ITEM_HANDLER, d).resolve().get();
    }

    @Test
    void runsRecipePerTier() {
        for (Object[] m : M) for (Tier t : Tier.values()) {
            ServerLevel l = Host.start();
            Block b = block(m);
            BaseContainerBlockEntity be = place(l, b, t, (String) m[1], 2);
            boolean adv = t == Tier.ADVANCED, furnace = b instanceof ElectricFurnaceBlock;
            IEnergyStorage e = energy(be);
            // Capacity comes from the server config and doubles on ADVANCED.
            assertEquals(ServerConfig.DEFAULT_MACHINE_CAPACITY.get() * (adv ? 2 : 1), e.getMaxEnergyStored(), b + " " + t);
            // Advanced halves the ticks per run, so the furnace takes 100 instead of 200 and the
            // sawmill 5 instead of 10.
            int time = (int) m[4] / (adv ? 2 : 1), out = be.m_6643_() - 1, n = (int) m[3];
            // two runs; time * usage is the same for both tiers: half the ticks at twice the usage
            e.receiveEnergy(2 * (int) m[4] * (int) m[5], false);
            for (int k = 1; k <= 2; k++) {
                // time - 1 ticks must leave the output at the previous count; the next tick
                // completes the run.
                for (int i = 1; i < time; i++) l.tick();
                assertEquals((k - 1) * n, be.m_8020_(out).m_41613_(), b + " " + t + " early");
                if (furnace) assertTrue(l.m_8055_(P).m_61143_(ElectricFurnaceBlock.LIT));
                l.tick();
                assertEquals(item((String) m[2]), be.m_8020_(out).m_41720_(), b + " " + t);
                assertEquals(k * n, be.m_8020_(out).m_41613_());
                // One input is used per run, so slot 0 goes from 2 to 1 to 0.
                assertEquals(2 - k, be.m_8020_(0).m_41613_());
            }
            // The energy given was exact: for the sawmill, 2 × 10 × 5 = 100 standard, or 2 runs ×
            // 5 ticks × 10 usage = 100 advanced.
            assertEquals(0, e.getEnergyStored(), b + " " + t + " usage");
            l.tick();
            // With no input left, the furnace goes out one tick after its last run.
            if (furnace) assertFalse(l.m_8055_(P).m_61143_(ElectricFurnaceBlock.LIT));
        }
    }

    @Test
    void holdsResetsDecays() {
        ServerLevel l = Host.start();
        SawmillBlockEntity s = (SawmillBlockEntity) place(l, ModBlocks.SAWMILL.get(), Tier.STANDARD, "oak_log", 1);
        energy(s).receiveEnergy(15, false); // 3 ticks at usage 5
        // Four ticks with energy for three: progress stops at 3 rather than resetting.
        for (int i = 0; i < 4; i++) l.tick();
        assertEquals(3, s.sawingProgress);
        energy(s).receiveEnergy(1000, false);
        s.items.set(1, new ItemStack(item("cobblestone")));
        // An item in slot 1 sets progress back to 0 within one tick.
        l.tick();
        assertEquals(0, s.sawingProgress);
        s.items.set(1, ItemStack.f_41583_);
        for (int i = 0; i < 5; i++) l.tick();
        s.items.set(0, ItemStack.f_41583_);
        // After five more ticks progress is 5; with the input gone it drops by 2 per tick and
        // stops at 0: 5, 3, 1, 0, 0.
        for (int p : new int[] {3, 1, 0, 0}) {
            l.tick();
            assertEquals(p, s.sawingProgress);
        }

        l = Host.start();
        MetalFormerBlockEntity f = (MetalFormerBlockEntity) place(l, ModBlocks.METAL_FORMER.get(), Tier.STANDARD, null, 0);
        f.m_6836_(0, new ItemStack(item("copper_ingot")));
        energy(f).receiveEnergy(1000, false);
        // An ingot without the preset is never formed: no output, no progress, and all 1000 energy
        // is still stored.
        for (int i = 0; i < 20; i++) l.tick();
        assertTrue(f.m_8020_(2).m_41619_());
        assertEquals(0, f.formingProgress);
        assertEquals(1000, energy(f).getEnergyStored());
    }

    /**
     * After time + 3 ticks the first run has finished and the second is three ticks in; 5000
     * energy covers every row, the furnace needing 203 × 10 = 2030.
     */
    static BaseContainerBlockEntity oneResultThenProgress3(ServerLevel l, Object[] m) {
        BaseContainerBlockEntity be = place(l, block(m), Tier.STANDARD, (String) m[1], 2);
        energy(be).receiveEnergy(5000, false);
        for (int i = 0; i < (int) m[4] + 3; i++) l.tick();
        return be;
    }

    @Test
    void saveLoad() {
        for (Object[] m : M) {
            ServerLevel l = Host.start();
            Block b = block(m);
            BaseContainerBlockEntity be = oneResultThenProgress3(l, m);
            CompoundTag tag = be.m_187480_();
            // A new entity built from the same state must load the tag and save it back unchanged.
            BlockEntity fresh = ((EntityBlock) b).m_142194_(P, be.m_58900_());
            fresh.m_142466_(tag);
            assertEquals(tag, fresh.m_187480_(), b.toString());
            assertEquals(energy(be).getEnergyStored(), energy(fresh).getEnergyStored());
            for (int i = 0; i < be.m_6643_(); i++) {
                ItemStack a = be.m_8020_(i), c = ((BaseContainerBlockEntity) fresh).m_8020_(i);
                assertTrue(ItemStack.m_150942_(a, c) && a.m_41613_() == c.m_41613_(), b + " slot " + i);
            }
            // Exactly one recipe id should be recorded, used once.
            CompoundTag used = tag.m_128469_("RecipesUsed");
            assertEquals(1, used.m_128431_().size(), b.toString());
            assertEquals(1, used.m_128451_(used.m_128431_().iterator().next()));
            if (fresh instanceof SawmillBlockEntity s) {
                assertEquals(3, s.sawingProgress);
                // 10 is the sawmill's standard recipe time.
                assertEquals(10, s.sawingTotalTime);
            }
        }
    }

    @Test
    void shiftClickingTheOutputKeepsProgress() {
        for (Object[] m : M) {
            ServerLevel l = Host.start();
            Block b = block(m);
            BaseContainerBlockEntity be = oneResultThenProgress3(l, m);
            Player p = new Player(l);
            p.m_5893_(be);
            int out = be.m_6643_() - 1;
            // Shift-clicking the output must move the whole result stack out of the machine.
            assertEquals(m[3], p.f_36096_.m_7648_(p, out).m_41613_());
            assertTrue(be.m_8020_(out).m_41619_());
            // time - 3 more ticks bring the second run from 3 to time, so a second result shows
            // only if shift-clicking left the progress alone.
            for (int i = 3; i < (int) m[4]; i++) l.tick();
            assertEquals(m[3], be.m_8020_(out).m_41613_(), b.toString());
        }
    }

    @Test
    void automation() {
        for (Object[] m : M) {
            ServerLevel l = Host.start();
            Block b = block(m);
            BaseContainerBlockEntity be = place(l, b, Tier.STANDARD, null, 0);
            Item c = item("cobblestone");
            // The block's m_6782_ value is 0 for an empty machine and must rise as the input
            // fills.
            assertEquals(0, b.m_6782_(be.m_58900_(), l, P));
            assertTrue(items(be, Direction.UP).insertItem(0, new ItemStack(c), false).m_41619_());
            int one = b.m_6782_(be.m_58900_(), l, P);
            assertTrue(one > 0, b.toString());
            // A second side feeds the same input slot, so 1 + 63 gives one stack of 64 in slot 0
            // and nothing elsewhere.
            assertTrue(items(be, Direction.EAST).insertItem(0, new ItemStack(c, 63), false).m_41619_());
            assertTrue(b.m_6782_(be.m_58900_(), l, P) > one);
            assertEquals(1, items(be, Direction.NORTH).getSlots());
            assertEquals(64, be.m_8020_(0).m_41613_());
            for (int i = 1; i < be.m_6643_(); i++)
                assertTrue(be.m_8020_(i).m_41619_());
            // Input-facing sides give nothing back, so automation cannot pull the input out again.
            assertTrue(items(be, Direction.UP).extractItem(0, 64, false).m_41619_());
            assertTrue(items(be, Direction.WEST).extractItem(0, 64, false).m_41619_());
            // the bottom sees the output alone: it leaves the input and takes the result
            assertTrue(items(be, Direction.DOWN).extractItem(0, 64, false).m_41619_(), b.toString());
            assertEquals(64, be.m_8020_(0).m_41613_());
            int out = be.m_6643_() - 1;
            be.m_6836_(out, new ItemStack(c, 3));
            assertEquals(3, items(be, Direction.DOWN).extractItem(0, 64, false).m_41613_());
            assertTrue(be.m_8020_(out).m_41619_());

            IEnergyStorage e = energy(be);
            // The machine takes energy in but refuses all extraction, so the 100 received stays
            // stored.
            assertEquals(100, e.receiveEnergy(100, false));
            assertFalse(e.canExtract());
            assertEquals(0, e.extractEnergy(100, false));
            assertEquals(100, e.getEnergyStored());
        }
    }
}
