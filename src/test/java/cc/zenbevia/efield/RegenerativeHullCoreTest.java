/*
 * Tests the Regenerative Hull Core, which builds a wall in front of itself from the blocks in its
 * slots. The tests cover setting up the wall through its screen or applySettings, the order in
 * which blocks are placed, how the selection box follows the facing, clamping of screen input,
 * moving stacks by shift-click, and the drops when the core is broken.
 */
package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.lit;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.zenbevia.efield.client.screen.RegenerativeHullCoreScreen;
import cc.zenbevia.efield.server.block.RegenerativeHullCoreBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RegenerativeHullCoreTest {
    @BeforeEach
    void clear() {
        TestGame.clearEntities();
        // Each test starts with empty hands, so a "use" opens the core's screen instead of using a
        // held item.
        run("hold empty");
    }

    private static RegenerativeHullCoreBlockEntity core(int x) {
        return TestGame.blockEntity(x, 64, 0);
    }

    @Test
    void theMenuSetsTheWallAndTheCoreFillsItFromItsSlots() {
        run("place 50000 64 0 efield:regenerativehullcore north", "tp 50000 64 -2", "use 50000 64 0");
        assertInstanceOf(RegenerativeHullCoreScreen.class, TestGame.MINECRAFT.screen);
        // Key code 257 is Enter, which submits the typed fields; the up distance 0 and the lit
        // core confirm the settings took effect.
        run("type 0 1", "type 1 0", "type 2 0", "type 3 0", "type 4 0", "key 257", "click 5", "click 6");
        assertEquals(0, core(50000).getUpDistance());
        assertTrue(lit(50000, 64, 0));
        // The outline is the single block ahead at z 1..2, drawn in green.
        assertTrue(run("render").contains("line box AABB[0.0, 0.0, 1.0] -> [1.0, 1.0, 2.0] (world AABB[50000.0, 64.0, 1.0] -> [50001.0, 65.0, 2.0]) colour 0.20 1.00 0.35 1.00"));
        run("insert 50000 64 0 stone 2", "energy 50000 64 0 20000", "tick 4");
        // Placed looking north, it faces south: the wall is the block ahead at z + 1.
        assertEquals(Blocks.STONE, TestGame.level().getBlockState(new BlockPos(50000, 64, 1)).getBlock());
        // One of the two stone was placed, and one stays in slot 0.
        assertEquals(1, core(50000).getItems().getStackInSlot(0).getCount());
        assertEquals(4000, core(50000).getEnergyStored());
    }

    @Test
    void theWallFillsNearestColumnFirstThenTheBottomRowLeftToRightThenTheRowAbove() {
        run("place 51000 64 0 efield:regenerativehullcore west", "insert 51000 64 0 stone 9", "energy 51000 64 0 64000");
        core(51000).applySettings(2, 1, 0, 1, 1, false, true);
        // Facing east, left is north: a wall 3 wide and 2 high in the near column, then the next column.
        for (BlockPos next : List.of(new BlockPos(51001, 64, -1), new BlockPos(51001, 64, 0), new BlockPos(51001, 64, 1), new BlockPos(51001, 65, -1))) {
            assertTrue(TestGame.level().getBlockState(next).isAir());
            // One block is placed every 4 ticks.
            run("tick 4");
            assertEquals(Blocks.STONE, TestGame.level().getBlockState(next).getBlock());
        }
    }

    @Test
    void theSelectionBoxTurnsWithTheFacing() {
        run("place 52000 64 0 efield:regenerativehullcore north", "place 52002 64 0 efield:regenerativehullcore east");
        // Both cores get identical settings and differ only in facing.
        for (int x = 52000; x <= 52002; x += 2) core(x).applySettings(3, 1, 2, 1, 4, false, false);
        assertEquals(new AABB(-4, -2, 1, 2, 2, 4).toString(), core(52000).getRelativeSelectionBox().toString());
        // The north-placed core spans x -4..2 and z 1..4; the east-placed one has these spans
        // swapped between axes, as z -4..2 and x -3..0.
        assertEquals(new AABB(-3, -2, -4, 0, 2, 2).toString(), core(52002).getRelativeSelectionBox().toString());
        run("tp 52000 64 -2", "use 52000 64 0", "type 0 999", "type 1 200", "key 257");
        assertEquals(128, core(52000).getForwardDistance());
        // The typed 999 and 200 are clamped to 128.
        assertEquals(128, core(52000).getUpDistance());
        run("close");
    }

    @Test
    void shiftClicksMoveStacksBetweenCoreAndInventoryAndBreakingDropsTheSlots() {
        run("place 53000 64 0 efield:regenerativehullcore north", "tp 53000 64 -2", "use 53000 64 0", "give glass 20");
        // In the menu, player inventory index i sits at slot 36 + i, so this finds the menu slot
        // of the held glass.
        int hotbar = 36 + TestGame.level().getServer().getPlayer().getInventory().items.indexOf(
                TestGame.level().getServer().getPlayer().getInventory().items.stream().filter(s -> s.is(Items.GLASS)).findFirst().orElseThrow());
        run("slot " + hotbar + " shift");
        assertEquals(20, core(53000).getItems().getStackInSlot(0).getCount());
        run("slot 0 shift");
        assertTrue(core(53000).getItems().getStackInSlot(0).isEmpty());
        // The stack sent back to the inventory is in menu slot 44, and shift-clicking it puts it
        // into the core again, so breaking drops it with the block item.
        run("slot 44 shift", "close", "break 53000 64 0");
        List<ItemEntity> drops = TestGame.level().getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(53000, 64, 0)).inflate(1));
        // Sorted so that the order of the drop entities does not matter.
        assertEquals(List.of("1 efield:regenerativehullcore", "20 minecraft:glass"), drops.stream().map(e -> e.getItem().toString()).sorted().toList());
    }
}
