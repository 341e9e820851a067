// Stand-in for Minecraft 1.20.1 BlockEntity (with Forge's capability hooks): position, state, level, save and load.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class BlockEntity {
    private final BlockEntityType<?> type;
    @Nullable
    protected Level f_58857_;
    protected final BlockPos f_58858_;
    protected boolean f_58859_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos;
        this.blockState = state;
    }

    public BlockEntityType<?> m_58903_() { return type; }

    public BlockPos m_58899_() { return f_58858_; }

    public BlockState m_58900_() { return blockState; }

    public void m_155250_(BlockState state) { this.blockState = state; }

    public void m_142339_(Level level) { this.f_58857_ = level; }

    public void m_142466_(CompoundTag tag) {
    }

    protected void m_183515_(CompoundTag tag) {
    }

    public final CompoundTag m_187480_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    public void m_6596_() {
        if (f_58857_ != null) m_155232_(f_58857_, f_58858_, blockState);
    }

    // Saving happens on demand in the stand-in, so nothing is queued when a block entity changes.
    protected static void m_155232_(Level level, BlockPos pos, BlockState state) {
    }

    public boolean m_58901_() { return f_58859_; }

    public void m_7651_() {
        f_58859_ = true;
        invalidateCaps();
    }

    /**
     * Always empty here; in Forge this default also returns capabilities that other code attached
     * to the block entity through the capability attach event.
     */
    public <T> LazyOptional<T> getCapability(Capability<T> capability, @Nullable Direction side) {
        return LazyOptional.empty();
    }

    public void invalidateCaps() {
    }

    public void reviveCaps() {
    }
}
