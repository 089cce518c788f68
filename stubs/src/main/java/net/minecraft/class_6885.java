// Stand-in for the game's HolderSet (Mojang name), intermediary net.minecraft.class_6885 (type only here).
package net.minecraft;

public interface class_6885<T> {
}
