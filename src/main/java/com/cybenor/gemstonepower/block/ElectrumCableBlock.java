/*
 * Defines a cable block whose state holds one boolean per direction, taken from the shared
 * CONNECTIONS map, and whose ElectrumCableBlockEntity is ticked through
 * ElectrumCableBlockEntity.serverTick. On placement each of the six neighbours is probed for an
 * energy capability with a positive maximum. The result decides which connection flags start true.
 * The collision and selection shape is then a central cube joined with one arm per true flag. The
 * block adds itself to Tints.TINTED_BLOCKS and reports the electrum tint colour.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.ElectrumCableBlockEntity;
import com.cybenor.gemstonepower.client.render.Tintable;
import com.cybenor.gemstonepower.client.render.Tints;
import com.cybenor.gemstonepower.registry.ModBlockEntities;

import java.util.HashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.jetbrains.annotations.Nullable;

public class ElectrumCableBlock extends BaseEntityBlock implements Tintable {

    /**
     * Static, so it is filled before any constructor runs; m_7926_ and registerStates read it
     * during construction, and ElectrumWireBlock reuses the same six properties.
     */
    public static final HashMap<Direction, BooleanProperty> CONNECTIONS = createConnections();

    public ElectrumCableBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerStates();
        Tints.TINTED_BLOCKS.add(this);
    }

    private void registerStates() {
        // Each of the six calls passes m_49966_() with one more flag set false to m_49959_, so all
        // six connections end up false in the default state.
        this.m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.NORTH), false));
        this.m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.SOUTH), false));
        this.m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.EAST), false));
        this.m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.WEST), false));
        this.m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.UP), false));
        this.m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.DOWN), false));
    }

    private static HashMap<Direction, BooleanProperty> createConnections() {
        HashMap<Direction, BooleanProperty> map = new HashMap<>();
        map.put(Direction.NORTH, BooleanProperty.m_61465_("north"));
        map.put(Direction.SOUTH, BooleanProperty.m_61465_("south"));
        map.put(Direction.EAST, BooleanProperty.m_61465_("east"));
        map.put(Direction.WEST, BooleanProperty.m_61465_("west"));
        map.put(Direction.UP, BooleanProperty.m_61465_("up"));
        map.put(Direction.DOWN, BooleanProperty.m_61465_("down"));
        return map;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        for (BooleanProperty connection : CONNECTIONS.values()) {
            this.m_49966_().m_61124_(connection, false);
        }

        // Placement starts from the default state, so every flag that no neighbour switches on
        // stays false.
        BlockState state = this.m_49966_();

        for(Direction direction : Direction.values()) {
            // The neighbour lies opposite to the direction; its facing side is queried for energy
            BlockEntity be = context.m_43725_().m_7702_(context.m_8083_().m_121945_(direction.m_122424_()));
            // A neighbour counts only if it has a block entity exposing the energy capability on
            // that side with getMaxEnergyStored() above zero; an absent capability maps to false.
            // For example, direction SOUTH looks at the block to the NORTH, asks its SOUTH face,
            // and on success sets the NORTH flag.
            if (be != null && be.getCapability(ForgeCapabilities.ENERGY, direction).map(handler -> handler.getMaxEnergyStored() > 0).orElse(false)) {
                state = state.m_61124_(CONNECTIONS.get(direction.m_122424_()), true);
            }
        }

        return state;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(CONNECTIONS.get(Direction.NORTH));
        builder.m_61104_(CONNECTIONS.get(Direction.SOUTH));
        builder.m_61104_(CONNECTIONS.get(Direction.EAST));
        builder.m_61104_(CONNECTIONS.get(Direction.WEST));
        builder.m_61104_(CONNECTIONS.get(Direction.UP));
        builder.m_61104_(CONNECTIONS.get(Direction.DOWN));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // Coordinates run 0 to 16 on each axis; the core spans 6 to 10, and each arm runs from the
        // core to one face. With NORTH and UP set, the result is the core plus z 0 to 6 and y 10
        // to 16.
        VoxelShape shape = Block.m_49796_(6D, 6D, 6D, 10D, 10D, 10D);

        VoxelShape north = Block.m_49796_(6D, 6D, 0D, 10D, 10D, 6D);
        VoxelShape south = Block.m_49796_(6D, 6D, 10D, 10D, 10D, 16D);
        VoxelShape east = Block.m_49796_(10D, 6D, 6D, 16D, 10D, 10D);
        VoxelShape west = Block.m_49796_(0D, 6D, 6D, 6D, 10D, 10D);
        VoxelShape up = Block.m_49796_(6D, 10D, 6D, 10D, 16D, 10D);
        VoxelShape down = Block.m_49796_(6D, 0D, 6D, 10D, 10D, 10D);

        // The six checks are independent, so any combination of arms is merged onto the core in
        // turn.
        if(state.m_61143_(CONNECTIONS.get(Direction.NORTH))) {
            shape = Shapes.m_83110_(shape, north);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.SOUTH))) {
            shape = Shapes.m_83110_(shape, south);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.EAST))) {
            shape = Shapes.m_83110_(shape, east);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.WEST))) {
            shape = Shapes.m_83110_(shape, west);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.UP))) {
            shape = Shapes.m_83110_(shape, up);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.DOWN))) {
            shape = Shapes.m_83110_(shape, down);
        }

        return shape;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ElectrumCableBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return ElectrumCableBlock.createTicker(level, type, ModBlockEntities.ELECTRUM_CABLE.get());
    }

    /**
     * Returns null when level.f_46443_ is set, so no ticker is attached there; otherwise
     * serverTick runs only for entities of the cable type.
     */
    @Nullable
    protected static <T extends BlockEntity> BlockEntityTicker<T> createTicker(Level level, BlockEntityType<T> type, BlockEntityType<? extends ElectrumCableBlockEntity> cable) {
        return level.f_46443_ ? null : m_152132_(type, cable, (tickLevel, tickPos, tickState, tickEntity) -> ElectrumCableBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

    /**
     * Supplies the Tintable colour from Tints.ELECTRUM for the block registered in TINTED_BLOCKS.
     */
    @Override
    public int getColor() {
        return Tints.ELECTRUM.getColor();
    }
}
