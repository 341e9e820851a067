/*
 * Narrower variant of the cable that inherits the connection flags, neighbour probing, block
 * entity and ticker from ElectrumCableBlock. It adds an ISOLATED flag, which starts false both in
 * the default state and on placement. Its shape uses a core and arms spanning 7 to 9 instead of 6
 * to 10. Through m_141947_ it hurts an entity with ModDamageTypes.ELECTROCUTED while the block
 * entity's network holds energy.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.ElectrumCableBlockEntity;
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

public class ElectrumWireBlock extends ElectrumCableBlock {
    public static final BooleanProperty ISOLATED = BooleanProperty.m_61465_("isolated");

    public ElectrumWireBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // ISOLATED can be set here because m_7926_ below appends it to the definition that the
        // parent constructor built.
        this.m_49959_(this.m_49966_().m_61124_(ISOLATED, false));
    }

    @Override
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
        // requireNonNull throws when no block entity exists at pos. The cast relies on the
        // inherited m_142194_ creating an ElectrumCableBlockEntity. Damage of 7 is applied each
        // time this runs with energy above zero, whatever ISOLATED holds.
        if(((ElectrumCableBlockEntity) Objects.requireNonNull(level.m_7702_(pos))).network.getEnergy() > 0) {
            entity.m_6469_(level.m_269111_().m_268998_(ModDamageTypes.ELECTROCUTED, null, null), 7F);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {
        // Same layout as the parent shape, one pixel thinner on every side: a core from 7 to 9 and
        // arms from that core out to 0 or 16.
        VoxelShape shape = Block.m_49796_(7D, 7D, 7D, 9D, 9D, 9D);

        VoxelShape north = Block.m_49796_(7D, 7D, 0D, 9D, 9D, 7D);
        VoxelShape south = Block.m_49796_(7D, 7D, 9D, 9D, 9D, 16D);
        VoxelShape east = Block.m_49796_(9D, 7D, 7D, 16D, 9D, 9D);
        VoxelShape west = Block.m_49796_(0D, 7D, 7D, 7D, 9D, 9D);
        VoxelShape up = Block.m_49796_(7D, 9D, 7D, 9D, 16D, 9D);
        VoxelShape down = Block.m_49796_(7D, 0D, 7D, 9D, 9D, 9D);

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
    @Nullable
    public BlockState m_5573_(BlockPlaceContext context) {
        // The parent placement returns a state built from the default with the probed connection
        // flags, so this only forces ISOLATED to false on top of them.
        return super.m_5573_(context).m_61124_(ISOLATED, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The parent registers the six connection flags first, and ISOLATED is added after them.
        super.m_7926_(builder);
        builder.m_61104_(ISOLATED);
    }
}
