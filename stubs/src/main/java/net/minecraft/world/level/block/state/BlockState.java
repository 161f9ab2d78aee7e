// Stand-in for Minecraft 1.21.1: one state of a block.
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.Map;
import java.util.stream.Collectors;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final StateDefinition<?, ?> definition;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values, StateDefinition<?, ?> definition) {
        this.owner = owner;
        this.values = values;
        this.definition = definition;
    }

    public Block getBlock() { return owner; }
    public boolean is(Block block) { return owner == block; }
    public boolean isAir() { return owner.isAirBlock(); }
    public boolean hasBlockEntity() { return owner instanceof EntityBlock; }
    public boolean hasProperty(Property<?> property) { return values.containsKey(property); }
    public Collection<Property<?>> getProperties() { return definition.getProperties(); }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + owner);
        return property.getValueClass().cast(value);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + owner);
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException("Cannot set property " + property + " to " + value);
        java.util.HashMap<Property<?>, Comparable<?>> next = new java.util.HashMap<>(values);
        next.put(property, value);
        return definition.lookup(next);
    }

    public BlockState rotate(Rotation rotation) { return owner.rotateState(this, rotation); }

    public int getLightEmission() { return owner.lightEmission(this); }

    public int getSignal(Level level, BlockPos pos, Direction direction) { return owner.signal(this, level, pos, direction); }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public String propertiesString() {
        return definition.getProperties().stream()
                .map(p -> p.getName() + "=" + ((Property) p).getName(values.get(p)))
                .collect(Collectors.joining(","));
    }

    @Override
    public String toString() {
        String props = propertiesString();
        return "Block{" + BuiltInRegistries.BLOCK.getKey(owner) + "}" + (props.isEmpty() ? "" : "[" + props + "]");
    }
}
