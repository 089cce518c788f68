// Stand-in for the game's NarratableEntry (Mojang name), intermediary net.minecraft.class_6379.
package net.minecraft;

public interface class_6379 {
}
