// Stand-in for the game's PalettedContainerRO (Mojang name), intermediary net.minecraft.class_7522.
package net.minecraft;

public interface class_7522<T> {
    T method_12321(int x, int y, int z);
}
