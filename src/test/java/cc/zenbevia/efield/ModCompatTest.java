/*
 * Runs the fields against the two mods loaded into the test game. Shaolib projectiles must be
 * deflected or erased like arrow entities, at the same cost. Blocks on a moved Sable sub-level
 * must guard the place where the sub-level put them, not their original plot position. Each
 * scenario uses its own far-off x so the fields do not reach each other.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.arrow;
import static cc.zenbevia.efield.TestGame.energy;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.verr1.shaolib.api.projectile.ProjectileInstance;
import com.verr1.shaolib.api.projectile.ShaolibProjectiles;

import java.util.List;

import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The game in these tests runs with Shaolib and Sable loaded. */
class ModCompatTest {
    @BeforeEach
    void clear() {
        TestGame.clearEntities();
        // Shaolib keeps its projectiles apart from level entities, so clearEntities does not
        // remove them; each one is removed here under the reason "test".
        ShaolibProjectiles.activeProjectiles().forEach(p -> ShaolibProjectiles.remove(p.id(), "test"));
    }

    @Test
    void shaolibProjectilesAreDeflectedOrErasedLikeEntities() {
        // Both fields hold 100000, and 160 ticks passes the startup time of both.
        run("place 60000 64 0 efield:comgrafield", "energy 60000 64 0 100000", "place 60100 64 0 efield:voidproxy", "energy 60100 64 0 100000", "tick 160");
        ProjectileInstance incoming = ShaolibProjectiles.spawn("minecraft:overworld", new Vec3(60005.5, 64.5, 0.5), new Vec3(-1, 0, 0));
        ProjectileInstance embedded = ShaolibProjectiles.spawn("minecraft:overworld", new Vec3(60000.5, 64.5, 5.5), new Vec3(0, 0, -1));
        embedded.setEmbedded(true);
        ProjectileInstance elsewhere = ShaolibProjectiles.spawn("minecraft:the_nether", new Vec3(60000.5, 64.5, -5.5), new Vec3(0, 0, 1));
        ProjectileInstance erased = ShaolibProjectiles.spawn("minecraft:overworld", new Vec3(60105.5, 64.5, 0.5), new Vec3(-1, 0, 0));
        run("tick");

        // The incoming projectile is turned around at speed 2, as an arrow would be, and its
        // motion is synced to clients once.
        assertEquals(new Vec3(2, 0, 0), incoming.velocity());
        assertEquals(1, incoming.motionSyncs());
        // An embedded projectile and one in another dimension keep their velocity unchanged.
        assertEquals(new Vec3(0, 0, -1), embedded.velocity());
        assertEquals(new Vec3(0, 0, 1), elsewhere.velocity());
        // One deflection costs 16000, plus the idle drain of 90 on the activation tick and on this
        // tick.
        assertEquals(100000 - 16000 - 2 * 90, energy(60000, 64, 0));

        assertFalse(erased.isAlive());
        // The void proxy removes the projectile with its own reason and pays the same amount as a
        // deflection.
        assertEquals("efield_shield", ShaolibProjectiles.removalReason(erased.id()));
        assertEquals(100000 - 16000 - 2 * 90, energy(60100, 64, 0));
    }

    @Test
    void fieldsOnASableSubLevelGuardWhereTheSubLevelHasMovedThem() {
        // Chunk 4000 0 holds x 64000..64015; its middle block column is x 64008, z 8.
        run("place 64008 64 8 efield:voidproxy", "energy 64008 64 8 100000", "sable 4000 0 0 0 20 0", "tick 160");
        // The arrow at z 33.5 is next to where the sub-level moved the field, and the one at z
        // 12.5 is next to the block's own plot; only the first is taken.
        Arrow atMovedCentre = arrow(64008.5, 64.5, 33.5, 0, 0, -1);
        Arrow atPlotCentre = arrow(64008.5, 64.5, 12.5, 0, 0, -1);
        run("tick");
        assertTrue(atMovedCentre.isRemoved());
        assertFalse(atPlotCentre.isRemoved());

        // A Klein Field facing west, turned by 90 degrees, guards the north.
        run("place 64520 64 8 efield:kleinfield east", "energy 64520 64 8 100000", "sable 4032 0 0 0 0 90", "tick 160");
        Arrow fromNorth = arrow(64520.5, 64.5, 2.5, 0, 0, 0.5);
        Arrow fromWest = arrow(64516.5, 64.5, 8.5, 0.5, 0, 0);
        run("tick");
        assertTrue(fromNorth.isRemoved());
        assertFalse(fromWest.isRemoved());

        // An Energy Field, a ComGra Field and a Celestial Aegis moved 100 blocks south push back
        // an arrow beside their moved centres.
        run("place 65032 64 8 efield:efield", "place 65288 64 8 efield:comgrafield", "place 65544 64 8 efield:celestialaegis",
                "energy 65032 64 8 100000", "energy 65544 64 8 100000", "sable 4064 0 0 0 100 0", "sable 4080 0 0 0 100 0",
                "sable 4096 0 0 0 100 0", "tick 1040", "energy 65288 64 8 100000", "tick 160");
        List<Arrow> incoming = List.of(arrow(65032.5, 64.5, 110.5, 0, 0, -1), arrow(65288.5, 64.5, 110.5, 0, 0, -1),
                arrow(65544.5, 64.5, 110.5, 0, 0, -1));
        run("tick");
        // The Energy Field sends the arrow back at 1.5, and the other two at 2.0.
        assertEquals(List.of(1.5, 2.0, 2.0), incoming.stream().map(arrow -> arrow.getDeltaMovement().z).toList());
    }
}
