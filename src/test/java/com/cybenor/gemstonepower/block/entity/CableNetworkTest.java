/*
 * Tests tin cable, copper cable and tin wire. It covers connection arms and shapes, merging
 * networks that pool their energy, dropping removed cables, the per-tick transfer rate, overload,
 * and shocks from wire. JUnit makes a new instance per test, so the level field gives each test
 * its own fresh level. Source is a block entity that exposes nothing but a full energy store that
 * can be drained but never filled, and it feeds energy into networks.
 */
package com.cybenor.gemstonepower.block.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.cybenor.gemstonepower.block.TinCableBlock;
import com.cybenor.gemstonepower.block.TinWireBlock;
import com.cybenor.gemstonepower.registry.ModBlocks;
import com.cybenor.gemstonepower.registry.ModDamageTypes;
import com.cybenor.gemstonepower.registry.ModItems;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.energy.EnergyStorage;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.standin.Host;
import org.junit.jupiter.api.Test;

class CableNetworkTest {
    /**
     * 2^20, that is 1,048,576, so a source neither runs dry nor caps extraction in any of these
     * tests.
     */
    static final int BIG = 1 << 20;

    static class Source extends BlockEntity {
        static final BlockEntityType<Source> TYPE = BlockEntityType.Builder.<Source>m_155273_((p, s) -> null).m_58966_(null);
        /**
         * The instance initialiser sets the protected energy field so the store starts full;
         * maxReceive 0 means nothing can push energy into it.
         */
        final EnergyStorage store = new EnergyStorage(BIG, 0, BIG) {{ energy = BIG; }};

        Source(BlockPos pos) {
            super(TYPE, pos, Blocks.f_50016_.m_49966_());
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The store is offered on every side, including a null side; other capabilities fall
            // through to the base class.
            return cap == ForgeCapabilities.ENERGY ? LazyOptional.of(() -> store).cast() : super.getCapability(cap, side);
        }
    }

    final ServerLevel level = Host.start();

