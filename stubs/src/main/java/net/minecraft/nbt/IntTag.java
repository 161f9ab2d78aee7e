// Stand-in for Minecraft 1.21.1: NBT int tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag implements Tag {
    private final int data;

    private IntTag(int data) { this.data = data; }

    public static IntTag valueOf(int data) { return new IntTag(data); }

    public int getAsInt() { return data; }

    @Override public byte getId() { return TAG_INT; }
    @Override public IntTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeInt(data); }
    @Override public String toString() { return String.valueOf(data); }
    @Override public boolean equals(Object o) { return this == o || (o instanceof IntTag t && t.data == data); }
    @Override public int hashCode() { return data; }
}
