/*
 * Runs one electrum cable each server tick in a fixed order. It first sets each CONNECTIONS
 * property from the neighbour on that face, then refreshes the shared EnergyNetwork and merges it
 * with the networks of touching cables, then pulls energy in, pushes it out and checks for
 * overload. The last three steps come from NetworkBlockEntity and act on whatever network
 * refreshNetwork left in place, so that step has to come before them.
 */
package com.cybenor.gemstonepower.block.entity;

import com.cybenor.gemstonepower.block.ElectrumCableBlock;
import com.cybenor.gemstonepower.config.ServerConfig;
import com.cybenor.gemstonepower.network.energy.EnergyNetwork;
import com.cybenor.gemstonepower.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

public class ElectrumCableBlockEntity extends NetworkBlockEntity {

    public ElectrumCableBlockEntity(BlockPos pos, BlockState state) {
        // Each cable passes ServerConfig.ENERGY_TRANSFER_RATE as its transfer rate.
        super(ModBlockEntities.ELECTRUM_CABLE.get(), pos, state, ServerConfig.ENERGY_TRANSFER_RATE.get());
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, ElectrumCableBlockEntity blockEntity) {
        blockEntity.updateConnections(level, pos, state);
        blockEntity.refreshNetwork(level, pos, state);
        blockEntity.refreshInputs(level, pos, state);
        blockEntity.distributeEnergy(level, pos, state);
        blockEntity.checkExplode(level, pos, state);
    }

    /**
     * Checks the neighbour at pos.m_121945_(direction.m_122424_()) and sets the property for
     * direction.m_122424_(), so looping over all values covers each face. Each face re-reads the
     * state with m_8055_ before m_46597_, which keeps the changes made by earlier faces in the
     * same loop.
     */
    protected void updateConnections(Level level, BlockPos pos, BlockState state) {
        for (Direction direction : Direction.values()) {
            BlockEntity be = level.m_7702_(pos.m_121945_(direction.m_122424_()));
            
            // A cable connects to any non-network block entity, to another electrum cable, or to a
            // network block exposing energy on the facing side.
            if(be != null && (!(be instanceof NetworkBlockEntity) || be instanceof ElectrumCableBlockEntity || be.getCapability(ForgeCapabilities.ENERGY, direction).isPresent())) {
                level.m_46597_(pos, level.m_8055_(pos).m_61124_(ElectrumCableBlock.CONNECTIONS.get(direction.m_122424_()), true));
                this.m_155232_(level, pos, state);
            } else {
                level.m_46597_(pos, level.m_8055_(pos).m_61124_(ElectrumCableBlock.CONNECTIONS.get(direction.m_122424_()), false));
                this.m_155232_(level, pos, state);
            }
        }
    }

    /**
     * Creates a network if there is none, refreshes it, registers this cable, then merges each
     * touching cable's network with this one.
     */
    protected void refreshNetwork(Level level, BlockPos pos, BlockState state) {
        if (this.network == null) {
            this.network = new EnergyNetwork();
        }

        this.network.refresh();

        if (this.network == null) {
            this.network = new EnergyNetwork();
        }

        this.network.registerToNetwork(this);
        this.m_6596_();

        for (Direction direction : Direction.values()) {
            BlockEntity be = level.m_7702_(pos.m_121945_(direction.m_122424_()));
            // Every neighbouring cable's network is merged, so all touching cables end in one;
            // merging a network that is already this one does nothing.
            if (be != null && be instanceof ElectrumCableBlockEntity cable && cable.network != null) {
                cable.network.merge(this.network);
                this.m_155232_(level, pos, state);
            }
        }
    }
}
