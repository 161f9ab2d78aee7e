// Stand-in for Minecraft 1.21.1: NBT list tag.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.StringJoiner;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    @Override public byte getId() { return TAG_LIST; }

    /** Writes the element type (END when empty), the size and the elements. */
    @Override
    public void write(DataOutput output) throws IOException {
        output.writeByte(list.isEmpty() ? TAG_END : list.get(0).getId());
        output.writeInt(list.size());
        for (Tag t : list) t.write(output);
    }

    @Override public Tag get(int index) { return list.get(index); }
    @Override public int size() { return list.size(); }
    @Override public void add(int index, Tag tag) { list.add(index, tag); }

    public CompoundTag getCompound(int index) { return (CompoundTag) list.get(index); }
    public int getInt(int index) { return ((IntTag) list.get(index)).getAsInt(); }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.copy());
        return copy;
    }

    @Override
    public String toString() {
        StringJoiner s = new StringJoiner(",", "[", "]");
        for (Tag t : list) s.add(t.toString());
        return s.toString();
    }
}
