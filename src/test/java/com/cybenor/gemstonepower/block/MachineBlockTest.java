/*
 * Drives the seven tiered machine blocks on a fresh level per case. It places each one from its
 * item, opens it, checks its tiered and custom names, checks what drops on survival, creative and
 * other removal, and checks how rotation and mirroring change its facing. BLOCKS and NAMES are
 * parallel: index i of one must describe index i of the other.
 */
package com.cybenor.gemstonepower.block;

import static org.junit.jupiter.api.Assertions.*;

import com.cybenor.gemstonepower.registry.ModBlocks;
import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.util.Tier;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.minecraftforge.standin.Host;
import org.junit.jupiter.api.Test;

class MachineBlockTest {
    /**
     * Two separate spots on one row, so a second machine can be placed beside the first within one
     * level.
     */
    static final BlockPos P = new BlockPos(0, 64, 0), Q = new BlockPos(2, 64, 0);
    static final List<RegistryObject<Block>> BLOCKS = List.of(ModBlocks.CRYSTAL_GROWER, ModBlocks.ELECTRIC_FURNACE,
            ModBlocks.EXTRACTOR, ModBlocks.METAL_FORMER, ModBlocks.POLARIZER, ModBlocks.PULVERIZER, ModBlocks.SAWMILL);
    static final String[] NAMES = {"Crystal Grower", "Electric Furnace", "Extractor", "Metal Former", "Polarizer", "Pulverizer", "Sawmill"};

    /**
     * Relies on each machine's item sharing its block's id, which StartTest checks.
     */
    static Item item(int i) {
        return ForgeRegistries.ITEMS.getValue(BLOCKS.get(i).getId());
    }

