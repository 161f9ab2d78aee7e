/*
 * Checks the shared energy store on an Energy Field block. Direct writes are clamped to 0 and the
 * 256000 capacity, and the block's own spending keeps working while outside extraction returns
 * nothing. An outside offer of 999999 into an empty store is accepted only up to 256000.
 */
package cc.zenbevia.efield;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.Test;

class EnergyTest {
    @Test
    void directWritesStayInRangeAndOffersAreCapped() {
        TestGame.run("place 100 64 100 efield:efield");
        IEnergyStorage storage = ((cc.zenbevia.efield.server.block.EfieldBlockEntity) TestGame.blockEntity(100, 64, 100)).getEnergyStorage();
        Energy energy = (Energy) storage;

        energy.setEnergy(-5);
        assertEquals(0, energy.getEnergyStored());
        // Clamped to the capacity: 300000 becomes 256000.
        energy.setEnergy(300_000);
        assertEquals(256_000, energy.getEnergyStored());
        // The block takes no extraction, yet its own spending works and stops at 0.
        assertEquals(0, energy.extractEnergy(1000, false));
        energy.consumeEnergy(1000);
        // 256000 - 1000 = 255000; the next consumeEnergy of 1000000 is clamped at 0.
        assertEquals(255_000, energy.getEnergyStored());
        energy.consumeEnergy(1_000_000);
        assertEquals(0, energy.getEnergyStored());

        assertEquals(List.of("received 256000 FE (stored 256000 / 256000)"), TestGame.run("energy 100 64 100 999999"));
    }
}
