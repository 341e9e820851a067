// Stand-in for Minecraft 1.20.1 BlockPlaceContext: placing goes into the clicked block when it is air, else next to the clicked face.
package net.minecraft.world.item.context;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    private final BlockPos relativePos;

    public BlockPlaceContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        super(level, player, hand, itemStack, hitResult);
        BlockPos clicked = hitResult.m_82425_();
        this.relativePos = level.m_8055_(clicked).m_60795_() ? clicked : clicked.m_121945_(hitResult.m_82434_());
    }

    @Override
    public BlockPos m_8083_() { return relativePos; }

    public boolean m_7059_() { return m_43725_().m_8055_(relativePos).m_60795_(); }
}
