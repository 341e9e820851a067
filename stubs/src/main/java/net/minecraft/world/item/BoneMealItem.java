// Stand-in for Minecraft 1.20.1 BoneMealItem: applying bone meal to a block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem {
    public static boolean m_40627_(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60734_() instanceof BonemealableBlock block && block.m_7370_(level, pos, state, level.f_46443_)) {
            if (level instanceof ServerLevel serverLevel) {
                if (block.m_214167_(level, level.m_213780_(), pos, state)) {
                    block.m_214148_(serverLevel, level.m_213780_(), pos, state);
                }
                stack.m_41774_(1);
            }
            return true;
        }
        return false;
    }
}
