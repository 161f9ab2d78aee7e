// Stand-in for Minecraft 1.21.1: NBT long tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag implements Tag {
    private final long data;

    private LongTag(long data) { this.data = data; }

    public static LongTag valueOf(long data) { return new LongTag(data); }

    @Override public byte getId() { return TAG_LONG; }
    @Override public LongTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeLong(data); }
    @Override public String toString() { return data + "L"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof LongTag t && t.data == data); }
    @Override public int hashCode() { return Long.hashCode(data); }
}
