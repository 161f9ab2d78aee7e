// Stand-in for Minecraft 1.21.1: NBT float tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag implements Tag {
    private final float data;

    private FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return new FloatTag(data); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeFloat(data); }
    @Override public String toString() { return data + "f"; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof FloatTag t && t.data == data); }
    @Override public int hashCode() { return Float.floatToIntBits(data); }
}
