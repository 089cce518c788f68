// Stand-in for the game's Font (Mojang name), intermediary net.minecraft.class_327: every character is CHAR_WIDTH px wide.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts six pixels per code point, unlike the game's Font, which uses each glyph's own width:
 * "abc" measures 18, and trimming it to width 14 keeps two code points.
 */
public class class_327 {
    public static final int CHAR_WIDTH = 6;
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int method_27525(class_5348 text) {
        return method_1727(text.getString());
    }

    public String method_27523(String text, int width) {
        int n = Math.max(0, width) / CHAR_WIDTH;
        return text.codePointCount(0, text.length()) <= n ? text : text.substring(0, text.offsetByCodePoints(0, n));
    }

    /** Word-wraps the text to lines at most width px wide (a word longer than a line is cut). */
    public List<class_5481> method_1728(class_5348 text, int width) {
        List<class_5481> lines = new ArrayList<>();
        for (String para : text.getString().split("\n", -1)) {
            String line = "";
            for (String word : para.split(" ", -1)) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (method_1727(next) <= width || line.isEmpty() && method_1727(word) <= width) {
                    line = next;
                    continue;
                }
                if (!line.isEmpty()) lines.add(class_5481.forward(line));
                while (method_1727(word) > width && !method_27523(word, width).isEmpty()) {
                    String part = method_27523(word, width);
                    lines.add(class_5481.forward(part));
                    word = word.substring(part.length());
                }
                line = word;
            }
            lines.add(class_5481.forward(line));
        }
        return lines;
    }
}