    /**
     * Placing through the item lets the cable work out its arms from neighbours that are already
     * present.
     */
    BlockState place(ItemStack stack, BlockPos pos) {
        ((BlockItem) stack.m_41720_()).m_40576_(new BlockPlaceContext(level, new Player(level), InteractionHand.MAIN_HAND,
                stack, new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
        return level.m_8055_(pos);
    }

    /**
     * Every one of the six directions is checked: listed ones must be connected and all others
     * not, so calling it with none asserts no arm at all.
     */
    static void assertArms(BlockState state, Direction... on) {
        for (Direction d : Direction.values())
            assertEquals(List.of(on).contains(d), state.m_61143_(TinCableBlock.CONNECTIONS.get(d)), d.toString());
    }

    @Test
    void cableConnectsTowardsMachineAndWireAloneHasNoArm() {
        BlockPos pos = new BlockPos(0, 0, 0);
        // The machine is put in first so the cable sees it east of itself when placed.
        level.m_46597_(pos.m_121945_(Direction.EAST), ModBlocks.SAWMILL.get().m_49966_());
        BlockState cable = place(new ItemStack(ModItems.TIN_CABLE.get()), pos);
        assertSame(ModBlocks.TIN_CABLE.get(), cable.m_60734_());
        assertArms(cable, Direction.EAST);
        // core 6..10 plus the east arm 10..16, in sixteenths
        assertEquals(List.of(new AABB(6 / 16D, 6 / 16D, 6 / 16D, 10 / 16D, 10 / 16D, 10 / 16D),
                new AABB(10 / 16D, 6 / 16D, 6 / 16D, 1D, 10 / 16D, 10 / 16D)), cable.m_60808_(level, pos).m_83299_());

        BlockState wire = place(new ItemStack(ModItems.TIN_WIRE.get()), new BlockPos(5, 5, 5));
        assertArms(wire);
        assertFalse(wire.m_61143_(TinWireBlock.ISOLATED));
        // A lone wire with no arm has a single box as its shape, against the cable's core plus one
        // arm above.
        assertEquals(1, wire.m_60808_(level, new BlockPos(5, 5, 5)).m_83299_().size());
    }

    @Test
    void networkCarriesEnergyAtTheRateAndOverloadExplodes() {
        // Layout along x: a source at 0, cables at 1 and 2, and the machine at 3, with a second
        // source directly above c2.
        BlockPos c1 = new BlockPos(1, 0, 0), c2 = new BlockPos(2, 0, 0), machine = new BlockPos(3, 0, 0);
        level.m_151523_(new Source(new BlockPos(0, 0, 0)));
        level.m_151523_(new Source(c2.m_7494_()));
        level.m_46597_(c1, ModBlocks.TIN_CABLE.get().m_49966_());
        level.m_46597_(c2, ModBlocks.TIN_CABLE.get().m_49966_());
        level.m_46597_(machine, ModBlocks.SAWMILL.get().m_49966_());
        IEnergyStorage got = level.m_7702_(machine).getCapability(ForgeCapabilities.ENERGY, null).resolve().get();
        for (int t = 1; t <= 2; t++) {
            level.tick();
            // two sources offer 2000 a tick and the machine takes any amount: only the rate (1000) bounds each step
            assertEquals(1000 * t, got.getEnergyStored());
        }
        // Both cables must share one network object that counts exactly two cables.
        NetworkBlockEntity a = (NetworkBlockEntity) level.m_7702_(c1), b = (NetworkBlockEntity) level.m_7702_(c2);
        assertSame(a.network, b.network);
        assertEquals(2, a.network.getCableCount());
        // 2000 in and 1000 out a tick: the third tick's first pull exceeds 1000 x 2 cables
        level.tick();
        assertTrue(a.network.getEnergy() > 1000 * a.network.getCableCount());
        // The overloaded cable at c1 is gone and leaves no block entity behind.
        assertTrue(level.m_8055_(c1).m_60795_());
        assertNull(level.m_7702_(c1));
    }

    @Test
    void joinedNetworksPoolEnergyAndForgetRemovedCables() {
        // west and east start apart, each with its own network, until mid is placed between them.
        BlockPos west = new BlockPos(0, 0, 0), mid = new BlockPos(1, 0, 0), east = new BlockPos(2, 0, 0);
        level.m_46597_(west, ModBlocks.TIN_CABLE.get().m_49966_());
        level.m_46597_(east, ModBlocks.TIN_CABLE.get().m_49966_());
        level.tick();
        NetworkBlockEntity a = (NetworkBlockEntity) level.m_7702_(west), b = (NetworkBlockEntity) level.m_7702_(east);
        assertNotSame(a.network, b.network);
        a.network.addEnergy(300);
        b.network.addEnergy(400);
        level.m_46597_(mid, ModBlocks.TIN_CABLE.get().m_49966_());
        level.tick();
        level.tick();
        assertSame(a.network, b.network);
        assertSame(a.network, ((NetworkBlockEntity) level.m_7702_(mid)).network);
        assertEquals(3, a.network.getCableCount());
        // The merged network keeps both pools: 300 + 400 = 700.
        assertEquals(700, a.network.getEnergy());
        level.m_46597_(mid, Blocks.f_50016_.m_49966_());
        level.tick();
        // a still points to the merged network, which has dropped the removed mid cable: 3 - 1 =
        // 2.
        assertEquals(2, a.network.getCableCount());
    }

    @Test
    void cablePlacedBesideARiserJoinsEveryTouchingNetwork() {
        // the riser's cables meet each other before the side cable, as in placement order
        BlockPos low = new BlockPos(1, 0, 0), bridge = new BlockPos(2, 0, 0), far = new BlockPos(3, 0, 0), machine = new BlockPos(4, 0, 0);
        // low and the cable above it form the riser; far sits alone beside the machine, so one
        // tick leaves two separate networks.
        for (BlockPos pos : List.of(low, low.m_7494_(), far))
            level.m_46597_(pos, ModBlocks.COPPER_CABLE.get().m_49966_());
        level.m_46597_(machine, ModBlocks.SAWMILL.get().m_49966_());
        level.tick();
        NetworkBlockEntity riser = (NetworkBlockEntity) level.m_7702_(low), side = (NetworkBlockEntity) level.m_7702_(far);
        riser.network.addEnergy(600);
        // bridge touches low and far at once and must join both networks into one.
        level.m_46597_(bridge, ModBlocks.COPPER_CABLE.get().m_49966_());
        for (int t = 0; t < 5; t++)
            level.tick();
        assertSame(riser.network, side.network);
        assertEquals(4, riser.network.getCableCount());
        // The whole 600 added to the riser ends up in the machine once the networks have joined.
        assertEquals(600, level.m_7702_(machine).getCapability(ForgeCapabilities.ENERGY, null).resolve().get().getEnergyStored());
    }

    @Test
    void wireShocksOnlyWhileNetworkHoldsEnergy() {
        BlockPos pos = new BlockPos(1, 0, 0);
        BlockState wire = place(new ItemStack(ModItems.TIN_WIRE.get()), pos);
        Player player = new Player(level);
        // stepped on as placed, before its block entity has ticked
        wire.m_60734_().m_141947_(level, pos, wire, player);
        // Full health and no last damage source: the wire does no harm yet.
        assertEquals(20F, player.m_21223_());
        assertNull(player.m_21225_());

        // A source beside the wire gives its network energy after one tick.
        level.m_151523_(new Source(new BlockPos(0, 0, 0)));
        level.tick();
        assertTrue(((NetworkBlockEntity) level.m_7702_(pos)).network.getEnergy() > 0);
        wire.m_60734_().m_141947_(level, pos, wire, player);
        // A single step costs 7 health, from 20 to 13, and is recorded with the electrocuted
        // damage type.
        assertEquals(13F, player.m_21223_());
        assertTrue(player.m_21225_().m_276093_(ModDamageTypes.ELECTROCUTED));
    }
}
