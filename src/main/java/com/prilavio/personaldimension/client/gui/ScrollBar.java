/*
 * Static helpers for a vertical scrollbar: one method draws the track and thumb, another hit-tests
 * it, and a third maps a mouse Y on the track back to a scroll offset, sharing the same thumb-size
 * rule.
 */
package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_332;

/**
 * Shared scrollbar drawing + hit-test helpers. Stateless.
 */
public final class ScrollBar {

    public static final int WIDTH = 6;
    public static final int GAP = 2;

    private ScrollBar() {
    }

    public static boolean needed(int total, int visible) {
        return total > visible;
    }

    public static int maxScroll(int total, int visible) {
        return Math.max(0, total - visible);
    }

    /** Draw a vertical scrollbar (track + thumb). */
    public static void draw(class_332 graphics, int x, int top, int trackH, int scroll, int visible, int total) {
        int max = maxScroll(total, visible);
        // The thumb is proportional to the visible share but at least 16px: track 100, visible 50,
        // total 200 gives 25.
        int thumbH = Math.max(16, trackH * visible / total);
        // Scroll 75 of max 150 on that track places the thumb at top plus 75*75/150 = 37.
        int thumbY = max == 0 ? top : top + (trackH - thumbH) * scroll / max;
        int radius = 3;
        ModernStyle.fillRound(graphics, x, top, WIDTH, trackH, radius, 0x33000000);
        ModernStyle.fillRound(graphics, x, thumbY, WIDTH, thumbH, radius, 0x66FFFFFF);
    }

    public static boolean isOver(double mouseX, double mouseY, int x, int top, int trackH) {
        return mouseX >= x && mouseX < x + WIDTH && mouseY >= top && mouseY < top + trackH;
    }

    /** Map a mouse-y position on the track back to the list's scroll offset (for drag scrolling). */
    public static int scrollFromMouse(double mouseY, int top, int trackH, int visible, int total) {
        int max = maxScroll(total, visible);
        if (max == 0) return 0;
        int thumbH = Math.max(16, trackH * visible / total);
        // Subtracting half the thumb centres it on the cursor; the rounded result is clamped to
        // 0..max.
        double rel = (mouseY - top - thumbH / 2.0D) / (trackH - thumbH);
        int value = (int) Math.round(rel * max);
        return Math.max(0, Math.min(max, value));
    }
}
