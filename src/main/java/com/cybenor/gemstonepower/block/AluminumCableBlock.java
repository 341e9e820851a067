/*
 * Defines a cable block with a block entity whose shape follows six boolean connection properties,
 * one per direction. When placed, it checks each neighbouring block entity and sets the property
 * for that side if the neighbour exposes a Forge energy capability with a capacity above zero. The
 * shape is a 4-unit core cube plus one arm for each connected side. Ticking is passed to
 * AluminumCableBlockEntity.serverTick unless the level's f_46443_ flag is set. The constructor
 * adds the block to Tints.TINTED_BLOCKS, and getColor gives the aluminum tint.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.AluminumCableBlockEntity;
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

public class AluminumCableBlock extends BaseEntityBlock implements Tintable {

	/**
	 * One property per Direction, held in a static map that subclasses such as the wire block
	 * share, so they read and set the same property objects. createConnections fills all six keys
	 * before any constructor runs.
	 */
	public static final HashMap<Direction, BooleanProperty> CONNECTIONS = createConnections();

	public AluminumCableBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerStates();
		Tints.TINTED_BLOCKS.add(this);
	}

	/**
	 * Sets each connection property to false on the default state, so a cable with no detected
	 * neighbour has no arms.
	 */
	private void registerStates() {
		this.m_49959_(this.m_49966_().m_61124_(CONNECTIONS.get(Direction.NORTH), false));
		this.m_49959_(this.m_49966_().m_61124_(CONNECTIONS.get(Direction.SOUTH), false));
		this.m_49959_(this.m_49966_().m_61124_(CONNECTIONS.get(Direction.EAST), false));
		this.m_49959_(this.m_49966_().m_61124_(CONNECTIONS.get(Direction.WEST), false));
		this.m_49959_(this.m_49966_().m_61124_(CONNECTIONS.get(Direction.UP), false));
		this.m_49959_(this.m_49966_().m_61124_(CONNECTIONS.get(Direction.DOWN), false));
	}

	/**
	 * Property names are the lowercase direction names. All six directions are mapped, so
	 * CONNECTIONS.get never returns null for a Direction value.
	 */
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

	/**
	 * Starts from m_49966_() and only ever sets connection properties to true, so any side without
	 * a matching neighbour keeps the default false.
	 */
	@Nullable
	@Override
	public BlockState m_5573_(BlockPlaceContext context) {
		for(BooleanProperty property : CONNECTIONS.values()) {
			m_49966_().m_61124_(property, false);
		}
		BlockState state = m_49966_();
		// Connect to neighbours that expose an energy storage
		for(Direction direction : Direction.values()) {
			// direction is the face asked of the neighbour's capability. The neighbour's position
			// and the property that gets set both use m_122424_ of direction, so both refer to the
			// same side of the cable.
			BlockEntity be = context.m_43725_().m_7702_(context.m_8083_().m_121945_(direction.m_122424_()));
			if(be != null) {
				// A neighbour with no energy capability on that face gives false through orElse. A
				// storage reporting getMaxEnergyStored() of 10000 connects, while one reporting 0
				// does not. A null block entity is skipped before this line.
				boolean connect = be.getCapability(ForgeCapabilities.ENERGY, direction).map(cap -> cap.getMaxEnergyStored() > 0).orElse(false);
				if(connect) state = state.m_61124_(CONNECTIONS.get(direction.m_122424_()), true);
			}
		}
		return state;
	}

	/**
	 * Every property read or set on this block's states is added here. Subclasses call this first
	 * and then add their own, as the wire block does with ISOLATED.
	 */
	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(CONNECTIONS.get(Direction.NORTH));
		builder.m_61104_(CONNECTIONS.get(Direction.SOUTH));
		builder.m_61104_(CONNECTIONS.get(Direction.EAST));
		builder.m_61104_(CONNECTIONS.get(Direction.WEST));
		builder.m_61104_(CONNECTIONS.get(Direction.UP));
		builder.m_61104_(CONNECTIONS.get(Direction.DOWN));
	}

	/**
	 * Depends only on the state's connection properties, so equal states give equal shapes.
	 */
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {

		// Boxes take min x, y, z and then max x, y, z on a 0 to 16 grid. The core spans 6 to 10 on
		// each axis.
		VoxelShape shape = Block.m_49796_(6, 6, 6, 10, 10, 10);

		// Each arm runs from a face to the core. For example, north spans z 0 to 6 and meets the
		// core at z 6, while south spans z 10 to 16.
		VoxelShape north = Block.m_49796_(6, 6, 0, 10, 10, 6);
		VoxelShape south = Block.m_49796_(6, 6, 10, 10, 10, 16);
		VoxelShape east = Block.m_49796_(10, 6, 6, 16, 10, 10);
		VoxelShape west = Block.m_49796_(0, 6, 6, 6, 10, 10);
		VoxelShape up = Block.m_49796_(6, 10, 6, 10, 16, 10);
		VoxelShape down = Block.m_49796_(6, 0, 6, 10, 10, 10);

		// Arms are merged in one at a time. A cable with north and up set ends as the core plus
		// those two arms, and with no property set it is just the core.
		if(state.m_61143_(CONNECTIONS.get(Direction.NORTH))) shape = Shapes.m_83110_(shape, north);
		if(state.m_61143_(CONNECTIONS.get(Direction.SOUTH))) shape = Shapes.m_83110_(shape, south);
		if(state.m_61143_(CONNECTIONS.get(Direction.EAST))) shape = Shapes.m_83110_(shape, east);
		if(state.m_61143_(CONNECTIONS.get(Direction.WEST))) shape = Shapes.m_83110_(shape, west);
		if(state.m_61143_(CONNECTIONS.get(Direction.UP))) shape = Shapes.m_83110_(shape, up);
		if(state.m_61143_(CONNECTIONS.get(Direction.DOWN))) shape = Shapes.m_83110_(shape, down);

		return shape;
	}

	/**
	 * BaseEntityBlock returns INVISIBLE by default, and returning MODEL makes the block's model
	 * drawn.
	 */
	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		// A new block entity is made for each position and state passed in.
		return new AluminumCableBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
			BlockEntityType<T> type) {
		// Uses the registered aluminum cable block entity type as the type the ticker is built
		// for.
		return createTicker(level, type, ModBlockEntities.ALUMINUM_CABLE.get());
	}

	@Nullable
	protected static <T extends BlockEntity> BlockEntityTicker<T> createTicker(Level level,
			BlockEntityType<T> type, BlockEntityType<? extends AluminumCableBlockEntity> cable) {
		// Gives null when level.f_46443_ is true, so no ticker is attached. Otherwise m_152132_
		// builds one from type and cable, and its body forwards every call to
		// AluminumCableBlockEntity.serverTick. The method is static and protected so subclasses
		// can reuse it with their own cable type.
		return (level.f_46443_ ? null : m_152132_(type, cable, (tickLevel, tickPos, tickState, tickEntity) -> {AluminumCableBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity);}));
	}

	@Override
	public int getColor() {
		// The same colour for every state, taken from Tints.ALUMINUM.
		return Tints.ALUMINUM.getColor();
	}
}
