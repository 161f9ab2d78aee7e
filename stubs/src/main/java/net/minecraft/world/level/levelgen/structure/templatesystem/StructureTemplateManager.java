// Stand-in for Minecraft 1.21.1: the server's cache of structure files by id.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
    /** Stand-in: nothing is cached, so there is nothing to drop. */
    public void remove(ResourceLocation id) {
    }
}
