/*
 * Captures a block entity's saved data so a block can be rebuilt later, and restores that data
 * when the block is placed again. For most blocks, capture keeps only top-level keys that look
 * like orientation or connection state, strips nested inventory, fluid and energy entries, and
 * drops unsupported tag types. For blocks whose registry path contains "copycat", it keeps the
 * whole saved tag. At rebuild time, getAdditionalRepairItems lists the items named by a copycat's
 * Item or Material entries, and getVisualItemForPlacement picks the stack to show. place sets the
 * block, reapplies the data through apply, then runs setPlacedBy. One config flag gates capturing,
 * applying and listing requirements.
 */
package cc.zenbevia.efield.server.block;

import cc.zenbevia.efield.ModConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

final class NemeRepairBlockEntityData {
    /**
     * Top-level keys kept for non-copycat blocks, matched after lowercasing. isAllowedGeneralKey
     * also accepts any key containing facing, direction, connection, controller or rotation, so a
     * key like "FacingDir" passes even though it is not listed here.
     */
    private static final Set<String> GENERAL_ALLOWED_KEYS = Set.of(
            "axis",
            "connection",
            "connections",
            "connect",
            "connected",
            "controller",
            "controller_pos",
            "controllerpos",
            "direction",
            "down",
            "east",
            "enabled",
            "face",
            "facing",
            "half",
            "hinge",
            "left",
            "lit",
            "material",
            "mirror",
            "mode",
            "north",
            "open",
            "opened",
            "part",
            "powered",
            "powering",
            "right",
            "rot",
            "rotation",
            "shape",
            "side",
            "sides",
            "south",
            "state",
            "type",
            "up",
            "waterlogged",
            "west"
    );

    /**
     * Keys removed from any nested compound inside an allowed top-level value, matched after
     * lowercasing. For example, "Items" inside a kept compound is dropped together with its whole
     * subtree.
     */
    private static final Set<String> NESTED_DENY_KEYS = Set.of(
            "customname",
            "custom_name",
            "energy",
            "fluid",
            "fluids",
            "inventory",
            "item",
            "items",
            "lock",
            "loottable",
            "loottableseed",
            "progress",
            "recipesused",
            "tank",
            "tanks"
    );

    private NemeRepairBlockEntityData() {
    }

    /**
     * Returns null when the flag is off, there is no block entity, the saved tag is empty, or
     * nothing survives filtering, so callers treat null as nothing to restore. Copycat blocks are
     * saved with full metadata and returned as a copy. Other blocks are saved without metadata,
     * and each top-level key must pass isAllowedGeneralKey while its value must survive
     * sanitizeValue. For example, {facing:"north", Items:[...]} becomes {facing:"north"}.
     */
    @Nullable
    static CompoundTag capture(BlockState existingState, @Nullable BlockEntity blockEntity, HolderLookup.Provider registries) {
        if (!ModConfig.NEME_REPAIR_PRESERVE_BLOCK_ENTITY_DATA.get() || blockEntity == null) {
            return null;
        }

        CompoundTag fullTag = isCopycatBlock(existingState)
                ? blockEntity.saveWithFullMetadata(registries)
                : blockEntity.saveWithoutMetadata(registries);
        if (fullTag.isEmpty()) {
            return null;
        }

        if (isCopycatBlock(existingState)) {
            return fullTag.copy();
        }

        CompoundTag preservedTag = new CompoundTag();
        for (String key : fullTag.getAllKeys()) {
            if (!isAllowedGeneralKey(key)) {
                continue;
            }

            Tag sanitizedValue = sanitizeValue(fullTag.get(key));
            if (sanitizedValue != null) {
                preservedTag.put(key, sanitizedValue);
            }
        }

        return preservedTag.isEmpty() ? null : preservedTag;
    }

