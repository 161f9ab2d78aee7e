// Stand-in for Minecraft 1.21.1: a hit result.
package net.minecraft.world.phys;

public abstract class HitResult {
}
