/*
 * Defines a tiered machine block that faces one horizontal direction and whose work lives in
 * PulverizerBlockEntity. The block creates that entity, gives it a ticker on the server only that
 * calls PulverizerBlockEntity.serverTick, and on use opens the entity as a menu on the server.
 * Block state holds FACING and TIER, which start as NORTH and STANDARD; rotation and mirroring
 * change only FACING. When the block is removed, the entity's inventory is scattered. A harvest by
 * a non-creative player also drops the machine item and any upgrade item that Tier.getTierUpgrade
 * returns for the current tier.
 */
package com.cybenor.gemstonepower.block;

import com.cybenor.gemstonepower.block.entity.PulverizerBlockEntity;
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
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;

public class PulverizerBlock extends BaseEntityBlock implements TieredBlock<PulverizerBlock> {

    /**
     * Reuses the facing property of HorizontalDirectionalBlock, so FACING only takes the four
     * horizontal directions.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * This is the same property object as Tier.TIER, so reading the state through either name
     * gives the same value; harvesting passes this value to Tier.getTierUpgrade.
     */
    public static final EnumProperty<Tier> TIER = Tier.TIER;

    public PulverizerBlock(Properties properties) {
        super(properties);
        // The values are set on a state from the definition built in m_7926_, so both FACING and
        // TIER must be added there first.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(TIER, Tier.STANDARD)
        );
        // Called after the default state is set, so the block passed in is fully set up.
        registerColors(this);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Each placed block gets its own entity, which holds the inventory that the removal
        // methods drop and that m_6782_ reads.
        return new PulverizerBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Passes the registered PULVERIZER type as the expected type, so a request for any other
        // type gets no ticker.
        return createTicker(level, type, ModBlockEntities.PULVERIZER.get());
    }

    protected void openContainer(Level level, BlockPos pos, Player player) {
        // If the position holds no PulverizerBlockEntity, nothing opens; the entity itself is
        // handed to the player's m_5893_.
        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof PulverizerBlockEntity) {
            player.m_5893_((PulverizerBlockEntity)blockEntity);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // The client returns SUCCESS without touching the block entity; only the server opens the
        // container and returns CONSUME.
        if (level.f_46443_) {
            return InteractionResult.SUCCESS;
        } else {
            this.openContainer(level, pos, player);
            return InteractionResult.CONSUME;
        }
    }


    // Face the placing player and start at the standard tier
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // This starts from the default state, so only FACING differs from what the constructor
        // set, and TIER is set to the same STANDARD value.
        return this.m_49966_().m_61124_(FACING, context.m_8125_().m_122424_())
        .m_61124_(TIER, Tier.STANDARD);
    }

    // Apply the item's custom name to the block entity
    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity entity, ItemStack itemStack) {
        // An unnamed stack leaves the entity's name alone; a named stack renames it only if the
        // placed position holds a PulverizerBlockEntity.
        if (itemStack.m_41788_()) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof PulverizerBlockEntity) {
                ((PulverizerBlockEntity)blockEntity).m_58638_(itemStack.m_41786_());
            }
        }
    }

    // Drop the inventory, the machine item and its tier upgrade when harvested by a non-creative player
    @Override
    public boolean onDestroyedByPlayer(BlockState state, Level level, BlockPos pos, Player player, boolean willHarvest, FluidState fluid) {
        if (state.m_60713_(state.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof PulverizerBlockEntity) {
                // Drops happen only on the server, for a non-creative player, and when willHarvest
                // is true; otherwise nothing drops here and m_6810_ drops the inventory when the
                // block is replaced.
                if (level instanceof ServerLevel && !player.m_7500_() && willHarvest) {
                    Containers.m_19002_(level, pos, (PulverizerBlockEntity)blockEntity);
                    // The machine item is always a fresh ModItems.PULVERIZER stack, so a custom
                    // name applied at placement does not return with the item.
                    Containers.m_19010_(level, pos, NonNullList.m_122780_(1, new ItemStack(ModItems.PULVERIZER.get())));
                    // An upgrade is looked up from the tier in the state being broken; if the
                    // stack is empty, the check below drops nothing.
                    ItemStack tierUpgrade = Tier.getTierUpgrade(state.m_61143_(TIER));
                    if(!tierUpgrade.m_41619_() ) {
                        Containers.m_19010_(level, pos, NonNullList.m_122780_(1, tierUpgrade));
                    }
                }
                // Runs whether or not anything dropped, so blocks reading this position's output
                // signal see the change.
                level.m_46717_(pos, this);
            }
        }
        // The super call does the actual removal, and that can lead on to m_6810_.
        return super.onDestroyedByPlayer(state, level, pos, player, willHarvest, fluid);
    }

    // Any other removal (an explosion, a command, a break that harvests nothing) still drops the
    // inventory.
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // No drop when the new state is still this block, for example after a FACING or TIER
        // change, so the inventory stays in place.
        if (!state.m_60713_(newState.m_60734_())) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof PulverizerBlockEntity) {
                Containers.m_19002_(level, pos, (PulverizerBlockEntity)blockEntity);
                level.m_46717_(pos, this);
            }
        }
        // The super call comes last, after the entity at pos has already been read and emptied
        // into the world.
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    // Enable comparator output
    @Override
    public boolean m_7278_(BlockState state) {
        return true;
    }

    // Comparator output from the inventory fill level
    @Override
    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Whatever block entity is at pos goes straight to m_38918_, so the signal follows the
        // contents of the PulverizerBlockEntity.
        return AbstractContainerMenu.m_38918_(level.m_7702_(pos));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // BaseEntityBlock reports INVISIBLE by default; MODEL makes the block render from its
        // model.
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Only FACING turns; TIER is kept, so a rotated structure keeps the machine's tier.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        // The mirror is applied through the current FACING to the whole state, which leaves TIER
        // as it was.
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // The constructor, m_5573_, the rotation methods and the harvest drop all set or read
        // these two properties.
        builder.m_61104_(FACING);
        builder.m_61104_(TIER);
    }

    /**
     * Generic in T so m_142354_ can return a ticker of the caller's type; it is bound to
     * PulverizerBlockEntity because the lambda passes its entity to
     * PulverizerBlockEntity.serverTick.
     */
    @Nullable
    protected static <T extends BlockEntity> BlockEntityTicker<T> createTicker(Level level, BlockEntityType<T> type, BlockEntityType<? extends PulverizerBlockEntity> expectedType) {
        // No ticker on the client. m_152132_ only yields one when the requested type matches
        // expectedType.
        return level.f_46443_ ? null : m_152132_(type, expectedType, (tickLevel, tickPos, tickState, tickEntity) -> {
            // Passes each tick's level, position, state and entity unchanged to the static
            // serverTick.
            PulverizerBlockEntity.serverTick(tickLevel, tickPos, tickState, tickEntity);
        });
    }
}
