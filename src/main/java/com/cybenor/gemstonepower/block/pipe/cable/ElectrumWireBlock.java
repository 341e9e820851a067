/*
 * Electrum counterpart of the wire blocks, built on ElectrumCableBlock. It adds an ISOLATED flag
 * that is kept false and shapes itself as a small central box grown toward each connected side.
 * While the electrum cable network found at the position reports positive energy, m_141947_ hands
 * the entity an ELECTROCUTED value of 7.
 */
package com.cybenor.gemstonepower.block.pipe.cable;

import com.cybenor.gemstonepower.block.ElectrumCableBlock;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ElectrumWireBlock extends ElectrumCableBlock {

    /**
     * Extra per-state flag registered in m_7926_; within this class its only value is false.
     */
    public static final BooleanProperty ISOLATED = BooleanProperty.m_61465_("isolated");

    public ElectrumWireBlock(Properties pProperties) {
        super(pProperties);
        // Works only because m_7926_ adds ISOLATED to the builder; both places must name the same
        // property.
        this.m_49959_(this.m_49966_().m_61124_(ISOLATED, false));
    }

    public void m_141947_(Level pLevel, BlockPos pPos, BlockState pState, Entity pEntity) {
        // Throws unless an ElectrumCableBlockEntity sits at this position: null fails requireNonNull, and
        // any other type fails the cast.
        ElectrumCableBlockEntity cable = Objects.requireNonNull((ElectrumCableBlockEntity) pLevel.m_7702_(pPos));
        // With energy at 0 or below, nothing happens. Otherwise the amount is 7 no matter how much
        // energy the network stores.
        if(cable.network.getEnergy() > 0) {
            pEntity.m_6469_(
                    pLevel.m_269111_().m_268998_(ModDamageTypes.ELECTROCUTED, null, null),
                    7);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // All seven boxes are rebuilt on every call. The down arm spans y 0 to 9, while the other
        // arms stop at the core's edge (7 or 9).
        VoxelShape cableShape = m_49796_(7, 7, 7, 9, 9, 9);
        VoxelShape north = m_49796_(7, 7, 0, 9, 9, 7);
        VoxelShape south = m_49796_(7, 7, 9, 9, 9, 16);
        VoxelShape east = m_49796_(9, 7, 7, 16, 9, 9);
        VoxelShape west = m_49796_(0, 7, 7, 7, 9, 9);
        VoxelShape up = m_49796_(7, 9, 7, 9, 16, 9);
        VoxelShape down = m_49796_(7, 0, 7, 9, 9, 9);

        // Arms accumulate through Shapes.m_83110_ one direction at a time. A state connected east
        // and west only yields the core plus the x 9..16 and x 0..7 bars, which form a straight
        // rod along x.
        if(pState.m_61143_(CONNECTIONS.get(Direction.NORTH)))
            cableShape = Shapes.m_83110_(cableShape, north);
        if(pState.m_61143_(CONNECTIONS.get(Direction.SOUTH)))
            cableShape = Shapes.m_83110_(cableShape, south);
        if(pState.m_61143_(CONNECTIONS.get(Direction.EAST)))
            cableShape = Shapes.m_83110_(cableShape, east);
        if(pState.m_61143_(CONNECTIONS.get(Direction.WEST)))
            cableShape = Shapes.m_83110_(cableShape, west);
        if(pState.m_61143_(CONNECTIONS.get(Direction.UP)))
            cableShape = Shapes.m_83110_(cableShape, up);
        if(pState.m_61143_(CONNECTIONS.get(Direction.DOWN)))
            cableShape = Shapes.m_83110_(cableShape, down);

        return cableShape;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        // A new wire always starts with ISOLATED false, whatever the parent's state says.
        return super.m_5573_(pContext).m_61124_(ISOLATED, false);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        // Parent properties go in first, including the CONNECTIONS entries that m_5940_ reads, and
        // ISOLATED is added after them.
        super.m_7926_(pBuilder);
        pBuilder.m_61104_(ISOLATED);
    }
}
