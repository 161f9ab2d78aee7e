/*
 * Tests the three push fields, each far from the others. The Energy Field starts after 20 ticks,
 * the ComGra Field after 160 and the Celestial Aegis after 1200. Each pays per pushed arrow and
 * can also drain 90 per tick while on. The tests also cover switching off by redstone, running out
 * of energy, and keeping energy, redstone state and startup countdown across a reload.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.arrow;
import static cc.zenbevia.efield.TestGame.energy;
import static cc.zenbevia.efield.TestGame.lit;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Energy Field, ComGra Field and Celestial Aegis, each far from the others. */
class PushFieldTest {
    @BeforeEach
    void clear() {
        TestGame.clearEntities();
    }

    @Test
    void energyFieldStartsAndPushesAnIncomingArrowOutward() {
        run("place 1000 64 0 efield:efield", "energy 1000 64 0 16000", "tick 19");
        // 19 ticks is one short of the Energy Field's startup.
        assertFalse(lit(1000, 64, 0));
        run("tick");
        assertTrue(lit(1000, 64, 0));
        Arrow incoming = arrow(1003.5, 64.5, 0.5, -0.5, 0, 0);
        run("tick");
        // A speed-0.5 arrow heading in is sent back outward at 1.5.
        assertEquals(new Vec3(1.5, 0, 0), incoming.getDeltaMovement());
        // The push took half of the 16000.
        assertEquals(8000, energy(1000, 64, 0));
    }

    @Test
    void comGraFieldDeflectsOnlyIncomingArrowsInsideItsRadius() {
        run("place 2000 64 0 efield:comgrafield", "energy 2000 64 0 100000", "tick 160");
        assertTrue(lit(2000, 64, 0));
        Arrow incoming = arrow(2010.5, 64.5, 0.5, -1, 0, 0);
        // This arrow is moving away, and the next one is beyond the radius; neither changes.
        Arrow outgoing = arrow(2000.5, 64.5, 5.5, 0, 0, 1);
        Arrow outside = arrow(2020.5, 64.5, 0.5, -1, 0, 0);
        run("tick");
        assertEquals(new Vec3(2, 0, 0), incoming.getDeltaMovement());
        assertEquals(new Vec3(0, 0, 1), outgoing.getDeltaMovement());
        assertEquals(new Vec3(-1, 0, 0), outside.getDeltaMovement());
        // One deflection and two ticks of idle drain (the activation tick and this one).
        assertEquals(100000 - 16000 - 2 * 90, energy(2000, 64, 0));
    }

    @Test
    void celestialAegisPushesAcrossItsWideRadius() {
        // One tick before the 1200-tick startup the Aegis is still dark.
        run("place 3000 64 0 efield:celestialaegis", "energy 3000 64 0 40000", "tick 1199");
        assertFalse(lit(3000, 64, 0));
        run("tick");
        assertTrue(lit(3000, 64, 0));
        // An arrow 40 blocks out is still inside the Aegis radius.
        Arrow incoming = arrow(3040.5, 64.5, 0.5, -1, 0, 0);
        run("tick");
        assertEquals(new Vec3(2, 0, 0), incoming.getDeltaMovement());
        assertEquals(40000 - 16000 - 2 * 90, energy(3000, 64, 0));
    }

    @Test
    void redstoneSwitchesAFieldOffAtOnceAndItsRemovalRestartsTheCountdown() {
        run("place 4000 64 0 efield:efield", "energy 4000 64 0 16000", "tick 20");
        assertTrue(lit(4000, 64, 0));
        run("place 4001 64 0 redstone_block");
        // Redstone turns the field off in the same step, with no countdown.
        assertFalse(lit(4000, 64, 0));
        Arrow incoming = arrow(4003.5, 64.5, 0.5, -0.5, 0, 0);
        run("tick");
        assertEquals(new Vec3(-0.5, 0, 0), incoming.getDeltaMovement());
        // The neighbour update counts once, as the signal changes.
        run("break 4001 64 0", "tick 18");
        assertFalse(lit(4000, 64, 0));
        // The neighbour update, 18 ticks and this tick make 20, the full startup again.
        run("tick");
        assertTrue(lit(4000, 64, 0));
    }

    @Test
    void aFieldThatCannotPayStopsPushingAndSwitchesOff() {
        // 8000 pays for one push only.
        run("place 5000 64 0 efield:efield", "energy 5000 64 0 8000", "tick 20");
        Arrow first = arrow(5003.5, 64.5, 0.5, -0.5, 0, 0);
        Arrow second = arrow(5000.5, 64.5, 3.5, 0, 0, -0.5);
        run("tick");
        assertEquals(0, energy(5000, 64, 0));
        assertEquals(new Vec3(1.5, 0, 0), first.getDeltaMovement());
        // After the first push the store is empty, so the second arrow keeps its velocity.
        assertEquals(new Vec3(0, 0, -0.5), second.getDeltaMovement());
        run("tick");
        // On the next tick the empty field switches itself off.
        assertFalse(lit(5000, 64, 0));
    }

    @Test
    void reloadKeepsEnergyRedstoneAndTheStartupCountdown() {
        // Redstone arrives on the 7th tick, before the ComGra Field's 160-tick startup ends.
        run("place 6000 64 0 efield:comgrafield", "energy 6000 64 0 20000", "tick 7", "place 6000 65 0 redstone_block");
        CompoundTag before = TestGame.blockEntity(6000, 64, 0).saveWithoutMetadata(TestGame.level().registryAccess());
        assertTrue(before.getBoolean("HasRedstone"));
        run("break 6000 65 0", "tick 3", "reload 6000 64 0");
        CompoundTag after = TestGame.blockEntity(6000, 64, 0).saveWithoutMetadata(TestGame.level().registryAccess());
        // No energy was spent, because the field never turned on before the reload.
        assertEquals(20000, after.getInt("Energy"));
        assertFalse(after.getBoolean("HasRedstone"));
        // The countdown survives the reload, still running and not reset to 0.
        assertTrue(after.getInt("StartupTimer") > 0);
        run("place 6000 65 0 redstone_block", "reload 6000 64 0");
        // Redstone placed again is kept across a second reload.
        assertTrue(TestGame.blockEntity(6000, 64, 0).saveWithoutMetadata(TestGame.level().registryAccess()).getBoolean("HasRedstone"));
    }
}
