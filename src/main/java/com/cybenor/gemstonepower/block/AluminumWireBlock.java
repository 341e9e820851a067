/*
 * Defines a thinner wire variant of the aluminum cable that adds an ISOLATED property and hurts
 * entities while its network holds energy. Connection detection, ticking, render shape and tint
 * all come from AluminumCableBlock. This class narrows the shape to a 2-unit core with thin arms
 * and keeps ISOLATED false on both the default state and the placement state. It reads the
 * parent's shared CONNECTIONS map.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.AluminumCableBlockEntity;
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

public class AluminumWireBlock extends AluminumCableBlock {

	public static final BooleanProperty ISOLATED = BooleanProperty.m_61465_("isolated");

	public AluminumWireBlock(BlockBehaviour.Properties properties) {
		super(properties);
		// The parent constructor sets the connection defaults first, and ISOLATED is then set
		// false on that default state.
		this.m_49959_(this.m_49966_().m_61124_(ISOLATED, false));
	}

	@Override
	public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {
		// The block entity at pos must exist and be an AluminumCableBlockEntity, or requireNonNull
		// or the cast throws.
		AluminumCableBlockEntity be = Objects.requireNonNull((AluminumCableBlockEntity) level.m_7702_(pos));
		// Any positive network energy, even 1, deals 7 damage of the ELECTROCUTED type. A network
		// at 0 deals none.
		if(be.network.getEnergy() > 0) entity.m_6469_(level.m_269111_().m_268998_(ModDamageTypes.ELECTROCUTED, null, null), 7);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {

		// The core spans 7 to 9 on each axis, and each arm reaches one face, for example east from
		// x 9 to 16.
		VoxelShape shape = Block.m_49796_(7, 7, 7, 9, 9, 9);

		VoxelShape north = Block.m_49796_(7, 7, 0, 9, 9, 7);
		VoxelShape south = Block.m_49796_(7, 7, 9, 9, 9, 16);
		VoxelShape east = Block.m_49796_(9, 7, 7, 16, 9, 9);
		VoxelShape west = Block.m_49796_(0, 7, 7, 7, 9, 9);
		VoxelShape up = Block.m_49796_(7, 9, 7, 9, 16, 9);
		VoxelShape down = Block.m_49796_(7, 0, 7, 9, 9, 9);

		if(state.m_61143_(CONNECTIONS.get(Direction.NORTH))) shape = Shapes.m_83110_(shape, north);
		if(state.m_61143_(CONNECTIONS.get(Direction.SOUTH))) shape = Shapes.m_83110_(shape, south);
		if(state.m_61143_(CONNECTIONS.get(Direction.EAST))) shape = Shapes.m_83110_(shape, east);
		if(state.m_61143_(CONNECTIONS.get(Direction.WEST))) shape = Shapes.m_83110_(shape, west);
		if(state.m_61143_(CONNECTIONS.get(Direction.UP))) shape = Shapes.m_83110_(shape, up);
		if(state.m_61143_(CONNECTIONS.get(Direction.DOWN))) shape = Shapes.m_83110_(shape, down);

		return shape;
	}

	@Override
	@Nullable
	public BlockState m_5573_(BlockPlaceContext context) {
		// Keeps the connections the parent found and forces ISOLATED to false, so a newly placed
		// wire is never isolated.
		return super.m_5573_(context).m_61124_(ISOLATED, false);
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		// The parent adds the six connection properties first, and ISOLATED is added after them so
		// it can be set on this block's states.
		super.m_7926_(builder);
		builder.m_61104_(ISOLATED);
	}


}
