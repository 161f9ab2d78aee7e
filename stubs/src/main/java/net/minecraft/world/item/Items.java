// Stand-in for Minecraft 1.21.1: the vanilla items the stand-in game offers.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * A BlockItem here, so it maps the air block to an item; Minecraft's air item is an AirItem,
     * not a BlockItem.
     */
    public static final Item AIR = block(Blocks.AIR);
    public static final Item STONE = block(Blocks.STONE);
    public static final Item GLASS = block(Blocks.GLASS);
    public static final Item CHEST = block(Blocks.CHEST);
    public static final Item REDSTONE_BLOCK = block(Blocks.REDSTONE_BLOCK);
    public static final Item IRON_INGOT = item("iron_ingot", new Item(new Item.Properties()));

    private Items() {}

    private static Item block(Block block) {
        BlockItem item = new BlockItem(block, new Item.Properties());
        item.registerBlocks();
        return item(BuiltInRegistries.BLOCK.getKey(block).getPath(), item);
    }

    private static Item item(String name, Item item) {
        BuiltInRegistries.ITEM.register(ResourceLocation.withDefaultNamespace(name), item);
        return item;
    }
}
