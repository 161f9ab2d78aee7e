/*
 * Tests the Klein Field, a one-sided field that absorbs arrows flying at its guarded face, pays
 * for each catch and gets energy back for it. Each test uses its own x so the fields do not
 * overlap. They cover the facing set by placement, the catch cube and its cost limits, heat drain
 * above half a store, and shutdown on a full store.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.arrow;
import static cc.zenbevia.efield.TestGame.energy;
import static cc.zenbevia.efield.TestGame.lit;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.zenbevia.efield.server.block.KleinFieldEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class KleinFieldTest {
    @BeforeEach
    void clear() {
        TestGame.clearEntities();
    }

    /**
     * Casts to Energy so that tests can write the store directly with setEnergy, past the
     * per-offer limit.
     */
    private static Energy store(int x) {
        return (Energy) ((KleinFieldEntity) TestGame.blockEntity(x, 64, 0)).getEnergyStorage();
    }

    @Test
    void placedLookingEastItGuardsTheWestAndAbsorbsAnIncomingArrow() {
        run("place 20000 64 0 efield:kleinfield east");
        // Placed by a player looking east, the block faces west, which is the side it guards.
        assertEquals(Direction.WEST, TestGame.level().getBlockState(new BlockPos(20000, 64, 0)).getValue(BlockStateProperties.HORIZONTAL_FACING));
        // The store holds 512000, but one offer of 400000 is accepted only up to 256000.
        assertEquals(List.of("received 256000 FE (stored 256000 / 512000)"), run("energy 20000 64 0 400000"));
        run("tick 160");
        assertTrue(lit(20000, 64, 0));
        // Five blocks west of the block, flying east at speed 1, straight at the guarded face.
        Arrow incoming = arrow(19994.5, 64.5, 0.5, 1, 0, 0);
        run("tick");
        assertTrue(incoming.isRemoved());
        // stored - 2000 + 2 x 2000, then this tick's idle drain; the activation tick drained 90 too.
        assertEquals(256000 - 90 + 2000 - 90, energy(20000, 64, 0));
    }

    @Test
    void onlyArrowsInTheCubeFlyingAtTheFaceAreTakenAndUnaffordableOnesPass() {
        // 160 ticks is the startup time before the field turns on.
        run("place 21000 64 0 efield:kleinfield east", "energy 21000 64 0 20000", "tick 160");
        // The non-matching arrows: one flies away west, one starts 10.5 blocks out, one sits on
        // the east side, and one is 6 blocks off to the side in z.
        Arrow away = arrow(20995.5, 64.5, 0.5, -1, 0, 0);
        Arrow beyond = arrow(20989.5, 64.5, 0.5, 1, 0, 0);
        Arrow behind = arrow(21003.5, 64.5, 0.5, -1, 0, 0);
        Arrow aside = arrow(20995.5, 64.5, 6.5, 1, 0, 0);
        // The speed-30 arrow is in the cube and heading for the face, but the store cannot pay for
        // it, so it passes.
        Arrow costly = arrow(20995.5, 65.5, 0.5, 30, 0, 0);
        Arrow cheap = arrow(20996.5, 63.5, 0.5, 0.5, 0, 0);
        run("tick");
        for (Arrow kept : List.of(away, beyond, behind, aside, costly)) assertFalse(kept.isRemoved());
        assertTrue(cheap.isRemoved());
        // The half-speed arrow nets +1000, half of what the speed-1 arrow netted in the first
        // test.
        assertEquals(20000 - 90 + 1000 - 90, energy(21000, 64, 0));
    }

    @Test
    void heatAboveHalfDrainsToHalfAndAFullStoreSwitchesItOff() {
        run("place 22000 64 0 efield:kleinfield east", "energy 22000 64 0 20000", "tick 160");
        // 10 FE above half of 512000.
        store(22000).setEnergy(256010);
        run("tick");
        // 20 of heat, but not below half, then the idle drain.
        assertEquals(256000 - 90, energy(22000, 64, 0));
        store(22000).setEnergy(512000);
        run("tick");
        assertFalse(lit(22000, 64, 0));
        // After this tick the store holds 20 FE less than full, yet an offer of 1000 is refused
        // entirely.
        assertEquals(List.of("received 0 FE (stored 511980 / 512000)"), run("energy 22000 64 0 1000"));
    }
}
