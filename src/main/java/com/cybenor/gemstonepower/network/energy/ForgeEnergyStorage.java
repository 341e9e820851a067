/*
 * Extends Forge's EnergyStorage so that changes fire the onEnergyChanged hook, which does nothing
 * here and is left for subclasses to override. The hook fires on receives and extracts that move
 * energy outside simulation, and on every consumeEnergy and deserializeNBT call.
 */
package com.cybenor.gemstonepower.network.energy;

import net.minecraft.nbt.Tag;
import net.minecraftforge.energy.EnergyStorage;

/**
 * Forge energy storage that reports every change through onEnergyChanged.
 */
public class ForgeEnergyStorage extends EnergyStorage {

    public ForgeEnergyStorage(int capacity, int maxReceive, int maxExtract) {
        super(capacity, maxReceive, maxExtract);
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = super.receiveEnergy(maxReceive, simulate);
        // Simulated calls and calls that move nothing skip the hook, so a probe or a full buffer
        // sends no notification.
        if (received > 0 && !simulate) {
            onEnergyChanged();
        }
        return received;
    }

    @Override
    public int extractEnergy(int maxExtract, boolean simulate) {
        int extracted = super.extractEnergy(maxExtract, simulate);
        if (extracted > 0 && !simulate) {
            onEnergyChanged();
        }
        return extracted;
    }

    // Used by the machines themselves; ignores maxExtract and canExtract
    public void consumeEnergy(int amount) {
        // Clamps at zero: with 30 stored, consuming 50 leaves 0. The hook still fires even when
        // nothing changed.
        this.energy = Math.max(0, this.energy - amount);
        onEnergyChanged();
    }

    @Override
    public void deserializeNBT(Tag nbt) {
        super.deserializeNBT(nbt);
        // Fires after loading, so subclasses see the loaded value.
        onEnergyChanged();
    }

    protected void onEnergyChanged() {
    }
}
