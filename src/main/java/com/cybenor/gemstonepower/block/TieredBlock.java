package com.cybenor.gemstonepower.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * A machine block whose state carries Tier.TIER. The colour handler tints TIERED_BLOCKS by tier.
 */
public interface TieredBlock<T extends Block> {
    List<Block> TIERED_BLOCKS = new ArrayList<>();

    default void registerColors(T block) {
        TIERED_BLOCKS.add(block);
    }
}
