/*
 * Tests the rules that repair blocks follow. A region of the running level is captured as a
 * blueprint, saved as a compressed structure NBT file under the world's generated folder, and read
 * back through the storage, including from a file its cache has not seen. Block-entity data is
 * filtered down to allow-listed keys, while copycats keep their whole tag. Copycats also turn
 * their material and ingredients into extra repair items. The level comes through TestGameAccess
 * because this class lives in another package.
 */
package cc.zenbevia.efield.server.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.content.decoration.copycat.CopycatBlockEntity;
import com.simibubi.create.content.decoration.copycat.CopycatPanelBlock;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.storage.LevelResource;

import org.junit.jupiter.api.Test;

class NemeRepairRulesTest {
    /**
     * The same empty registry access is handed to every capture call as its provider.
     */
    private static final RegistryAccess REGISTRIES = RegistryAccess.EMPTY;

    private static ServerLevel level() {
        // The second and third tests call this only to reach the running TestGame before they
        // touch blocks and items; they ignore the returned level.
        return cc.zenbevia.efield.TestGameAccess.level();
    }

    @Test
    void blueprintsAreWrittenAsStructureFilesAndReadBack() throws Exception {
        ServerLevel level = level();
        // Three of the four cells in the 2 by 2 by 1 box get blocks, and the upper cell at x 1
        // stays air. The assertion that the file holds three blocks shows the air cell is not
        // written.
        level.setBlock(new BlockPos(40000, 64, 0), Blocks.STONE.defaultBlockState(), 3);
        level.setBlock(new BlockPos(40001, 64, 0), Blocks.GLASS.defaultBlockState(), 3);
        level.setBlock(new BlockPos(40000, 65, 0), Blocks.STONE.defaultBlockState(), 3);
        // The capture starts at this corner and spans 2 in x, 2 in y and 1 in z, so the written
        // size is 2, 2, 1.
        var blueprint = NemeRepairBlueprintStorage.capture(level, new BlockPos(40000, 64, 0), new Vec3i(2, 2, 1));
        assertTrue(NemeRepairBlueprintStorage.save(level, "roundtrip", blueprint));

        Path dir = level.getServer().getWorldPath(LevelResource.GENERATED_DIR).resolve("efield/structures");
        CompoundTag tag = NbtIo.readCompressed(dir.resolve("roundtrip.nbt"), NbtAccounter.unlimitedHeap());
        assertEquals(3955, tag.getInt("DataVersion"));
        assertEquals(List.of(2, 2, 1), ints(tag.getList("size", Tag.TAG_INT)));
        ListTag palette = tag.getList("palette", Tag.TAG_COMPOUND);
        // Only the first two palette entries are checked: stone is at index 0 and glass at index
        // 1.
        assertEquals(List.of("minecraft:stone", "minecraft:glass"), List.of(palette.getCompound(0).getString("Name"), palette.getCompound(1).getString("Name")));
        assertEquals(3, tag.getList("blocks", Tag.TAG_COMPOUND).size());
        assertEquals(0, tag.getList("entities", Tag.TAG_COMPOUND).size());

        // A file the cache has not seen is read from disk.
        Files.copy(dir.resolve("roundtrip.nbt"), dir.resolve("copied.nbt"));
        var read = NemeRepairBlueprintStorage.get(level, "copied");
        assertEquals(3, read.blocks().size());
        // Relative positions are measured from the capture corner, so the glass placed at x 40001
        // reads back at relative x 1.
        assertEquals(Blocks.GLASS, read.blocks().stream().filter(b -> b.relativePos().getX() == 1).findFirst().orElseThrow().state().getBlock());
    }

    /**
     * Reads only the first three ints, which is all a size entry holds.
     */
    private static List<Integer> ints(ListTag list) {
        return List.of(list.getInt(0), list.getInt(1), list.getInt(2));
    }

    @Test
    void onlyAllowListedKeysSurviveAndDeniedKeysAreDroppedInsideThem() {
        level();
        // The anonymous subclass writes its extra keys first and then the chest's own data, so one
        // tag mixes kept, denied and nested keys.
        BlockEntity custom = new ChestBlockEntity(new BlockPos(40010, 64, 0), Blocks.CHEST.defaultBlockState()) {
            @Override
            protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
                tag.putString("facing", "north");
                tag.putFloat("rotationAngle", 90f);
                tag.putString("CustomName", "box");
                CompoundTag controller = new CompoundTag();
                controller.putInt("x", 1);
                controller.putInt("Energy", 5);
                controller.put("Items", new ListTag());
                tag.put("controller", controller);
                super.saveAdditional(tag, registries);
            }
        };
        CompoundTag kept = NemeRepairBlockEntityData.capture(Blocks.CHEST.defaultBlockState(), custom, REGISTRIES);
        // facing and rotationAngle are kept and CustomName is dropped. controller keeps only x,
        // since Energy and Items inside it are dropped. The chest's own data and the id and
        // position fields are also dropped.
        assertEquals("{facing:\"north\",rotationAngle:90.0f,controller:{x:1}}", kept.toString());

        ChestBlockEntity plainChest = new ChestBlockEntity(new BlockPos(40011, 64, 0), Blocks.CHEST.defaultBlockState());
        plainChest.setItem(0, new ItemStack(Items.STONE, 5));
        // A plain chest with items has no allow-listed key left, so capture returns null instead
        // of an empty tag.
        assertNull(NemeRepairBlockEntityData.capture(Blocks.CHEST.defaultBlockState(), plainChest, REGISTRIES));

        CopycatBlockEntity copycat = new CopycatBlockEntity(new BlockPos(40012, 64, 0), CopycatPanelBlock.BLOCK.defaultBlockState());
        copycat.setMaterial(Blocks.GLASS.defaultBlockState(), new ItemStack(Items.GLASS));
        CompoundTag whole = NemeRepairBlockEntityData.capture(CopycatPanelBlock.BLOCK.defaultBlockState(), copycat, REGISTRIES);
        // A copycat keeps its whole saved tag, id and position included. The glass Item keeps
        // count 1 because only one item is stored.
        assertEquals("{Item:{id:\"minecraft:glass\",count:1},Material:{Name:\"minecraft:glass\"},id:\"create:copycat\",x:40012,y:64,z:0}", whole.toString());
    }

    @Test
    void copycatsAlsoNeedTheItemsTheirDataNames() {
        level();
        CompoundTag material = new CompoundTag();
        material.putString("Name", "minecraft:glass");
        CompoundTag data = new CompoundTag();
        data.put("Material", material);
        ListTag ingredients = new ListTag();
        CompoundTag ingot = new CompoundTag();
        ingot.putString("id", "minecraft:iron_ingot");
        ingot.putInt("count", 3);
        ingredients.add(ingot);
        data.put("ingredients", ingredients);

        // The material name gives one glass and the ingredients list gives three iron ingots,
        // returned material first.
        var requirements = NemeRepairBlockEntityData.getAdditionalRepairItems(CopycatPanelBlock.BLOCK.defaultBlockState(), data);
        assertEquals(List.of(new NemeRepairBlockEntityData.ItemRequirement(Items.GLASS, 1), new NemeRepairBlockEntityData.ItemRequirement(Items.IRON_INGOT, 3)), requirements);
        // The same data on a non-copycat block gives no extra items.
        assertEquals(List.of(), NemeRepairBlockEntityData.getAdditionalRepairItems(Blocks.STONE.defaultBlockState(), data));
    }
}