    /**
     * Only copycat blocks produce extra items. A top-level Item wins, and Material is read only
     * when Item yields nothing. collectNestedRequirements then scans the rest of the tag starting
     * at an empty path, so those two top-level keys are not counted twice. Results are keyed by
     * item id, keep first-seen order, and keep the highest count seen for each item.
     */
    static List<ItemRequirement> getAdditionalRepairItems(BlockState currentState, @Nullable CompoundTag preservedBlockEntityData) {
        if (!ModConfig.NEME_REPAIR_PRESERVE_BLOCK_ENTITY_DATA.get()
                || preservedBlockEntityData == null
                || !isCopycatBlock(currentState)) {
            return List.of();
        }

        Map<String, ItemRequirement> requirements = new LinkedHashMap<>();

        // getCompound gives an empty compound for a missing key, which requirementFromItemTag
        // rejects, so the Material fallback runs.
        ItemRequirement topLevelItemRequirement = requirementFromItemTag(preservedBlockEntityData.getCompound("Item"));
        if (topLevelItemRequirement != null) {
            addRequirement(requirements, topLevelItemRequirement);
        } else {
            ItemRequirement materialRequirement = requirementFromMaterialTag(preservedBlockEntityData.getCompound("Material"));
            if (materialRequirement != null) {
                addRequirement(requirements, materialRequirement);
            }
        }

        collectNestedRequirements(preservedBlockEntityData, requirements, "");
        return requirements.isEmpty() ? List.of() : List.copyOf(requirements.values());
    }

    /**
     * Reads an item-stack-shaped compound whose string id names a registered, non-air item. The
     * count comes from int "count", otherwise from byte "Count"; when neither is present it is 0,
     * and Math.max raises it (or any negative value) to 1. For example,
     * {id:"minecraft:oak_planks", count:3} gives oak_planks x3, and {id:"minecraft:stone"} gives
     * stone x1.
     */
    @Nullable
    private static ItemRequirement requirementFromItemTag(CompoundTag itemTag) {
        if (itemTag.isEmpty() || !itemTag.contains("id", Tag.TAG_STRING)) {
            return null;
        }

        ResourceLocation itemId = ResourceLocation.tryParse(itemTag.getString("id"));
        if (itemId == null || !BuiltInRegistries.ITEM.containsKey(itemId)) {
            return null;
        }

        Item item = BuiltInRegistries.ITEM.get(itemId);
        if (item == Items.AIR) {
            return null;
        }

        int count = itemTag.contains("count", Tag.TAG_INT)
                ? itemTag.getInt("count")
                : itemTag.getByte("Count");
        return new ItemRequirement(item, Math.max(1, count));
    }

    /**
     * Reads a block-state-shaped compound whose Name is a registered block. It yields a
     * requirement only when that block's item form is a BlockItem, and the count is always 1.
     */
    @Nullable
    private static ItemRequirement requirementFromMaterialTag(CompoundTag materialTag) {
        if (materialTag.isEmpty() || !materialTag.contains("Name", Tag.TAG_STRING)) {
            return null;
        }

        ResourceLocation blockId = ResourceLocation.tryParse(materialTag.getString("Name"));
        if (blockId == null || !BuiltInRegistries.BLOCK.containsKey(blockId)) {
            return null;
        }

        Item item = BuiltInRegistries.BLOCK.get(blockId).asItem();
        if (item == Items.AIR || !(item instanceof BlockItem)) {
            return null;
        }

        return new ItemRequirement(item, 1);
    }

