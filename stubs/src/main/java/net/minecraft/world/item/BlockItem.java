// Stand-in for Minecraft 1.20.1 BlockItem: places its block through the block's placement state and setPlacedBy.
package net.minecraft.world.item;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Item.Properties properties) {
        super(properties);
        this.block = block;
        f_41373_.put(block, this);
    }

    public Block m_40614_() { return block; }

    public InteractionResult m_40576_(BlockPlaceContext context) {
        if (!context.m_7059_()) return InteractionResult.FAIL;
        BlockState state = block.m_5573_(context);
        // There is no collision or survival check, block-entity tag or sound here, while Minecraft
        // does all three.
        if (state == null || !context.m_43725_().m_7731_(context.m_8083_(), state, 11)) return InteractionResult.FAIL;
        ItemStack stack = context.m_43722_();
        block.m_6402_(context.m_43725_(), context.m_8083_(), state, context.m_43723_(), stack);
        if (context.m_43723_() == null || !context.m_43723_().m_7500_()) stack.m_41774_(1);
        return context.m_43725_().f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }

    @Override
    public String m_5524_() { return block.m_7705_(); }
}
