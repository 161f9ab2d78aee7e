// Stand-in for Minecraft 1.21.1: base unchecked NBT exception.
package net.minecraft.nbt;

public class NbtException extends RuntimeException {
    public NbtException(String message) {
        super(message);
    }
}
