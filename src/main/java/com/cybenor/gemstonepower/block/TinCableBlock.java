/*
 * Defines a cable block whose state holds six on/off connection flags, one per direction, taken
 * from the shared CONNECTIONS map. On placement m_5573_ turns on the flag for each side where a
 * neighbouring block entity offers energy storage with nonzero capacity, and m_5940_ builds the
 * outline from a central core plus one arm per set flag. Each block gets a TinCableBlockEntity
 * from m_142194_, which createTicker hooks up to serverTick, and the block adds itself to Tints
 * for its colour. TinWireBlock reuses the map, the state builder and this placement logic.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.TinCableBlockEntity;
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

public class TinCableBlock extends BaseEntityBlock implements Tintable {
    /**
     * Built once when the class loads, so every instance and TinWireBlock share the same six
     * property objects; a direction missing from this map would make CONNECTIONS.get return null
     * for it everywhere it is looked up.
     */
    public static final HashMap<Direction, BooleanProperty> CONNECTIONS = createConnections();

    public TinCableBlock(BlockBehaviour.Properties properties) {
        super(properties);

        registerStates();

        Tints.TINTED_BLOCKS.add(this);
    }

    /**
     * Sets the six flags to false one direction per call, reading m_49966_ afresh for each call.
     */
    private void registerStates() {
        m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.NORTH), false));
        m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.SOUTH), false));
        m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.EAST), false));
        m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.WEST), false));
        m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.UP), false));
        m_49959_(m_49966_().m_61124_(CONNECTIONS.get(Direction.DOWN), false));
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
        for(BooleanProperty property : CONNECTIONS.values()) {
            m_49966_().m_61124_(property, false);
        }

        // The state starts from m_49966_, so any flag the loop below does not switch on keeps the
        // value it has there.
        BlockState state = m_49966_();

        // Connect towards every neighbour that exposes an energy storage on the facing side
        for (Direction direction : Direction.values()) {
            // For direction NORTH, the neighbour is looked up at the position offset by
            // NORTH.m_122424_(), the capability is asked for side NORTH, and a hit sets the flag
            // for NORTH.m_122424_(); because both use the same m_122424_ value, the flag set
            // always names the side the neighbour was looked up on.
            BlockEntity blockEntity = context.m_43725_().m_7702_(context.m_8083_().m_121945_(direction.m_122424_()));
            // A neighbour counts only when it has a block entity, the capability is present for
            // that side and its max energy is above zero; a missing entity, an absent capability
            // or zero capacity leaves the flag unchanged.
            if (blockEntity != null && blockEntity.getCapability(ForgeCapabilities.ENERGY, direction)
                    .map(energy -> energy.getMaxEnergyStored() > 0).orElse(false)) {
                state = state.m_61124_(CONNECTIONS.get(direction.m_122424_()), true);
            }
        }

        return state;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // These six flags are the ones registerStates, m_5573_ and both m_5940_ overrides read, so
        // a new direction must be added in all of them; TinWireBlock calls this first and then
        // adds its own flag.
        builder.m_61104_(CONNECTIONS.get(Direction.NORTH));
        builder.m_61104_(CONNECTIONS.get(Direction.SOUTH));
        builder.m_61104_(CONNECTIONS.get(Direction.EAST));
        builder.m_61104_(CONNECTIONS.get(Direction.WEST));
        builder.m_61104_(CONNECTIONS.get(Direction.UP));
        builder.m_61104_(CONNECTIONS.get(Direction.DOWN));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Coordinates run from 0 to 16 across the block. A 4-wide core sits at 6..10, with one arm
        // from the core to each face whose flag is set; for example, north covers z 0..6.
        VoxelShape cable = m_49796_(6.0D, 6.0D, 6.0D, 10.0D, 10.0D, 10.0D);
        VoxelShape north = m_49796_(6.0D, 6.0D, 0.0D, 10.0D, 10.0D, 6.0D);
        VoxelShape south = m_49796_(6.0D, 6.0D, 10.0D, 10.0D, 10.0D, 16.0D);
        VoxelShape east = m_49796_(10.0D, 6.0D, 6.0D, 16.0D, 10.0D, 10.0D);
        VoxelShape west = m_49796_(0.0D, 6.0D, 6.0D, 6.0D, 10.0D, 10.0D);
        VoxelShape up = m_49796_(6.0D, 10.0D, 6.0D, 10.0D, 16.0D, 10.0D);
        // The down arm spans y 0..10 and so also covers the core. The union gives the same outline
        // as a 0..6 arm would.
        VoxelShape down = m_49796_(6.0D, 0.0D, 6.0D, 10.0D, 10.0D, 10.0D);

        // Each set flag adds its arm to the shape built so far by union, so the order of these
        // checks does not change the result. For example, a state with only north and up set gives
        // the core plus a z 0..6 arm and a y 10..16 arm, and a state with no flags set leaves just
        // the 6..10 cube.
        if(state.m_61143_(CONNECTIONS.get(Direction.NORTH))) {
            cable = Shapes.m_83110_(cable, north);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.SOUTH))) {
            cable = Shapes.m_83110_(cable, south);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.EAST))) {
            cable = Shapes.m_83110_(cable, east);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.WEST))) {
            cable = Shapes.m_83110_(cable, west);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.UP))) {
            cable = Shapes.m_83110_(cable, up);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.DOWN))) {
            cable = Shapes.m_83110_(cable, down);
        }

        return cable;
    }

    @Override
    public RenderShape m_7514_(BlockState pState) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pPos, BlockState pState) {
        return new TinCableBlockEntity(pPos, pState);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createTicker(level, type, ModBlockEntities.TIN_CABLE.get());
    }

    @Nullable
    protected static <T extends BlockEntity> BlockEntityTicker<T> createTicker(Level level, BlockEntityType<T> type, BlockEntityType<? extends TinCableBlockEntity> expectedType) {
        // When f_46443_ is true no ticker is returned, so serverTick is hooked up only where that
        // field is false; TinWireBlock inherits this, so wires are also checked against TIN_CABLE.
        return level.f_46443_ ? null : m_152132_(type, expectedType, (pLevel, pPos, pState, pBlockEntity) -> {
            TinCableBlockEntity.serverTick(pLevel, pPos, pState, pBlockEntity);
        });
    }

    @Override
    public int getColor() {
        // TinWireBlock does not override this, so wires take the same Tints.TIN colour as cables.
        return Tints.TIN.getColor();
    }
}
