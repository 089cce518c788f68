/*
 * Draws the small pixel-art icons used by the friend GUIs entirely from solid rectangles filled on
 * the graphics context, with no textures. Every method is static and keeps no state: the caller
 * passes a top-left corner (the diamond takes a centre) and each shape is built from fills. The
 * checkbox and the ✓/✗ marks use the fixed colour constants here, while the diamond, person and
 * arrow take the caller's colour.
 */
package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_332;

/** 好友 GUI 的矢量小图标：勾选框、菱形、小人、箭头、✓ ✗。纯 GuiGraphics 填色绘制。 */
public final class FriendIcons {
    /**
     * Opaque base colour of the checkbox slot; the disabled and dark-edge shades below are derived
     * from it, so changing it retints them too.
     */
    private static final int SLOT_BG = 0xFF333C4D;

    private FriendIcons() {}

    private static final int SLOT_BG_OFF = ModernStyle.darken(SLOT_BG, 0.25f);
    private static final int SLOT_DARK = ModernStyle.darken(SLOT_BG, 0.42f);
    /**
     * Alpha 0x22 makes this a faint translucent white that only lightens whatever lies beneath it.
     */
    private static final int SLOT_LIGHT = 0x22FFFFFF;
    private static final int CHECK_ON = 0xFF5FB98C;
    private static final int CHECK_OFF = 0xFF626C7D;
    private static final int MARK_ON = 0xFF5FB98C;
    private static final int MARK_OFF = 0xFFD46A6A;

    /** 12×12 像素风勾选框；checked 画绿色 ✓。 */
    public static void drawCheckbox(class_332 g, int x, int y, boolean checked, boolean enabled) {
        // Background first, then a one-pixel frame with dark top/left and light bottom/right edges
        // drawn over its border, which gives the slot a sunken look.
        int s = 12;
        g.method_25294(x, y, x + s, y + s, enabled ? SLOT_BG : SLOT_BG_OFF);
        g.method_25294(x, y, x + s, y + 1, SLOT_DARK);      // top
        g.method_25294(x, y, x + 1, y + s, SLOT_DARK);      // left
        g.method_25294(x, y + s - 1, x + s, y + s, SLOT_LIGHT); // bottom
        g.method_25294(x + s - 1, y, x + s, y + s, SLOT_LIGHT); // right
        if (checked) {
            int c = enabled ? CHECK_ON : CHECK_OFF;
            // 粗勾
            g.method_25294(x + 2, y + 6, x + 4, y + 8, c);
            // Six overlapping 2×2 squares step down to (3,7) and then up to (7,3), all inside the
            // frame's inner 10×10 area.
            g.method_25294(x + 3, y + 7, x + 5, y + 9, c);
            g.method_25294(x + 4, y + 6, x + 6, y + 8, c);
            g.method_25294(x + 5, y + 5, x + 7, y + 7, c);
            g.method_25294(x + 6, y + 4, x + 8, y + 6, c);
            g.method_25294(x + 7, y + 3, x + 9, y + 5, c);
        }
    }

    /** 以 (cx, cy) 为中心的实心菱形，半径 r（行扫描）。 */
    public static void drawDiamond(class_332 g, int cx, int cy, int r, int color) {
        // For r = 2, dy runs -2..2 with half-widths 0,1,2,1,0, so the rows are 1,3,5,3,1 pixels
        // wide and the shape is 2r+1 tall; r = 0 gives one pixel and a negative r draws nothing.
        for (int dy = -r; dy <= r; dy++) {
            int w = r - Math.abs(dy);
            g.method_25294(cx - w, cy + dy, cx + w + 1, cy + dy + 1, color);
        }
    }

    /** 8×11 简笔小人。 */
    public static void drawPerson(class_332 g, int x, int y, int color) {
        // Head rows y..y+3, a one-row gap at y+4, shoulders at y+5, and the widest block as the
        // body from y+6 to y+10, giving the 8×11 figure.
        g.method_25294(x + 3, y, x + 7, y + 4, color);      // 头
        g.method_25294(x + 2, y + 5, x + 8, y + 6, color);  // 肩
        g.method_25294(x + 1, y + 6, x + 9, y + 11, color); // 身
    }

    /** 向右的小三角箭头，宽 4，高 8。 */
    public static void drawArrow(class_332 g, int x, int y, int color) {
        for (int i = 0; i < 4; i++) {
            // Column i covers rows i to 7-i, so the heights are 8, 6, 4, 2 and the columns narrow
            // to a point on the right.
            g.method_25294(x + i, y + i, x + i + 1, y + 8 - i, color);
        }
    }

    /** 绿色 ✓。(x,y) 为左上角，占位约 7×6。 */
    public static void drawCheckMark(class_332 g, int x, int y) {
        // 先向右下，再向右上
        g.method_25294(x, y + 3, x + 2, y + 5, MARK_ON);
        g.method_25294(x + 1, y + 4, x + 3, y + 6, MARK_ON);
        g.method_25294(x + 2, y + 3, x + 4, y + 5, MARK_ON);
        g.method_25294(x + 3, y + 2, x + 5, y + 4, MARK_ON);
        g.method_25294(x + 4, y + 1, x + 6, y + 3, MARK_ON);
        // The last square starts at row y and ends at column x+7, which fixes the 7×6 footprint.
        g.method_25294(x + 5, y, x + 7, y + 2, MARK_ON);
    }

    /** 红色 ✗。(x,y) 为左上角，占位约 7×7。 */
    public static void drawCrossMark(class_332 g, int x, int y) {
        // Each step puts a 2×2 square on both diagonals; with i from 0 to 5 they span x..x+7, and
        // at i = 2 and 3 the two strokes overlap in the middle.
        for (int i = 0; i < 6; i++) {
            g.method_25294(x + i, y + i, x + i + 2, y + i + 2, MARK_OFF);     // ＼
            g.method_25294(x + 5 - i, y + i, x + 7 - i, y + i + 2, MARK_OFF); // ／
        }
    }
}
