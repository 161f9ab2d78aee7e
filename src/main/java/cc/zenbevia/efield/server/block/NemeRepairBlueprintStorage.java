/*
 * Records a box of blocks from a server level as a blueprint, writes it as a compressed
 * structure-format NBT file under the world's generated folder in efield/structures, and reads it
 * back. capture walks the box, skipping unloaded and air positions, and asks
 * NemeRepairBlockEntityData for each block's preserved data. save writes the file and then caches
 * the blueprint by name. get checks for the file before using the cache and evicts stale entries,
 * so a cached blueprint is returned only while its file exists. Saving, deleting and missing-file
 * lookups also evict the vanilla structure manager's entry for efield:name.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.Efield;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelResource;

public final class NemeRepairBlueprintStorage {
    /**
     * Keyed only by blueprint name, so one name maps to one cached blueprint. ConcurrentHashMap
     * allows access from several threads.
     */
    private static final Map<String, Blueprint> CACHE = new ConcurrentHashMap<>();

    private NemeRepairBlueprintStorage() {
    }

    /**
     * Builds the name from epoch seconds followed by six lowercase hex characters taken from a
     * name-based UUID of the dimension and origin. The same dimension and origin always give the
     * same suffix, so two names for one origin differ only by the second. The result uses only
     * digits and lowercase hex, which isValidName accepts.
     */
    public static String createName(Level level, BlockPos origin) {
        long timestamp = Instant.now().getEpochSecond();
        String seed = level.dimension().location() + ":" + origin.getX() + "," + origin.getY() + "," + origin.getZ();
        String suffix = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "").substring(0, 6).toLowerCase(Locale.ROOT);
        return Long.toString(timestamp) + suffix;
    }

    /**
     * Iterates x, then y, then z, and stores positions relative to origin. A size component of
     * zero or less gives no blocks. The full size is kept even when positions are skipped.
     */
    public static Blueprint capture(ServerLevel level, BlockPos origin, Vec3i size) {
        List<BlueprintBlock> blocks = new ArrayList<>();
        for (int x = 0; x < size.getX(); x++) {
            for (int y = 0; y < size.getY(); y++) {
                for (int z = 0; z < size.getZ(); z++) {
                    BlockPos pos = origin.offset(x, y, z);
                    if (!level.isLoaded(pos)) {
                        continue;
                    }

                    BlockState state = level.getBlockState(pos);
                    if (state.isAir()) {
                        continue;
                    }

                    CompoundTag blockEntityData = NemeRepairBlockEntityData.capture(state, level.getBlockEntity(pos), level.registryAccess());
                    blocks.add(new BlueprintBlock(x, y, z, state, blockEntityData));
                }
            }
        }

        return new Blueprint(size.getX(), size.getY(), size.getZ(), blocks);
    }

    /**
     * Returns false without writing for an invalid name. Parent directories are created first. An
     * IOException propagates before the cache is touched, so the cache changes only after a
     * successful write.
     */
    public static boolean save(ServerLevel level, String name, Blueprint blueprint) throws IOException {
        if (!isValidName(name)) {
            return false;
        }

        Path path = getPath(level, name);
        Files.createDirectories(path.getParent());
        NbtIo.writeCompressed(blueprint.toStructureTag(), path);
        CACHE.put(name, blueprint);
        // Evicting efield:name makes the structure manager read the new file instead of a
        // previously loaded template.
        removeVanillaStructureCache(level, name);
        return true;
    }

    /**
     * The file check comes before the cache, so deleting the file outside this class makes the
     * next lookup drop the cached entry and return null. An unreadable or malformed file is logged
     * and also gives null.
     */
    @Nullable
    public static Blueprint get(Level level, String name) {
        if (level == null || !isValidName(name)) {
            return null;
        }

        Path path = getPath(level, name);
        if (!Files.exists(path)) {
            CACHE.remove(name);
            removeVanillaStructureCache(level, name);
            return null;
        }

        Blueprint cached = CACHE.get(name);
        if (cached != null) {
            return cached;
        }

        try {
            // Reads with no size limit on the accounted heap.
            CompoundTag tag = NbtIo.readCompressed(path, NbtAccounter.unlimitedHeap());
            Blueprint blueprint = Blueprint.fromStructureTag(tag);
            CACHE.put(name, blueprint);
            return blueprint;
        } catch (IOException | IllegalArgumentException exception) {
            CACHE.remove(name);
            Efield.LOGGER.warn("Failed to load Neme Repair System blueprint {}", name, exception);
            return null;
        }
    }

    /**
     * Has the side effect of loading and caching the blueprint when its file exists.
     */
    public static boolean hasBlueprint(Level level, String name) {
        return get(level, name) != null;
    }

    /**
     * Both caches are cleared before the file is removed, and a failed deletion is logged rather
     * than thrown.
     */
    public static void delete(Level level, String name) {
        if (level == null || !isValidName(name)) {
            return;
        }

        CACHE.remove(name);
        removeVanillaStructureCache(level, name);
        try {
            Files.deleteIfExists(getPath(level, name));
        } catch (IOException exception) {
            Efield.LOGGER.warn("Failed to delete Neme Repair System blueprint {}", name, exception);
        }
    }

    private static boolean isValidName(String name) {
        // The pattern allows no dots or separators, so the resolved file stays directly in the
        // structures folder and the name is also a valid resource path.
        return name != null && name.matches("[a-z0-9_-]+");
    }

    /**
     * Throws IllegalStateException when the level has no server, and get, delete and save do not
     * catch it.
     */
    private static Path getPath(Level level, String name) {
        MinecraftServer server = level.getServer();
        if (server == null) {
            throw new IllegalStateException("Blueprint path requested without a server");
        }

        return server.getWorldPath(LevelResource.GENERATED_DIR)
                .resolve("efield")
                .resolve("structures")
                .resolve(name + ".nbt");
    }

    private static void removeVanillaStructureCache(Level level, String name) {
        MinecraftServer server = level.getServer();
        if (server == null || !isValidName(name)) {
            return;
        }

        ResourceLocation structureId = ResourceLocation.fromNamespaceAndPath("efield", name);
        server.getStructureManager().remove(structureId);
    }

    /**
     * Immutable snapshot of the box size and its non-air blocks, with the block list copied into
     * an unmodifiable list.
     */
    public static class Blueprint {
        private final int sizeX;
        private final int sizeY;
        private final int sizeZ;
        private final List<BlueprintBlock> blocks;

        public Blueprint(int sizeX, int sizeY, int sizeZ, List<BlueprintBlock> blocks) {
            this.sizeX = sizeX;
            this.sizeY = sizeY;
            this.sizeZ = sizeZ;
            this.blocks = List.copyOf(blocks);
        }

        public List<BlueprintBlock> blocks() {
            return this.blocks;
        }

        /**
         * Follows the vanilla structure template layout: data version, size, palette, blocks and
         * an empty entities list.
         */
        private CompoundTag toStructureTag() {
            CompoundTag tag = new CompoundTag();
            NbtUtils.addCurrentDataVersion(tag);
            tag.put("size", intList(this.sizeX, this.sizeY, this.sizeZ));
            tag.put("palette", writePalette());
            tag.put("blocks", writeBlocks());
            tag.put("entities", new ListTag());
            return tag;
        }

        /**
         * Appends each distinct state once, in first-seen order, and its list position is its
         * index. States A, B, A give the palette [A, B].
         */
        private ListTag writePalette() {
            ListTag palette = new ListTag();
            Map<BlockState, Integer> indexes = new LinkedHashMap<>();
            for (BlueprintBlock block : this.blocks) {
                indexes.computeIfAbsent(block.state, state -> {
                    palette.add(NbtUtils.writeBlockState(state));
                    return palette.size() - 1;
                });
            }
            return palette;
        }

        private ListTag writeBlocks() {
            ListTag blocks = new ListTag();
            Map<BlockState, Integer> indexes = new LinkedHashMap<>();
            for (BlueprintBlock block : this.blocks) {
                // indexes.size() is read before insertion, so indexes run 0, 1, 2 in the same
                // first-seen order as writePalette. A, B, A map to A=0 and B=1, matching the
                // palette.
                indexes.computeIfAbsent(block.state, state -> indexes.size());
            }

            for (BlueprintBlock block : this.blocks) {
                CompoundTag entry = new CompoundTag();
                entry.put("pos", intList(block.x, block.y, block.z));
                entry.putInt("state", indexes.get(block.state));
                // Null or empty block entity data is left out, and reading it back then gives
                // null.
                if (block.blockEntityData != null && !block.blockEntityData.isEmpty()) {
                    entry.put("nbt", block.blockEntityData.copy());
                }
                blocks.add(entry);
            }
            return blocks;
        }

        /**
         * A size list shorter than three throws IllegalArgumentException, which get catches. Block
         * entries with a short pos or a state index outside the palette are skipped, and the
         * entities list is not read.
         */
        private static Blueprint fromStructureTag(CompoundTag tag) {
            ListTag sizeTag = tag.getList("size", Tag.TAG_INT);
            if (sizeTag.size() < 3) {
                throw new IllegalArgumentException("Missing structure size");
            }

            int sizeX = sizeTag.getInt(0);
            int sizeY = sizeTag.getInt(1);
            int sizeZ = sizeTag.getInt(2);

            ListTag paletteTag = tag.getList("palette", Tag.TAG_COMPOUND);
            List<BlockState> palette = new ArrayList<>();
            for (int i = 0; i < paletteTag.size(); i++) {
                palette.add(NbtUtils.readBlockState(BuiltInRegistries.BLOCK.asLookup(), paletteTag.getCompound(i)));
            }

            List<BlueprintBlock> blocks = new ArrayList<>();
            ListTag blocksTag = tag.getList("blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < blocksTag.size(); i++) {
                CompoundTag entry = blocksTag.getCompound(i);
                ListTag posTag = entry.getList("pos", Tag.TAG_INT);
                int stateIndex = entry.getInt("state");
                if (posTag.size() < 3 || stateIndex < 0 || stateIndex >= palette.size()) {
                    continue;
                }

                CompoundTag blockEntityData = entry.contains("nbt", Tag.TAG_COMPOUND) ? entry.getCompound("nbt").copy() : null;
                blocks.add(new BlueprintBlock(posTag.getInt(0), posTag.getInt(1), posTag.getInt(2), palette.get(stateIndex), blockEntityData));
            }

            return new Blueprint(sizeX, sizeY, sizeZ, blocks);
        }

        private static ListTag intList(int x, int y, int z) {
            ListTag list = new ListTag();
            list.add(IntTag.valueOf(x));
            list.add(IntTag.valueOf(y));
            list.add(IntTag.valueOf(z));
            return list;
        }
    }

    /**
     * One block at a position relative to the blueprint origin. Block entity data is copied both
     * on construction and on read, so callers cannot change the stored tag.
     */
    public static class BlueprintBlock {
        private final int x;
        private final int y;
        private final int z;
        private final BlockState state;
        @Nullable
        private final CompoundTag blockEntityData;

        public BlueprintBlock(int x, int y, int z, BlockState state, @Nullable CompoundTag blockEntityData) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.state = state;
            this.blockEntityData = blockEntityData == null ? null : blockEntityData.copy();
        }

        public BlockPos relativePos() {
            return new BlockPos(this.x, this.y, this.z);
        }

        public BlockState state() {
            return this.state;
        }

        @Nullable
        public CompoundTag blockEntityData() {
            return this.blockEntityData == null ? null : this.blockEntityData.copy();
        }

    }
}
