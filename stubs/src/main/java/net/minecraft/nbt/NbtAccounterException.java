// Stand-in for Minecraft 1.21.1: thrown when NBT reading exceeds its size or depth quota.
package net.minecraft.nbt;

public class NbtAccounterException extends NbtException {
    public NbtAccounterException(String message) {
        super(message);
    }
}
