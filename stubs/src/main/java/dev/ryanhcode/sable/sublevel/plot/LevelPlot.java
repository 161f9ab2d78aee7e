// Stand-in for the Sable mod: a plot of chunks holding a sub-level.
package dev.ryanhcode.sable.sublevel.plot;

import dev.ryanhcode.sable.sublevel.SubLevel;

public class LevelPlot {
    private final SubLevel subLevel;

    public LevelPlot(SubLevel subLevel) { this.subLevel = subLevel; }

    public SubLevel getSubLevel() { return subLevel; }
}
