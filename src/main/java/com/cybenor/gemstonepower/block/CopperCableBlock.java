/*
 * Defines a copper cable block with a block entity and six boolean connection properties that
 * shape it. When placed, each neighbouring block entity is checked, and the property for that side
 * turns on if the neighbour exposes a Forge energy capability with a capacity above zero. The
 * shape is a 4-unit core plus an arm for each connected side. Ticking goes to
 * CopperCableBlockEntity.serverTick unless the level's f_46443_ flag is set. The block adds itself
 * to Tints.TINTED_BLOCKS and reports the copper tint.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.CopperCableBlockEntity;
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

public class CopperCableBlock extends BaseEntityBlock implements Tintable {

	/**
	 * A static map shared with subclasses such as the copper wire, keyed by Direction. It is
	 * separate from the aluminum cable's map, even though the property names match.
	 */
	public static final HashMap<Direction, BooleanProperty> CONNECTIONS = createConnections();

	public CopperCableBlock(BlockBehaviour.Properties properties) {
		super(properties);
		registerStates();
		Tints.TINTED_BLOCKS.add(this);
	}

	/**
	 * Sets all six connection properties to false on the default state, so a cable with no
	 * detected neighbour has no arms.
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
	 * Uses lowercase direction names as property names. Every Direction value has an entry, so the
	 * lookups in this class never return null.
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
	 * Only ever sets connection properties to true on top of m_49966_(), so any side with no
	 * suitable neighbour stays false.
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
			// The capability is asked for on face direction. The neighbour's position and the
			// property that gets set both use m_122424_ of direction, so they name the same side
			// of the cable.
			BlockEntity be = context.m_43725_().m_7702_(context.m_8083_().m_121945_(direction.m_122424_()));
			if(be != null) {
				// Gives false if the neighbour has no energy capability on that face or a maximum
				// of 0. For example, a capacity of 5000 connects, while 0 does not.
				boolean connect = be.getCapability(ForgeCapabilities.ENERGY, direction).map(cap -> cap.getMaxEnergyStored() > 0).orElse(false);
				if(connect) state = state.m_61124_(CONNECTIONS.get(direction.m_122424_()), true);
			}
		}
		return state;
	}

	/**
	 * Declares every property this block's states use. Subclasses call this before adding their
	 * own, as CopperWireBlock does with ISOLATED.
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
	 * The result depends only on the connection properties in state.
	 */
	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter getter, BlockPos pos, CollisionContext context) {

		// Boxes are min x, y, z and then max x, y, z on a 0 to 16 grid, with a core spanning 6 to
		// 10 on each axis.
		VoxelShape shape = Block.m_49796_(6, 6, 6, 10, 10, 10);

		// Each arm joins the core to one face. For example, west spans x 0 to 6 and east spans x
		// 10 to 16.
		VoxelShape north = Block.m_49796_(6, 6, 0, 10, 10, 6);
		VoxelShape south = Block.m_49796_(6, 6, 10, 10, 10, 16);
		VoxelShape east = Block.m_49796_(10, 6, 6, 16, 10, 10);
		VoxelShape west = Block.m_49796_(0, 6, 6, 6, 10, 10);
		VoxelShape up = Block.m_49796_(6, 10, 6, 10, 16, 10);
		VoxelShape down = Block.m_49796_(6, 0, 6, 10, 10, 10);

		// Arms are merged in one by one. With only south set, the result is the core plus the
		// south arm, and with nothing set it is just the core.
		if(state.m_61143_(CONNECTIONS.get(Direction.NORTH))) shape = Shapes.m_83110_(shape, north);
		if(state.m_61143_(CONNECTIONS.get(Direction.SOUTH))) shape = Shapes.m_83110_(shape, south);
		if(state.m_61143_(CONNECTIONS.get(Direction.EAST))) shape = Shapes.m_83110_(shape, east);
		if(state.m_61143_(CONNECTIONS.get(Direction.WEST))) shape = Shapes.m_83110_(shape, west);
		if(state.m_61143_(CONNECTIONS.get(Direction.UP))) shape = Shapes.m_83110_(shape, up);
		if(state.m_61143_(CONNECTIONS.get(Direction.DOWN))) shape = Shapes.m_83110_(shape, down);

		return shape;
	}

	/**
	 * BaseEntityBlock defaults to INVISIBLE, and MODEL makes the block's model drawn.
	 */
	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Nullable
	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		// A new block entity is made for each position and state passed in.
		return new CopperCableBlockEntity(pos, state);
	}

	@Nullable
	@Override
	public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
			BlockEntityType<T> type) {
		// Passes the registered copper cable block entity type to createTicker.
		return createTicker(level, type, ModBlockEntities.COPPER_CABLE.get());
	}

	@Nullable
	protected static <T extends BlockEntity> BlockEntityTicker<T> createTicker(Level level,
			BlockEntityType<T> type, BlockEntityType<? extends CopperCableBlockEntity> cable) {
		// Gives null when level.f_46443_ is true. Otherwise m_152132_ builds a ticker from type
		// and cable that forwards every call to CopperCableBlockEntity.serverTick. It is static
		// and protected so subclasses can reuse it.
		return (level.f_46443_ ? null : m_152132_(type, cable, (tickLevel, tickPos, tickState, tickEntity) -> {CopperCableBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity);}));
	}

	@Override
	public int getColor() {
		// Always the colour of Tints.COPPER, whatever the state.
		return Tints.COPPER.getColor();
	}
}
