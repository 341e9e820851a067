package com.cybenor.gemstonepower.network.energy;

import com.cybenor.gemstonepower.block.entity.NetworkBlockEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Cables joined into one network, sharing a single energy buffer.
 */
public class EnergyNetwork {
    private final List<NetworkBlockEntity> cables = new ArrayList<>();
    private int energy;

    public void registerToNetwork(NetworkBlockEntity cable) {
        if (!this.cables.contains(cable)) {
            this.cables.add(cable);
        }

        cable.network = this;
    }

    // Moves the other network's cables and energy into this one
    public void merge(EnergyNetwork other) {
        if (other == this) {
            return;
        }

        for (NetworkBlockEntity cable : other.cables) {
            registerToNetwork(cable);
        }

        this.energy += other.energy;
        other.cables.clear();
        other.energy = 0;
    }

    // Forgets cables that were removed or now belong to another network
    public void refresh() {
        this.cables.removeIf(cable -> cable.m_58901_() || cable.network != this);
    }

    public int getEnergy() {
        return this.energy;
    }

    public void addEnergy(int amount) {
        this.energy += amount;
    }

    public void removeEnergy(int amount) {
        this.energy -= amount;
    }

    public int getCableCount() {
        return this.cables.size();
    }
}
