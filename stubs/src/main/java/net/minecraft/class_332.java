// Stand-in for the game's GuiGraphics (Mojang name), intermediary net.minecraft.class_332: records what is drawn, renders nothing.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Records fills, strings and items in pose-transformed, scissor-clipped coordinates instead of
 * rendering them as the game's GuiGraphics does.
 */
public class class_332 {
    public record Text(String text, int x, int y, int color) {}

    public record Rect(int x1, int y1, int x2, int y2, int color) {}

    public record Item(String item, int x, int y) {}

    private final class_4587 pose = new class_4587();
    private final Deque<int[]> scissors = new ArrayDeque<>();
    private final List<Text> texts = new ArrayList<>();
    private final List<Rect> rects = new ArrayList<>();
    private final List<Item> items = new ArrayList<>();

    public List<String> drawnText() {
        return texts.stream().map(Text::text).toList();
    }

    public List<Text> texts() { return texts; }

    public List<Rect> rects() { return rects; }

    public List<Item> items() { return items; }

    public class_4587 method_51448() { return pose; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        int ax = Math.min(pose.x(x1), pose.x(x2)), bx = Math.max(pose.x(x1), pose.x(x2));
        int ay = Math.min(pose.y(y1), pose.y(y2)), by = Math.max(pose.y(y1), pose.y(y2));
        int[] s = scissors.peek();
        if (s != null) {
            ax = Math.max(ax, s[0]); ay = Math.max(ay, s[1]); bx = Math.min(bx, s[2]); by = Math.min(by, s[3]);
        }
        if (ax < bx && ay < by) rects.add(new Rect(ax, ay, bx, by, color));
    }

    /**
     * Ignores z, which the game uses as depth.
     */
    public void method_51737(int x1, int y1, int x2, int y2, int z, int color) {
        method_25294(x1, y1, x2, y2, color);
    }

    public void method_44379(int x1, int y1, int x2, int y2) {
        int[] s = {pose.x(x1), pose.y(y1), pose.x(x2), pose.y(y2)}, o = scissors.peek();
        if (o != null) s = new int[]{Math.max(s[0], o[0]), Math.max(s[1], o[1]), Math.min(s[2], o[2]), Math.min(s[3], o[3])};
        scissors.push(s);
    }

    public void method_44380() {
        scissors.pop();
    }

    public int method_51433(class_327 font, String text, int x, int y, int color, boolean shadow) {
        int px = pose.x(x), py = pose.y(y);
        int[] s = scissors.peek();
        // Keeps or drops a whole string by its start point against the scissor, unlike the game's
        // per-pixel clipping.
        if (s == null || px >= s[0] && py >= s[1] && px < s[2] && py < s[3]) texts.add(new Text(text, px, py, color));
        return x + font.method_1727(text) + (shadow ? 1 : 0);
    }

    public int method_51439(class_327 font, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, text.getString(), x, y, color, shadow);
    }

    public int method_51430(class_327 font, class_5481 text, int x, int y, int color, boolean shadow) {
        return method_51433(font, class_5481.text(text), x, y, color, shadow);
    }

    public void method_51445(class_1799 stack, int x, int y) {
        items.add(new Item(String.valueOf(stack), pose.x(x), pose.y(y)));
    }

    public void method_51446(class_327 font, class_1799 stack, int x, int y) {
        method_51433(font, String.valueOf(stack), x + 12, y - 12, 0xFFFFFFFF, true);
    }
}
