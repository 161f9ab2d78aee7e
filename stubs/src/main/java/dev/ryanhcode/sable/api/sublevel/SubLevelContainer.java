// Stand-in for the Sable mod: a level's plots, by chunk.
package dev.ryanhcode.sable.api.sublevel;

import dev.ryanhcode.sable.sublevel.plot.LevelPlot;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public class SubLevelContainer {
    private static final Map<Level, SubLevelContainer> CONTAINERS = new WeakHashMap<>();
    private final Map<ChunkPos, LevelPlot> plots = new HashMap<>();

    public static SubLevelContainer getContainer(Level level) { return CONTAINERS.computeIfAbsent(level, l -> new SubLevelContainer()); }

    public LevelPlot getPlot(ChunkPos pos) { return plots.get(pos); }

    public void addPlot(ChunkPos pos, LevelPlot plot) { plots.put(pos, plot); }
}
