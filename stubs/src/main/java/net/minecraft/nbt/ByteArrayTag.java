// Stand-in for Minecraft 1.21.1: NBT byte array tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) { this.data = data; }

    public ByteArrayTag(List<Byte> data) {
        this.data = new byte[data.size()];
        for (int i = 0; i < this.data.length; i++) this.data[i] = data.get(i) == null ? 0 : data.get(i);
    }

    public byte[] getAsByteArray() { return data; }
    public int size() { return data.length; }

    @Override public byte getId() { return TAG_BYTE_ARRAY; }
    @Override public ByteArrayTag copy() { return new ByteArrayTag(data.clone()); }
    @Override public void write(DataOutput output) throws IOException { output.writeInt(data.length); output.write(data); }
    @Override public int sizeInBytes() { return 24 + data.length; }
    @Override public String toString() { return getAsString(); }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteArrayTag t && Arrays.equals(t.data, data)); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
