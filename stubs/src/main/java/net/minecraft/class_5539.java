// Stand-in for the game's LevelHeightAccessor (Mojang name), intermediary net.minecraft.class_5539.
package net.minecraft;

public interface class_5539 {
    int method_31605();

    int method_31607();

    default int method_31600() {
        return method_31607() + method_31605();
    }
}
