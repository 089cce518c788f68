// Stand-in for the game's FormattedText (Mojang name), intermediary net.minecraft.class_5348.
package net.minecraft;

public interface class_5348 {
    String getString();
}
