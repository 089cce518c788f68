// Stand-in for the game's FormattedCharSequence (Mojang name), intermediary net.minecraft.class_5481.
package net.minecraft;

/** One laid-out line of text; the stand-in keeps it as its plain string. */
@FunctionalInterface
public interface class_5481 {
    String text();

    /** Stand-in own (Mojang name forward): a line holding the text. */
    static class_5481 forward(String text) {
        return () -> text;
    }

    /** Stand-in own: the line's plain string. */
    static String text(class_5481 line) {
        return line.text();
    }
}
