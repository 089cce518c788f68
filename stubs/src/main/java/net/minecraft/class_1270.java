// Stand-in for the game's MenuConstructor (Mojang name), intermediary net.minecraft.class_1270.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface class_1270 {
    @Nullable
    class_1703 createMenu(int containerId, class_1661 inventory, class_1657 player);
}
