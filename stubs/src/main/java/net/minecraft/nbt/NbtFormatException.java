// Stand-in for Minecraft 1.21.1: thrown on malformed binary NBT.
package net.minecraft.nbt;

public class NbtFormatException extends NbtException {
    public NbtFormatException(String message) {
        super(message);
    }
}
