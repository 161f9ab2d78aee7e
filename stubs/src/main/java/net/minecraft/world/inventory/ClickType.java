// Stand-in for Minecraft 1.21.1: kinds of slot clicks.
package net.minecraft.world.inventory;

public enum ClickType { QUICK_MOVE }
