/*
 * Tests the Neme Repair System. A helper sets up a guarded area through the block's screen, saves
 * a blueprint, then breaks a guarded block and lets 20 ticks pass. The tests cover repairing from
 * the chest, the screen and render output, exact versus reckless mode, setting clamps and the
 * on/off switches.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.lit;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.Test;

class NemeRepairSystemTest {
    /**
     * A repair block at x 64 0 set on its screen to the area x+1..x+2, 63..65, 0..3 (the block at
     * x+1 64 0 in it), its blueprint saved, with a chest of the given items beside it.
     */
    private static NemeRepairSystemBlockEntity guard(int x, String block, String chestItem) {
        // Each "type n v" fills screen field n, the first three being the offset and the last
        // three the size, as the getters later confirm. "click 10" saves the blueprint and "close"
        // leaves the screen.
        run("place " + x + " 64 0 efield:nemerepairsystem", "place " + (x + 1) + " 64 0 " + block,
                "place " + x + " 64 1 chest", "insert " + x + " 64 1 " + chestItem + " 3", "tp " + x + " 64 2", "hold empty",
                "use " + x + " 64 0", "type 0 1", "type 1 -1", "type 2 0", "type 3 2", "type 4 3", "type 5 4", "click 10", "close");
        // A single tick with energy is enough to light the block.
        run("energy " + x + " 64 0 10000", "tick");
        assertTrue(lit(x, 64, 0));
        // 20 ticks gives the repair time to run once the guarded block is gone.
        run("break " + (x + 1) + " 64 0", "tick 20");
        return TestGame.blockEntity(x, 64, 0);
    }

    @Test
    void theScreenSavesTheBlueprintThatIsRepairedFromTheChestBesideAndShowsItsBounds() {
        NemeRepairSystemBlockEntity repair = guard(30000, "stone", "stone");
        assertEquals(List.of(1, -1, 0, 2, 3, 4), List.of(repair.getOffsetX(), repair.getOffsetY(), repair.getOffsetZ(),
                repair.getSizeX(), repair.getSizeY(), repair.getSizeZ()));
        assertEquals(Blocks.STONE, TestGame.level().getBlockState(new BlockPos(30001, 64, 0)).getBlock());
        // Three items went into the chest; one was taken for the repair.
        assertEquals(2, ((ChestBlockEntity) TestGame.blockEntity(30000, 64, 1)).getItem(0).getCount());

        run("use 30000 64 0", "click 7");
        assertTrue(run("screen").containsAll(List.of("text: Neme Repair System", "text: Offset", "text: Size", "text: Blueprint")));
        run("close");
        // The outline uses the offset as its corner and adds the size, (1,-1,0) to (3,2,4), and is
        // also shown in world coordinates in cyan.
        assertTrue(run("render").contains("line box AABB[1.0, -1.0, 0.0] -> [3.0, 2.0, 4.0] (world AABB[30001.0, 63.0, 0.0] -> [30003.0, 66.0, 4.0]) colour 0.15 0.95 1.00 1.00"));

        // The blueprint is saved under the world's generated folder in efield/structures, named by
        // the entity's display name.
        Path file = TestGame.level().getServer().getWorldPath(LevelResource.GENERATED_DIR)
                .resolve("efield/structures/" + repair.getBlueprintDisplayName() + ".nbt");
        assertTrue(Files.exists(file));
        run("break 30000 64 0");
        // Breaking the block removes the file through the block's onRemove.
        assertFalse(Files.exists(file));
    }

    @Test
    void exactModeWaitsForTheItemWhileRecklessModeTakesAnyBlock() {
        guard(31000, "stone", "glass");
        // The blueprint asks for stone and the chest holds only glass, so in the default mode the
        // spot stays empty.
        assertTrue(TestGame.level().getBlockState(new BlockPos(31001, 64, 0)).isAir());
        // "click 8" switches on the mode that places whatever block the chest offers.
        run("use 31000 64 0", "click 8", "close", "tick 20");
        assertEquals(Blocks.GLASS, TestGame.level().getBlockState(new BlockPos(31001, 64, 0)).getBlock());
        assertEquals(Items.GLASS, ((ChestBlockEntity) TestGame.blockEntity(31000, 64, 1)).getItem(0).getItem());
        // One of the three glass was used.
        assertEquals(2, ((ChestBlockEntity) TestGame.blockEntity(31000, 64, 1)).getItem(0).getCount());
    }

    @Test
    void settingsAreClampedAndRedstoneOrWorkOffSwitchItOff() {
        NemeRepairSystemBlockEntity repair = guard(32000, "stone", "stone");
        // Offsets are clamped to -128..128 and sizes to 1..128, so -500 becomes -128, 500 becomes
        // 128, 0 becomes 1 and 1000 becomes 128.
        repair.applySettings(-500, 0, 500, 0, 1000, 1, false, true, false);
        assertEquals(-128, repair.getOffsetX());
        assertEquals(128, repair.getOffsetZ());
        assertEquals(1, repair.getSizeX());
        assertEquals(128, repair.getSizeY());
        // The last flag is false, so the block goes dark.
        assertFalse(lit(32000, 64, 0));
        // With the last flag true again the block lights up.
        repair.applySettings(1, 0, 0, 1, 1, 1, false, true, true);
        assertTrue(lit(32000, 64, 0));
        run("place 32000 65 0 redstone_block");
        // A powered block above reaches the entity through neighborChanged and turns it off.
        assertFalse(lit(32000, 64, 0));
    }
}
