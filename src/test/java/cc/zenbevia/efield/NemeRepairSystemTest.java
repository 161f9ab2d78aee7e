package cc.zenbevia.efield;

import static cc.zenbevia.efield.TestGame.lit;
import static cc.zenbevia.efield.TestGame.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cc.zenbevia.efield.network.SetNemeRepairSystemPacket;
import cc.zenbevia.efield.server.block.NemeRepairSystemBlockEntity;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

class NemeRepairSystemTest {
    /** A repair block at x 64 0 guarding x+1 64 0 (a one-block area), with a chest of the given items beside it. */
    private static NemeRepairSystemBlockEntity guard(int x, String block, String chestItem) {
        run("place " + x + " 64 0 efield:nemerepairsystem", "place " + (x + 1) + " 64 0 " + block,
                "place " + x + " 64 1 chest", "insert " + x + " 64 1 " + chestItem + " 3", "tp " + x + " 64 2");
        PacketDistributor.sendToServer(new SetNemeRepairSystemPacket(new BlockPos(x, 64, 0), 1, 0, 0, 1, 1, 1, false, true, true, true));
        run("energy " + x + " 64 0 10000", "tick");
        assertTrue(lit(x, 64, 0));
        run("break " + (x + 1) + " 64 0", "tick 20");
        return TestGame.blockEntity(x, 64, 0);
    }

    @Test
    void theSavedBlueprintIsRepairedFromTheChestBeside() {
        NemeRepairSystemBlockEntity repair = guard(30000, "stone", "stone");
        assertEquals(Blocks.STONE, TestGame.level().getBlockState(new BlockPos(30001, 64, 0)).getBlock());
        assertEquals(2, ((ChestBlockEntity) TestGame.blockEntity(30000, 64, 1)).getItem(0).getCount());

        Path file = TestGame.level().getServer().getWorldPath(LevelResource.GENERATED_DIR)
                .resolve("efield/structures/" + repair.getBlueprintDisplayName() + ".nbt");
        assertTrue(Files.exists(file));
        run("break 30000 64 0");
        assertFalse(Files.exists(file));
    }

    @Test
    void exactModeWaitsForTheItemWhileRecklessModeTakesAnyBlock() {
        NemeRepairSystemBlockEntity repair = guard(31000, "stone", "glass");
        assertTrue(TestGame.level().getBlockState(new BlockPos(31001, 64, 0)).isAir());
        repair.applySettings(1, 0, 0, 1, 1, 1, false, false, true);
        run("tick 20");
        assertEquals(Blocks.GLASS, TestGame.level().getBlockState(new BlockPos(31001, 64, 0)).getBlock());
        assertEquals(Items.GLASS, ((ChestBlockEntity) TestGame.blockEntity(31000, 64, 1)).getItem(0).getItem());
        assertEquals(2, ((ChestBlockEntity) TestGame.blockEntity(31000, 64, 1)).getItem(0).getCount());
    }

    @Test
    void settingsAreClampedAndRedstoneOrWorkOffSwitchItOff() {
        NemeRepairSystemBlockEntity repair = guard(32000, "stone", "stone");
        repair.applySettings(-500, 0, 500, 0, 1000, 1, false, true, false);
        assertEquals(-128, repair.getOffsetX());
        assertEquals(128, repair.getOffsetZ());
        assertEquals(1, repair.getSizeX());
        assertEquals(128, repair.getSizeY());
        assertFalse(lit(32000, 64, 0));
        repair.applySettings(1, 0, 0, 1, 1, 1, false, true, true);
        assertTrue(lit(32000, 64, 0));
        run("place 32000 65 0 redstone_block");
        assertFalse(lit(32000, 64, 0));
    }
}
