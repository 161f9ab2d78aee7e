/*
 * Drives the void proxy block through TestGame's scripted commands. Each test places a proxy at
 * its own x, charges it and waits until it is lit, then opens its screen to type and submit a
 * radius, or spawns arrows and ticks once. It then checks which arrows were removed, what energy
 * is left, and that the radius is clamped, including after a reload. The hook before each test
 * clears entities and empties the hand, so no arrow or held item carries over between tests.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.arrow;
import static cc.zenbevia.efield.TestGame.energy;
import static cc.zenbevia.efield.TestGame.lit;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.zenbevia.efield.server.block.VoidProxyBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.projectile.Arrow;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class VoidProxyTest {
    @BeforeEach
    void clear() {
        TestGame.clearEntities();
        // An empty hand matters because using the block while holding stone opens no screen, as
        // the last assertion of the second test shows.
        run("hold empty");
    }

    /**
     * Reads the block entity at height 64 and z 0 on the server, so every proxy in these tests
     * sits on that line.
     */
    private static VoidProxyBlockEntity proxy(int x) {
        return TestGame.blockEntity(x, 64, 0);
    }

    /** Places a charged proxy at x 64 0 and waits out its startup. */
    private static void activeProxy(int x, int fe) {
        // The asserted light after the 160 ticks is what lets later arrow checks assume the proxy
        // is working.
        run("place " + x + " 64 0 efield:voidproxy", "energy " + x + " 64 0 " + fe, "tick 160");
        assertTrue(lit(x, 64, 0));
    }

    @Test
    void theScreenSetsTheRadiusAndAnIncomingArrowIsErased() {
        activeProxy(10000, 100000);
        run("tp 10000 64 3", "use 10000 64 0");
        assertTrue(run("screen").containsAll(List.of("text: Void Proxy", "text: Radius", "text: Range: 8 to 32")));
        // The reply to a type command ends with the box's text in quotes, and the regex keeps only
        // that quoted text.
        assertEquals("20", run("type 0 20").get(0).replaceAll(".*\"(.*)\"", "$1"));
        run("click 1");
        assertEquals(20, proxy(10000).getRadius());
        // Reading the client level as well proves the submitted radius reached the client, not
        // just the server block entity.
        assertEquals(20, ((VoidProxyBlockEntity) TestGame.MINECRAFT.level.getBlockEntity(new BlockPos(10000, 64, 0))).getRadius());

        // The arrow starts 15 blocks east of the proxy and moves west at 0.5 a tick, so it is
        // inside a 20-block sphere and flying inward.
        Arrow incoming = arrow(10015.5, 64.5, 0.5, -0.5, 0, 0);
        run("tick");
        assertTrue(incoming.isRemoved());
        // ceil(0.5 x 20 x 2000) plus the idle drain of the activation tick and this one.
        assertEquals(100000 - 20000 - 2 * 90, energy(10000, 64, 0));
    }

    @Test
    void theBoxTakesTwoDigitsAndSavedRadiiAreClampedOrIgnoredFromAfar() {
        activeProxy(11000, 1000);
        run("tp 11000 64 3", "use 11000 64 0");
        // The box keeps at most two characters, so typing 123 leaves 12.
        assertTrue(run("type 0 123").get(0).endsWith("\"12\""));
        run("type 0 32", "click 1");
        assertEquals(32, proxy(11000).getRadius());
        run("use 11000 64 0", "type 0 5", "click 1");
        // 5 is below the range shown on the screen, so it is raised to 8.
        assertEquals(8, proxy(11000).getRadius());
        // Submitting an empty box sets 8 rather than keeping the earlier 32.
        run("use 11000 64 0", "type 0 32", "click 1", "use 11000 64 0", "type 0", "click 1");
        assertEquals(8, proxy(11000).getRadius());
        // At 20 blocks away the submitted 30 is ignored and the radius stays 8.
        run("tp 11000 64 20", "use 11000 64 0", "type 0 30", "click 1");
        assertEquals(8, proxy(11000).getRadius());
        run("hold stone", "use 11000 64 0");
        assertEquals(null, TestGame.MINECRAFT.screen);
    }

    @Test
    void onlyArrowsInsideTheSphereFlyingInwardAreTakenAndCostsRoundUp() {
        activeProxy(12000, 100000);
        // With the default radius of 8, this arrow is 4 blocks out and heading west, which is
        // inward, so it is taken. The next arrow is 4 blocks south but flies further south, and
        // the third is 10 blocks out, beyond 8.
        Arrow inward = arrow(12004.5, 64.5, 0.5, -0.30001, 0, 0);
        Arrow outward = arrow(12000.5, 64.5, 4.5, 0, 0, 0.5);
        Arrow outside = arrow(12010.5, 64.5, 0.5, -0.5, 0, 0);
        run("tick");
        assertTrue(inward.isRemoved());
        assertFalse(outward.isRemoved());
        assertFalse(outside.isRemoved());
        // ceil(0.30001 x 8 x 2000) = ceil(4800.16)
        assertEquals(100000 - 4801 - 2 * 90, energy(12000, 64, 0));
    }

    @Test
    void anUnaffordableArrowPassesUnlessTheStoreIsAboveHalf() {
        activeProxy(13000, 1000);
        // At speed 1 and radius 8 this arrow would cost 16000, far more than the 1000 stored, so
        // it passes through.
        Arrow costly = arrow(13004.5, 64.5, 0.5, -1, 0, 0);
        run("tick");
        assertFalse(costly.isRemoved());

        activeProxy(14000, 300000);
        // A speed of 1e9 makes the cost far exceed 300000, yet the arrow is still erased. The
        // store drains to 0 and the proxy goes dark.
        Arrow overflowing = arrow(14004.5, 64.5, 0.5, -1.0e9, 0, 0);
        run("tick");
        assertTrue(overflowing.isRemoved());
        assertEquals(0, energy(14000, 64, 0));
        assertFalse(lit(14000, 64, 0));
    }

    @Test
    void reloadKeepsTheRadiusClampedAndDefaultsAMissingOne() {
        run("place 15000 64 0 efield:voidproxy");
        CompoundTag tag = new CompoundTag();
        // 99 is above the 32 limit; the reload that follows must clamp it.
        tag.putInt("Radius", 99);
        proxy(15000).loadAdditional(tag, TestGame.level().registryAccess());
        run("reload 15000 64 0");
        assertEquals(32, proxy(15000).getRadius());
        // Loading a tag with no Radius key gives 8 at once, with no reload needed.
        proxy(15000).loadAdditional(new CompoundTag(), TestGame.level().registryAccess());
        assertEquals(8, proxy(15000).getRadius());
    }
}
