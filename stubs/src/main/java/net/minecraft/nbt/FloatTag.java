// Stand-in for Minecraft 1.21.1: NBT float tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    public static final FloatTag ZERO = new FloatTag(0.0F);

    private final float data;

    FloatTag(float data) { this.data = data; }

    public static FloatTag valueOf(float data) { return data == 0.0F ? ZERO : new FloatTag(data); }

    @Override public byte getId() { return TAG_FLOAT; }
    @Override public FloatTag copy() { return this; }
    @Override public void write(DataOutput output) throws IOException { output.writeFloat(data); }
    @Override public int sizeInBytes() { return 12; }
    @Override public long getAsLong() { return (long) data; }
    @Override public int getAsInt() { return (int) Math.floor(data); }
    @Override public short getAsShort() { return (short) ((int) Math.floor(data) & 0xFFFF); }
    @Override public byte getAsByte() { return (byte) ((int) Math.floor(data) & 0xFF); }
    @Override public double getAsDouble() { return data; }
    @Override public float getAsFloat() { return data; }
    @Override public Number getAsNumber() { return data; }
    @Override public boolean equals(Object o) { return this == o || (o instanceof FloatTag t && t.data == data); }
    @Override public int hashCode() { return Float.floatToIntBits(data); }
}