    /**
     * Walks compounds and lists recursively. A compound that parses as an item stack is counted
     * and not descended into. Otherwise, if its key looks like a material key, it is also tried as
     * a block state, and then it is descended into. The path string only matters for being empty
     * or not, which marks the top level.
     */
    private static void collectNestedRequirements(CompoundTag source, Map<String, ItemRequirement> requirements, String path) {
        for (String key : source.getAllKeys()) {
            String normalizedKey = normalizeKey(key);
            // At the top level, the Item and Material keys were already handled by
            // getAdditionalRepairItems and are skipped. At deeper levels, every key is scanned.
            if (!path.isEmpty() || (!"item".equals(normalizedKey) && !"material".equals(normalizedKey))) {
                Tag value = source.get(key);
                if (value instanceof CompoundTag compoundTag) {
                    ItemRequirement requirement = requirementFromItemTag(compoundTag);
                    if (requirement != null) {
                        addRequirement(requirements, requirement);
                        // Skipping the descent means a stack's own inner data is never scanned for
                        // further items.
                        continue;
                    }

                    if (looksLikeMaterialKey(normalizedKey)) {
                        ItemRequirement materialRequirement = requirementFromMaterialTag(compoundTag);
                        if (materialRequirement != null) {
                            addRequirement(requirements, materialRequirement);
                        }
                    }

                    collectNestedRequirements(compoundTag, requirements, path + "/" + normalizedKey);
                    continue;
                }

                if (value instanceof ListTag listTag) {
                    // A list inherits material context from its key name, because list elements
                    // have no key of their own.
                    collectNestedRequirements(listTag, requirements, looksLikeMaterialKey(normalizedKey));
                }
            }
        }
    }

    /**
     * Material context also passes into nested lists. Compounds inside a list are scanned as nested
     * levels, so their Item and Material keys are read.
     */
    private static void collectNestedRequirements(ListTag source, Map<String, ItemRequirement> requirements, boolean materialContext) {
        for (Tag rawValue : source) {
            if (rawValue instanceof CompoundTag compoundTag) {
                ItemRequirement requirement = requirementFromItemTag(compoundTag);
                if (requirement != null) {
                    addRequirement(requirements, requirement);
                    continue;
                }

                // Material context comes only from the enclosing key name, for example a list
                // stored under "inner_material".
                if (materialContext) {
                    ItemRequirement materialRequirement = requirementFromMaterialTag(compoundTag);
                    if (materialRequirement != null) {
                        addRequirement(requirements, materialRequirement);
                    }
                }

                collectNestedRequirements(compoundTag, requirements, "/");
            } else if (rawValue instanceof ListTag nestedList) {
                // Nested lists keep the same material context as the list that holds them.
                collectNestedRequirements(nestedList, requirements, materialContext);
            }
        }
    }

    /**
     * Substring test on an already lowercased key, so "inner_material" and "textures" both match.
     */
    private static boolean looksLikeMaterialKey(String key) {
        return key.contains("material") || key.contains("texture") || key.contains("ingredient");
    }

    /**
     * Merges by registry id string and keeps the larger count rather than summing. For example,
     * planks x2 then planks x5 stores x5, and a later planks x3 leaves x5 in place.
     */
    private static void addRequirement(Map<String, ItemRequirement> requirements, ItemRequirement requirement) {
        String key = BuiltInRegistries.ITEM.getKey(requirement.item()).toString();
        ItemRequirement existing = requirements.get(key);
        if (existing == null || requirement.count() > existing.count()) {
            requirements.put(key, requirement);
        }
    }

    /**
     * For non-copycat blocks or null data, returns the argument itself. For copycat blocks,
     * returns a copy that gains an Item entry built from Material when Item is absent, so the
     * restored data always carries a stack-form entry whenever Material can be read.
     */
    static CompoundTag normalizedCopycatData(BlockState currentState, @Nullable CompoundTag blockEntityData, HolderLookup.Provider registries) {
        if (blockEntityData == null || !isCopycatBlock(currentState)) {
            return blockEntityData;
        }

        CompoundTag normalized = blockEntityData.copy();
        if (!normalized.contains("Item", Tag.TAG_COMPOUND)) {
            ItemRequirement materialRequirement = requirementFromMaterialTag(normalized.getCompound("Material"));
            if (materialRequirement != null) {
                // The stack saved here has count 1, because material requirements are always
                // created with count 1.
                Tag savedStack = materialRequirement.asStack().save(registries);
                if (savedStack instanceof CompoundTag savedStackTag) {
                    normalized.put("Item", savedStackTag);
                }
            }
        }

        return normalized;
    }

