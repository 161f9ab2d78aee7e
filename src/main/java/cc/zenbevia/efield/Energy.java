package cc.zenbevia.efield;

import net.neoforged.neoforge.energy.EnergyStorage;

/**
 * The FE store of every efield block entity. Besides the capped transfers of EnergyStorage, the
 * block entities write and spend their own energy directly.
 */
public class Energy extends EnergyStorage {
    public Energy(int capacity, int maxReceive, int maxExtract) {
        super(capacity, maxReceive, maxExtract);
    }

    /**
     * Writes the stored energy directly, bypassing the transfer limits, kept within 0..capacity.
     */
    public void setEnergy(int energy) {
        this.energy = Math.max(0, Math.min(this.capacity, energy));
    }

    /**
     * Takes the given amount, never going below 0.
     */
    public void consumeEnergy(int amount) {
        setEnergy(this.energy - amount);
    }
}
