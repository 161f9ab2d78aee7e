// Stand-in for Minecraft 1.21.1: NBT byte array tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.StringJoiner;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }
    @Override public void write(DataOutput output) throws IOException { output.writeInt(data.length); output.write(data); }

    @Override
    public String toString() {
        StringJoiner s = new StringJoiner(",", "[B;", "]");
        for (byte v : data) s.add(v + "B");
        return s.toString();
    }

    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteArrayTag t && Arrays.equals(t.data, data)); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