    /**
     * For copycat blocks, tries Item, then Material. Otherwise, and whenever both fail, falls back
     * to the block's own item, and returns EMPTY when that item is air.
     */
    static ItemStack getVisualItemForPlacement(BlockState currentState, @Nullable CompoundTag blockEntityData) {
        if (blockEntityData != null && isCopycatBlock(currentState)) {
            ItemRequirement itemRequirement = requirementFromItemTag(blockEntityData.getCompound("Item"));
            if (itemRequirement == null) {
                itemRequirement = requirementFromMaterialTag(blockEntityData.getCompound("Material"));
            }

            if (itemRequirement != null) {
                return itemRequirement.asStack();
            }
        }

        Item item = currentState.getBlock().asItem();
        if (item == Items.AIR) {
            return ItemStack.EMPTY;
        }

        return new ItemStack(item);
    }

    /**
     * Must run after the block is set, because it reads the block entity already at pos and does
     * nothing when there is none.
     */
    static void apply(Level level, BlockPos pos, @Nullable CompoundTag preservedBlockEntityData) {
        if (!ModConfig.NEME_REPAIR_PRESERVE_BLOCK_ENTITY_DATA.get() || preservedBlockEntityData == null) {
            return;
        }

        BlockState currentState = level.getBlockState(pos);
        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null) {
            return;
        }

        CompoundTag restoredData = normalizedCopycatData(currentState, preservedBlockEntityData, level.registryAccess());
        if (restoredData == null) {
            return;
        }

        // Overwrites the saved coordinates with the target position, so copycat data saved with
        // full metadata does not keep the position it was captured from.
        restoredData.putInt("x", pos.getX());
        restoredData.putInt("y", pos.getY());
        restoredData.putInt("z", pos.getZ());

