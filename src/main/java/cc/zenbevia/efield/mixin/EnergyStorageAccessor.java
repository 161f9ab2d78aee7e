package cc.zenbevia.efield.mixin;

import net.neoforged.neoforge.energy.EnergyStorage;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * remap is off because energy is a NeoForge field name. The setter writes it directly and bypasses
 * the transfer limits.
 */
@Mixin(value = EnergyStorage.class, remap = false)
public interface EnergyStorageAccessor {
    @Accessor("energy")
    void setEnergy(int energy);

}
