// Stand-in for Minecraft 1.21.1: the byte/depth quota for NBT reading; only the unlimited one is used, so it tracks nothing.
package net.minecraft.nbt;

public class NbtAccounter {
    public static NbtAccounter unlimitedHeap() { return new NbtAccounter(); }
}
