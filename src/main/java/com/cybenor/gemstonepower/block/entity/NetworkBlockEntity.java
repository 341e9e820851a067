package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.network.energy.EnergyNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;

import org.jetbrains.annotations.Nullable;

/**
 * A cable in an EnergyNetwork. It exposes no energy capability itself, so cables only join
 * through the network and never trade energy with each other.
 */
public class NetworkBlockEntity extends BlockEntity {
    // Empty until the first tick registers this cable, so a wire stepped on before then holds nothing
    public EnergyNetwork network = new EnergyNetwork();
    private final int transferRate;

    public NetworkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int transferRate) {
        super(type, pos, state);
        this.transferRate = transferRate;
    }

    // Pulls up to the transfer rate from each neighbouring storage that can extract
    protected void refreshInputs(Level level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            IEnergyStorage storage = getNeighbourStorage(level, pos, direction);
            if (storage != null && storage.canExtract()) {
                this.network.addEnergy(storage.extractEnergy(this.transferRate, false));
            }
        }
    }

    // Hands the buffer out, up to the transfer rate each, to neighbouring storages that can receive
    protected void distributeEnergy(Level level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            IEnergyStorage storage = getNeighbourStorage(level, pos, direction);
            if (storage != null && storage.canReceive()) {
                this.network.removeEnergy(storage.receiveEnergy(Math.min(this.transferRate, this.network.getEnergy()), false));
            }
        }
    }

    // Explodes when the network holds more than its cables can carry
    protected void checkExplode(Level level, BlockPos pos, BlockState state) {
        if (this.network.getEnergy() > this.transferRate * this.network.getCableCount()) {
            level.m_254849_(null, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D, 1.0F, Level.ExplosionInteraction.BLOCK);
        }
    }

    // The energy storage of the neighbour in direction, seen from its face towards this cable;
    // null for other network blocks
    @Nullable
    private static IEnergyStorage getNeighbourStorage(Level level, BlockPos pos, Direction direction) {
        BlockEntity be = level.m_7702_(pos.m_121945_(direction));
        if (be == null || be instanceof NetworkBlockEntity) {
            return null;
        }
        return be.getCapability(ForgeCapabilities.ENERGY, direction.m_122424_()).orElse(null);
    }
}