        // setChanged, blockEntityChanged and sendBlockUpdated follow so the change is saved and
        // the block is re-sent to clients.
        CustomData.of(restoredData).loadInto(blockEntity, level.registryAccess());
        blockEntity.setChanged();
        level.blockEntityChanged(pos);
        level.sendBlockUpdated(pos, currentState, currentState, Block.UPDATE_ALL);
    }

    static void place(Level level, BlockPos pos, BlockState targetState, @Nullable CompoundTag preservedBlockEntityData, ItemStack placedStack) {
        // UPDATE_ALL is UPDATE_NEIGHBORS plus UPDATE_CLIENTS. Copycat blocks are instead set
        // without notifying neighbours, and UPDATE_KNOWN_SHAPE suppresses shape updates.
        level.setBlock(pos, targetState, isCopycatBlock(targetState) ? (Block.UPDATE_CLIENTS | Block.UPDATE_KNOWN_SHAPE) : Block.UPDATE_ALL);
        apply(level, pos, preservedBlockEntityData);

        // setPlacedBy runs after the data is applied, so the callback sees the restored block
        // entity. It receives a null placer.
        try {
            targetState.getBlock().setPlacedBy(level, pos, targetState, null, placedStack);
        } catch (Exception ignored) {
            // Placement callback without a placer is best-effort; failures are ignored.
        }
    }

    /**
     * Loads the stack's BLOCK_ENTITY_DATA component into the block entity at pos. A missing or
     * empty component, or no block entity, does nothing, and the block is re-synced only when
     * loadInto reports success.
     */
    static void applyBlockEntityComponent(Level level, BlockPos pos, ItemStack stack) {
        CustomData customData = stack.get(DataComponents.BLOCK_ENTITY_DATA);
        if (customData == null || customData.isEmpty()) {
            return;
        }

        BlockEntity blockEntity = level.getBlockEntity(pos);
        if (blockEntity == null || !customData.loadInto(blockEntity, level.registryAccess())) {
            return;
        }

        BlockState state = level.getBlockState(pos);
        blockEntity.setChanged();
        level.blockEntityChanged(pos);
        level.sendBlockUpdated(pos, state, state, Block.UPDATE_ALL);
    }

    /**
     * Purely name based: any block in any namespace whose registry path contains "copycat", such
     * as "copycat_panel", counts as a copycat.
     */
    static boolean isCopycatBlock(BlockState currentState) {
        ResourceLocation registryName = BuiltInRegistries.BLOCK.getKey(currentState.getBlock());
        return registryName != null && registryName.getPath().contains("copycat");
    }

    /**
     * Exact match against the allowed set after lowercasing, or a substring match on the five
     * listed stems.
     */
    private static boolean isAllowedGeneralKey(String key) {
        String normalizedKey = normalizeKey(key);
        return GENERAL_ALLOWED_KEYS.contains(normalizedKey)
                || normalizedKey.contains("facing")
                || normalizedKey.contains("direction")
                || normalizedKey.contains("connection")
                || normalizedKey.contains("controller")
                || normalizedKey.contains("rotation");
    }

    /**
     * Numbers and strings are copied as they are. Compounds and lists are filtered recursively.
     * Any other tag type, such as the array tags, gives null, and null makes the parent drop the
     * entry.
     */
    @Nullable
    private static Tag sanitizeValue(@Nullable Tag value) {
        if (value == null) {
            return null;
        }

        return switch (value.getId()) {
            case Tag.TAG_BYTE, Tag.TAG_SHORT, Tag.TAG_INT, Tag.TAG_LONG, Tag.TAG_FLOAT, Tag.TAG_DOUBLE, Tag.TAG_STRING -> value.copy();
            case Tag.TAG_COMPOUND -> sanitizeCompound((CompoundTag) value);
            case Tag.TAG_LIST -> sanitizeList((ListTag) value);
            default -> null;
        };
    }

    /**
     * Denied keys are skipped while the original key casing is kept for the survivors. An empty
     * result becomes null, so the parent drops the key as well. For example, {Items:[...],
     * Energy:100} returns null.
     */
    @Nullable
    private static CompoundTag sanitizeCompound(CompoundTag source) {
        CompoundTag sanitized = new CompoundTag();
        for (String childKey : source.getAllKeys()) {
            String normalizedKey = normalizeKey(childKey);
            if (NESTED_DENY_KEYS.contains(normalizedKey)) {
                continue;
            }

            Tag childValue = sanitizeValue(source.get(childKey));
            if (childValue != null) {
                sanitized.put(childKey, childValue);
            }
        }

        return sanitized.isEmpty() ? null : sanitized;
    }

    /**
     * Elements that sanitize to null are removed, so the list can shrink. An empty result becomes
     * null.
     */
    @Nullable
    private static ListTag sanitizeList(ListTag source) {
        List<Tag> values = new ArrayList<>();
        for (Tag rawValue : source) {
            Tag sanitizedValue = sanitizeValue(rawValue);
            if (sanitizedValue != null) {
                values.add(sanitizedValue);
            }
        }

        if (values.isEmpty()) {
            return null;
        }

        ListTag listTag = new ListTag();
        for (Tag value : values) {
            listTag.add(value);
        }
        return listTag;
    }

    private static String normalizeKey(String key) {
        return key.toLowerCase(Locale.ROOT);
    }

    /**
     * Pairs an item with a needed count. matches checks only the item and ignores count, and
     * asStack builds a new stack on each call.
     */
    record ItemRequirement(Item item, int count) {
        boolean matches(ItemStack stack) {
            return !stack.isEmpty() && stack.is(item);
        }

        ItemStack asStack() {
            return new ItemStack(item, count);
        }
    }
}
