// Stand-in for Minecraft 1.20.1 Level: holds block states, block entities (made by EntityBlock.m_142194_) and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public abstract class Level implements LevelReader, BlockAndTintGetter {
    public final boolean f_46443_;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RecipeManager recipeManager;
    private final RegistryAccess registryAccess;
    private final DamageSources damageSources;
    private final RandomSource random = RandomSource.m_216327_();

    protected Level(boolean isClientSide, RecipeManager recipeManager, RegistryAccess registryAccess) {
        this.f_46443_ = isClientSide;
        this.recipeManager = recipeManager;
        this.registryAccess = registryAccess;
        this.damageSources = new DamageSources(registryAccess);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_());
    }

    // A new block replaces the old one's block entity; the same block keeps it and hands it the new state.
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // Unlike Minecraft, this stub ignores the flags and runs no neighbour or onPlace updates,
        // and it returns true even when the state does not change.
        BlockState old = state.m_60795_() ? blocks.remove(pos) : blocks.put(pos, state);
        if (old != null && !f_46443_) old.m_60734_().m_6810_(old, this, pos, state, false);
        BlockEntity blockEntity = blockEntities.get(pos);
        if (old != null && old.m_60734_() == state.m_60734_() && blockEntity != null) {
            blockEntity.m_155250_(state);
            return true;
        }
        if (blockEntity != null) {
            blockEntities.remove(pos);
            blockEntity.m_7651_();
        }
        if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.m_142194_(pos, state);
            if (created != null) m_151523_(created);
        }
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean m_7471_(BlockPos pos, boolean isMoving) {
        // Unlike Minecraft, which passes isMoving on as a flag, this stub ignores it.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    @Override
    @Nullable
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public void m_151523_(BlockEntity blockEntity) {
        blockEntity.m_142339_(this);
        blockEntities.put(blockEntity.m_58899_(), blockEntity);
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        // This stub always returns an empty fluid, unlike Minecraft, which gives the fluid at the
        // position, such as water.
        return FluidState.EMPTY;
    }

    // Comparators are not simulated; they read m_6782_ on demand.
    public void m_46717_(BlockPos pos, Block block) {
    }

    public RecipeManager m_7465_() { return recipeManager; }

    public RegistryAccess m_9598_() { return registryAccess; }

    public DamageSources m_269111_() { return damageSources; }

    public RandomSource m_213780_() { return random; }

    public boolean m_7967_(Entity entity) {
        return entities.add(entity);
    }

    // Removes every block whose centre lies closer than the radius, unless the interaction spares blocks.
    public void m_254849_(@Nullable Entity source, double x, double y, double z, float radius, Level.ExplosionInteraction interaction) {
        // Unlike Minecraft, this stub does not model blast resistance, entity damage, drops or
        // fire, and BLOCK, MOB and TNT act alike. Minecraft also returns the Explosion.
        if (interaction == ExplosionInteraction.NONE) return;
        for (BlockPos pos : new ArrayList<>(blocks.keySet())) {
            double dx = pos.m_123341_() + 0.5D - x, dy = pos.m_123342_() + 0.5D - y, dz = pos.m_123343_() + 0.5D - z;
            if (dx * dx + dy * dy + dz * dz < radius * radius) m_7471_(pos, false);
        }
    }

    // The stand-in's game tick: runs each block entity's ticker once.
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        for (BlockEntity blockEntity : new ArrayList<>(blockEntities.values())) {
            BlockState state = blockEntity.m_58900_();
            if (blockEntity.m_58901_() || !(state.m_60734_() instanceof EntityBlock entityBlock)) continue;
            BlockEntityTicker ticker = entityBlock.m_142354_(this, state, blockEntity.m_58903_());
            if (ticker != null) ticker.m_155252_(this, blockEntity.m_58899_(), state, blockEntity);
        }
    }

    public enum ExplosionInteraction { NONE, BLOCK, MOB, TNT }
}