    /**
     * Placement goes through the BlockItem with a hit on the top face at the block centre, so the
     * item's own placement handling, including facing and stack name, runs.
     */
    static void place(ServerLevel l, Player p, BlockPos pos, ItemStack stack) {
        ((BlockItem) stack.m_41720_()).m_40576_(new BlockPlaceContext(l, p, InteractionHand.MAIN_HAND, stack,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false)));
    }

    @Test
    void placeNameUse() {
        for (int i = 0; i < 7; i++) {
            ServerLevel l = Host.start();
            Block b = BLOCKS.get(i).get();
            Player p = new Player(l);
            // Yaw 90 faces the player west, and the machine is expected to face EAST, back toward
            // the player.
            p.m_146922_(90); // looking west
            place(l, p, P, new ItemStack(item(i)));
            BlockState s = l.m_8055_(P);
            assertSame(b, s.m_60734_());
            // Every block is read with SawmillBlock.FACING, so all seven must carry that same
            // property.
            assertEquals(Direction.EAST, s.m_61143_(SawmillBlock.FACING), b.toString());
            assertEquals(Tier.STANDARD, s.m_61143_(Tier.TIER));

            BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(P), Direction.UP, P, false);
            // Besides returning CONSUME, using the block must open a menu whose class name is the
            // block's with Block swapped for Menu, for example SawmillBlock gives SawmillMenu.
            assertEquals(InteractionResult.CONSUME, b.m_6227_(s, l, P, p, InteractionHand.MAIN_HAND, hit));
            BaseContainerBlockEntity be = (BaseContainerBlockEntity) l.m_7702_(P);
            assertEquals(b.getClass().getSimpleName().replace("Block", "Menu"), p.f_36096_.getClass().getSimpleName());
            // The default name tags the tier and follows the current state: once the ADVANCED
            // state is at P, the same block entity reports the Advanced suffix.
            assertEquals(NAMES[i] + " (Standard)", be.m_5446_().getString());
            l.m_46597_(P, s.m_61124_(Tier.TIER, Tier.ADVANCED));
            assertEquals(NAMES[i] + " (Advanced)", be.m_5446_().getString());

            // A custom name on the stack replaces the tier-tagged default name.
            place(l, p, Q, new ItemStack(item(i)).m_41714_(Component.m_237113_("Mine")));
            assertEquals("Mine", ((BaseContainerBlockEntity) l.m_7702_(Q)).m_5446_().getString(), b.toString());
        }
    }

    /**
     * The flag picks a survival or creative breaker; the result lists the item of every entity
     * that appeared during removal.
     */
    static List<Item> breakBy(ServerLevel l, BlockPos pos, boolean creative) {
        Player p = new Player(l);
        p.m_150110_().f_35937_ = creative;
        BlockState s = l.m_8055_(pos);
        return drops(l, pos, () -> s.m_60734_().onDestroyedByPlayer(s, l, pos, p, true, l.m_6425_(pos)));
    }

    /**
     * Entities present before removal are recorded so only new ones count; each new entity is cast
     * to ItemEntity, so any other new entity makes the test throw, and P must be empty afterwards.
     */
    static List<Item> drops(ServerLevel l, BlockPos pos, Runnable removal) {
        List<Entity> before = new ArrayList<>();
        l.m_8583_().forEach(before::add);
        removal.run();
        assertTrue(l.m_8055_(pos).m_60795_());
        List<Item> drops = new ArrayList<>();
        for (Entity e : l.m_8583_()) if (!before.contains(e)) drops.add(((ItemEntity) e).m_32055_().m_41720_());
        return drops;
    }

    /**
     * Survival breaking of an advanced machine holding five cobblestone yields three entities: the
     * contents, the machine and the upgrade. A standard empty machine yields only itself, while
     * creative breaking or a non-player removal yields only the contents.
     */
    @Test
    void breakDrops() {
        Item cobble = ForgeRegistries.ITEMS.getValue(new ResourceLocation("minecraft:cobblestone"));
        for (int i = 0; i < 7; i++) {
            ServerLevel l = Host.start();
            Block b = BLOCKS.get(i).get();
            Item machine = item(i), up = ModItems.ADVANCED_UPGRADE.get();
            l.m_46597_(P, b.m_49966_().m_61124_(Tier.TIER, Tier.ADVANCED));
            ((BaseContainerBlockEntity) l.m_7702_(P)).m_6836_(0, new ItemStack(cobble, 5));
            List<Item> d = breakBy(l, P, false);
            assertEquals(3, d.size(), b.toString());
            assertTrue(d.containsAll(List.of(cobble, machine, up)), b.toString());
            l.m_46597_(P, b.m_49966_());
            assertEquals(List.of(machine), breakBy(l, P, false));
            // any other removal drops the contents alone
            l.m_46597_(P, b.m_49966_().m_61124_(Tier.TIER, Tier.ADVANCED));
            ((BaseContainerBlockEntity) l.m_7702_(P)).m_6836_(0, new ItemStack(cobble, 5));
            assertEquals(List.of(cobble), breakBy(l, P, true), b.toString());
            l.m_46597_(P, b.m_49966_());
            ((BaseContainerBlockEntity) l.m_7702_(P)).m_6836_(0, new ItemStack(cobble, 5));
            // Removal outside a player's break drops what the slots held, but neither the machine
            // nor an upgrade.
            assertEquals(List.of(cobble), drops(l, P, () -> l.m_7471_(P, false)));
        }
    }

    @Test
    void rotateMirror() {
        for (RegistryObject<Block> r : BLOCKS) {
            // From north, CLOCKWISE_90 gives east and LEFT_RIGHT gives south; FRONT_BACK only
            // swaps east and west, so north stays north.
            BlockState s = r.get().m_49966_(); // facing north
            assertEquals(Direction.EAST, s.m_60717_(Rotation.CLOCKWISE_90).m_61143_(SawmillBlock.FACING), r.getId().toString());
            assertEquals(Direction.SOUTH, s.m_60715_(Mirror.LEFT_RIGHT).m_61143_(SawmillBlock.FACING));
            assertEquals(Direction.NORTH, s.m_60715_(Mirror.FRONT_BACK).m_61143_(SawmillBlock.FACING));
        }
    }
}
