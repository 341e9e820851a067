/*
 * Turns TinCableBlock into a thinner wire. It keeps the inherited connection flags, placement
 * logic, block entity, ticker and tint, and adds an ISOLATED flag that both the constructor and
 * m_5573_ set to false. It replaces the outline with a 2-wide one. Its m_141947_ reads the energy
 * of the block entity's network and deals ELECTROCUTED damage while that energy is positive.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.TinCableBlockEntity;
import com.cybenor.gemstonepower.registry.ModDamageTypes;

import java.util.Objects;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class TinWireBlock extends TinCableBlock {
    public static final BooleanProperty ISOLATED = BooleanProperty.m_61465_("isolated");

    public TinWireBlock(BlockBehaviour.Properties properties) {
        super(properties);

        // Runs after the superclass constructor's registerStates, adding ISOLATED as false on top
        // of the six connection flags.
        m_49959_(m_49966_().m_61124_(ISOLATED, false));
    }

    // Hurts entities stepping on the wire while its network holds energy
    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // requireNonNull throws if there is no block entity at pos, and the cast relies on the
        // inherited m_142194_ having created a TinCableBlockEntity there.
        TinCableBlockEntity entityTinCable = (TinCableBlockEntity) Objects.requireNonNull(level.m_7702_(pos));
        // Zero energy means no damage; any positive amount deals a fixed 7.0, however much is
        // stored.
        if (entityTinCable.network.getEnergy() > 0) {
            entity.m_6469_(level.m_269111_().m_268998_(ModDamageTypes.ELECTROCUTED, null, null), 7.0F);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // Same layout as the cable but 2 wide: the core sits at 7..9 with arms to each face, and
        // the down arm spans y 0..9, over the core.
        VoxelShape wire = m_49796_(7.0D, 7.0D, 7.0D, 9.0D, 9.0D, 9.0D);
        VoxelShape north = m_49796_(7.0D, 7.0D, 0.0D, 9.0D, 9.0D, 7.0D);
        VoxelShape south = m_49796_(7.0D, 7.0D, 9.0D, 9.0D, 9.0D, 16.0D);
        VoxelShape east = m_49796_(9.0D, 7.0D, 7.0D, 16.0D, 9.0D, 9.0D);
        VoxelShape west = m_49796_(0.0D, 7.0D, 7.0D, 7.0D, 9.0D, 9.0D);
        VoxelShape up = m_49796_(7.0D, 9.0D, 7.0D, 9.0D, 16.0D, 9.0D);
        VoxelShape down = m_49796_(7.0D, 0.0D, 7.0D, 9.0D, 9.0D, 9.0D);

        if(state.m_61143_(CONNECTIONS.get(Direction.NORTH))) {
            wire = Shapes.m_83110_(wire, north);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.SOUTH))) {
            wire = Shapes.m_83110_(wire, south);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.EAST))) {
            wire = Shapes.m_83110_(wire, east);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.WEST))) {
            wire = Shapes.m_83110_(wire, west);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.UP))) {
            wire = Shapes.m_83110_(wire, up);
        }

        if(state.m_61143_(CONNECTIONS.get(Direction.DOWN))) {
            wire = Shapes.m_83110_(wire, down);
        }

        return wire;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Keeps the connection flags the superclass computed from the neighbours and only forces
        // ISOLATED off, so a newly placed wire never starts isolated.
        return super.m_5573_(context).m_61124_(ISOLATED, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Calling super keeps the six connection flags that the inherited m_5573_ and this class's
        // m_5940_ read.
        super.m_7926_(builder);

        builder.m_61104_(ISOLATED);
    }
}
