// Stand-in for Minecraft 1.21.1: NBT short tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag implements Tag {
    private final short data;

    private ShortTag(short data) { this.data = data; }

    public static ShortTag valueOf(short data) { return new ShortTag(data); }

    @Override public byte getId() { return TAG_SHORT; }
    @Override public ShortTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeShort(data); }
    @Override public String toString() { return data + "s"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ShortTag t && t.data == data); }
    @Override public int hashCode() { return data; }
}
