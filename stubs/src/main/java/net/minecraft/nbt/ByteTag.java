// Stand-in for Minecraft 1.21.1: NBT byte tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag implements Tag {
    private final byte data;

    private ByteTag(byte data) { this.data = data; }

    public static ByteTag valueOf(byte data) { return new ByteTag(data); }

    public static ByteTag valueOf(boolean data) { return new ByteTag((byte) (data ? 1 : 0)); }

    public byte getAsByte() { return data; }

    @Override public byte getId() { return TAG_BYTE; }
    @Override public ByteTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeByte(data); }
    @Override public String toString() { return data + "b"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof ByteTag t && t.data == data); }
    @Override public int hashCode() { return data; }
}
