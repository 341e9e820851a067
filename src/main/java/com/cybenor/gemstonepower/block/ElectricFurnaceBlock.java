/*
 * Defines a furnace block whose state carries FACING, LIT and TIER, and whose
 * ElectricFurnaceBlockEntity at each position holds the inventory and is ticked through
 * ElectricFurnaceBlockEntity.serverTick. Using the block opens that entity as a menu, and placing
 * it sets FACING to the opposite of the placement context's direction. Removal takes two paths. A
 * harvesting, non-m_7500_ player break on a ServerLevel drops the inventory, one furnace item and
 * any tier upgrade stack. Replacement by a state that fails the m_60713_ test against the new
 * block drops only the inventory.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.ElectricFurnaceBlockEntity;
import com.cybenor.gemstonepower.registry.ModBlockEntities;
import com.cybenor.gemstonepower.registry.ModItems;
import com.cybenor.gemstonepower.util.Tier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public class ElectricFurnaceBlock extends BaseEntityBlock implements TieredBlock<ElectricFurnaceBlock> {
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;
    /**
     * TIER is the shared Tier.TIER instance, so Tier.getTierUpgrade and any other user of
     * Tier.TIER read the same property this block stores.
     */
    public static final EnumProperty<Tier> TIER = Tier.TIER;

    public ElectricFurnaceBlock(BlockBehaviour.Properties properties){
        super(properties);
        // These defaults only work because m_7926_ below adds FACING, LIT and TIER to the state
        // definition; a property left out there could not be set here.
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(LIT, false).m_61124_(TIER, Tier.STANDARD));
        this.registerColors(this);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ElectricFurnaceBlockEntity(pos, state);
    }

    /**
     * Passes the registered ELECTRIC_FURNACE type so createTicker can match it against the
     * requested type.
     */
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return createTicker(level, type, ModBlockEntities.ELECTRIC_FURNACE.get());
    }

    protected void openContainer(Level level, BlockPos pos, Player player) {
        BlockEntity blockentity = level.m_7702_(pos);
        // The instanceof test keeps a missing or foreign block entity from reaching the
        // MenuProvider cast; in that case nothing opens.
        if (blockentity instanceof ElectricFurnaceBlockEntity) {
            player.m_5893_((MenuProvider)blockentity);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult result) {
        // When level.f_46443_ is set, SUCCESS is returned without opening anything. Otherwise the
        // menu is opened and CONSUME is returned.
        if (level.f_46443_)
            return InteractionResult.SUCCESS;

        openContainer(level, pos, player);
        return InteractionResult.CONSUME;
    }

    public BlockState m_5573_(BlockPlaceContext pContext) {
        // Every new placement starts unlit and at Tier.STANDARD, whatever the item carried; only
        // FACING depends on the context.
        return this.m_49966_().m_61124_(FACING, pContext.m_8125_().m_122424_()).m_61124_(LIT, false).m_61124_(TIER, Tier.STANDARD);
    }

    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity entity, ItemStack itemStack) {
        // Copies the stack's m_41786_ value onto the entity's m_58638_, but only when the stack
        // passes m_41788_.
        if (itemStack.m_41788_()) {
            BlockEntity blockentity = level.m_7702_(pos);
            if (blockentity instanceof ElectricFurnaceBlockEntity) {
                ((ElectricFurnaceBlockEntity)blockentity).m_58638_(itemStack.m_41786_());
            }
        }
    }

    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        if (state.m_60713_(state.m_60734_())) {
            BlockEntity blockentity = level.m_7702_(pos);
            if (blockentity instanceof ElectricFurnaceBlockEntity) {
                // Drops happen only on a ServerLevel, for a player failing m_7500_, and when
                // willHarvest is true; any other break skips all three drops here.
                if (level instanceof ServerLevel && !player.m_7500_() && willHarvest) {
                    Containers.m_19002_(level, pos, (ElectricFurnaceBlockEntity)blockentity);
                    Containers.m_19010_(level, pos, NonNullList.m_122780_(1, new ItemStack(ModItems.ELECTRIC_FURNACE.get())));
                    // The tier upgrade item is dropped in addition to the base furnace item. For a
                    // state whose TIER yields a stack failing m_41619_, two items come out plus
                    // the inventory.
                    ItemStack itemstack = Tier.getTierUpgrade(state.m_61143_(TIER));
                    if (!itemstack.m_41619_())
                        Containers.m_19010_(level, pos, NonNullList.m_122780_(1, itemstack));
                }

                // Called whenever a furnace entity is present, even when the drop branch above was
                // skipped.
                level.m_46717_(pos, this);
            }
        }
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    // Any other removal (an explosion, a command, a break that harvests nothing) still drops the
    // inventory.
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // The inventory is dropped only when the m_60713_ test against the new state's block
        // fails; a new state that passes it keeps the entity's contents.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof ElectricFurnaceBlockEntity) {
                Containers.m_19002_(level, pos, (ElectricFurnaceBlockEntity)blockEntity);
                level.m_46717_(pos, this);
            }
        }
        // The parent call comes last, after the entity has been read for its drops.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    /**
     * Derived from the block entity at pos through AbstractContainerMenu.m_38918_, so the result
     * follows that entity's contents rather than the block state.
     */
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        return AbstractContainerMenu.m_38918_(level.m_7702_(pos));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rot) {
        // Only FACING is rotated; LIT and TIER carry over unchanged.
        return state.m_61124_(FACING, rot.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // Mirroring is expressed as the state rotated by whatever the mirror returns for the
        // current FACING.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING).m_61104_(LIT).m_61104_(TIER);
    }

    @Nullable
    protected static <T extends BlockEntity> BlockEntityTicker<T> createTicker(Level level, BlockEntityType<T> type, BlockEntityType<? extends ElectricFurnaceBlockEntity> expectedType) {
        // Returns null when level.f_46443_ is true, so no ticker is attached there. Otherwise
        // serverTick runs only for entities of expectedType.
        return level.f_46443_ ? null : m_152132_(type, expectedType, (tickLevel, tickPos, tickState, tickEntity) -> ElectricFurnaceBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity));
    }

}
