package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_332;

/**
 * Shared dark design system for the mod's GUI. Panel and widget rendering goes through these
 * helpers so every surface shares one rounded geometry and one colour palette.
 *
 * <p>Rounding is produced by horizontally inset scanlines: each row's inset is derived from
 * the circle equation of the nearest corner.</p>
 */
public final class ModernStyle {

    private ModernStyle() {}

    // ---------------------------------------------------------------- palette (ARGB)
    public static final int SCRIM          = 0xCC0A0D14; // full-screen backdrop
    public static final int PANEL_BG       = 0xFF181D28; // panel body
    public static final int PANEL_BORDER   = 0xFF2F394D; // panel edge
    public static final int HEADER_BG      = 0xFF1E2431; // header fill
    public static final int CARD_BG        = 0xFF232B3A; // section card
    public static final int CARD_BORDER    = 0xFF2B3444;
    public static final int DIVIDER        = 0xFF262E3D;
    public static final int TEXT           = 0xFFE3E7EF; // primary text
    public static final int TEXT_SUB       = 0xFF98A2B3; // secondary text
    public static final int TEXT_WEAK      = 0xFF626C7D; // disabled / hint
    public static final int ACCENT         = 0xFF58A6DB; // primary action
    public static final int ACCENT_HOVER   = 0xFF74B7E6;
    public static final int ACCENT_TEXT    = 0xFFF5F8FC;
    public static final int ACCENT2        = 0xFF9A8CD8; // secondary action
    public static final int DANGER         = 0xFFD46A6A;
    public static final int DANGER_HOVER   = 0xFFDE8181;
    public static final int SUCCESS        = 0xFF5FB98C;
    public static final int WARN           = 0xFFC99C55;
    public static final int WARN_HOVER     = 0xFFD8AE68;
    public static final int GHOST_FILL     = 0x12FFFFFF; // faint white fill
    public static final int GHOST_FILL_HOVER = 0x1FFFFFFF;
    public static final int BTN_BORDER     = 0xFF3C475B;
    public static final int TRACK_OFF      = 0xFF333C4D; // toggle track (off)
    public static final int TRACK_ON       = 0xFFB2BAC8; // toggle track (on)
    public static final int KNOB           = 0xFFF2F4F8; // toggle knob
    public static final int HOVER_OVERLAY  = 0x14FFFFFF;
    public static final int SLOT_BG        = 0xFF10131A; // recessed slot fill
    public static final int SLOT_BORDER    = 0xFF090B10;

    /** Default chamfer radius (px) for large surfaces. */
    public static final int CHAMFER = 4;

    // ---------------------------------------------------------------- primitives

    /** Fill a rounded rectangle with the given chamfer radius. */
    public static void fillRound(class_332 g, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        // The radius is capped at half the shorter side, so the top and bottom corner bands never
        // overlap; e.g. h = 6 with r = 4 becomes r = 3.
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        if (r == 0) {
            g.method_25294(x, y, x + w, y + h, color);
            return;
        }
        // Draws the straight middle band; the rows above and below it are drawn as one-pixel
        // scanlines with corner insets.
        g.method_25294(x, y + r, x + w, y + h - r, color);
        for (int dy = 0; dy < r; dy++) {
            int inset = cornerInset(dy, r);
            g.method_25294(x + inset, y + dy, x + w - inset, y + dy + 1, color);
            // Mirrors the top corner row to the bottom, at the same distance from the bottom edge.
            g.method_25294(x + inset, y + h - 1 - dy, x + w - inset, y + h - dy, color);
        }
    }

    /**
     * Horizontal inset (px) at a rounded corner for a row {@code edgeDist} rows from the edge.
     * At {@code edgeDist >= r} the inset is 0 (flat edge); otherwise it is {@code r} minus
     * {@code sqrt(r^2 - (r - edgeDist - 0.5)^2)}, rounded.
     */
    private static int cornerInset(int edgeDist, int r) {
        if (edgeDist >= r) return 0;
        // Samples the circle at the centre of the row; for r = 4 the insets for rows 0 to 3 come
        // out as 2, 1, 0, 0.
        double dist = r - edgeDist - 0.5;
        int half = (int) Math.round(Math.sqrt((double) r * r - dist * dist));
        return r - half;
    }

    /** Fill a rounded rectangle with a vertical gradient ({@code top} to {@code bot}). */
    public static void fillRoundVGradient(class_332 g, int x, int y, int w, int h, int r,
                                          int top, int bot) {
        if (w <= 0 || h <= 0) return;
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        for (int row = 0; row < h; row++) {
            // A one-row gradient uses only the top colour, which avoids dividing by zero.
            float t = h <= 1 ? 0f : (float) row / (h - 1);
            int color = lerpColor(top, bot, t);
            // Rows are measured from the nearer edge, so a single loop rounds both the top and the
            // bottom corners.
            int edgeDist = Math.min(row, h - 1 - row);
            int inset = cornerInset(edgeDist, r);
            g.method_25294(x + inset, y + row, x + w - inset, y + row + 1, color);
        }
    }

    /** Fill a rectangle whose top corners only are rounded. */
    public static void fillRoundTop(class_332 g, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        // Only the top corners are rounded, so the full height may be used for the radius, but
        // only half the width.
        r = Math.max(0, Math.min(r, Math.min(w / 2, h)));
        for (int dy = 0; dy < r; dy++) {
            int inset = cornerInset(dy, r);
            g.method_25294(x + inset, y + dy, x + w - inset, y + dy + 1, color);
        }
        g.method_25294(x, y + r, x + w, y + h, color);
    }

    /** Rounded rectangle with a 1px border ring, then an inset fill. */
    public static void roundedRect(class_332 g, int x, int y, int w, int h, int r,
                                   int fill, int border) {
        fillRound(g, x, y, w, h, r, border);
        // The fill is inset by 1 px with a radius one smaller, leaving a 1 px ring of border
        // colour that follows the curve.
        fillRound(g, x + 1, y + 1, w - 2, h - 2, Math.max(0, r - 1), fill);
    }

    /** Rounded rectangle with a vertical gradient fill and a border ring. */
    public static void roundedRectGrad(class_332 g, int x, int y, int w, int h, int r,
                                       int top, int bot, int border) {
        fillRound(g, x, y, w, h, r, border);
        fillRoundVGradient(g, x + 1, y + 1, w - 2, h - 2, Math.max(0, r - 1), top, bot);
    }

    // ---------------------------------------------------------------- colour utils

    /** Linear blend between two ARGB colours, {@code t} in [0, 1]. */
    public static int lerpColor(int a, int b, float t) {
        // t is clamped, so out-of-range amounts saturate at a or b instead of producing channel
        // values outside 0 to 255.
        t = t < 0f ? 0f : (t > 1f ? 1f : t);
        int aa = (a >>> 24) & 0xFF, ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24) & 0xFF, br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int oa = Math.round(aa + (ba - aa) * t);
        int or = Math.round(ar + (br - ar) * t);
        int og = Math.round(ag + (bg - ag) * t);
        int ob = Math.round(ab + (bb - ab) * t);
        return (oa << 24) | (or << 16) | (og << 8) | ob;
    }

    /** Lighten a colour toward white by {@code amt} in [0, 1], keeping its alpha. */
    public static int lighten(int color, float amt) {
        // The alpha is forced to full opaque for the blend and then restored, so only the RGB
        // channels move toward white.
        int rgb = lerpColor(color | 0xFF000000, 0xFFFFFFFF, amt) & 0xFFFFFF;
        return (color & 0xFF000000) | rgb;
    }

    /** Darken a colour toward black by {@code amt} in [0, 1], keeping its alpha. */
    public static int darken(int color, float amt) {
        int rgb = lerpColor(color | 0xFF000000, 0xFF000000, amt) & 0xFFFFFF;
        return (color & 0xFF000000) | rgb;
    }

    /** Replace the alpha channel of an ARGB colour. */
    public static int withAlpha(int color, int alpha) {
        return ((alpha & 0xFF) << 24) | (color & 0xFFFFFF);
    }

    /** Paint a small circular dot anchored at {@code (x, y)}; {@code size} is the diameter. */
    public static void dot(class_332 g, int x, int y, int size, int color) {
        // The outer disc is a darker shade of the colour and acts as the rim; the inner disc is
        // inset 1 px.
        fillRound(g, x, y, size, size, size / 2, darken(color, 0.28f));
        fillRound(g, x + 1, y + 1, size - 2, size - 2, (size - 2) / 2, color);
        fillRound(g, x + 2, y + 1, Math.max(1, size - 4), 1, 0, 0x1FFFFFFF);
    }

    // ---------------------------------------------------------------- surfaces

    /** The host panel: rounded body with a faint lift shadow. */
    public static void panel(class_332 g, int x, int y, int w, int h) {
        // The shadow is offset 2 px down and 1 px wider on each side, and is drawn first so the
        // body covers it.
        fillRound(g, x - 1, y + 2, w + 2, h, CHAMFER + 2, 0x2E000000);
        roundedRect(g, x, y, w, h, CHAMFER + 1, PANEL_BG, PANEL_BORDER);
        fillRound(g, x + 3, y + 1, w - 6, 1, 0, 0x12FFFFFF);
    }

    /** A rounded section card. */
    public static void card(class_332 g, int x, int y, int w, int h) {
        roundedRect(g, x, y, w, h, CHAMFER, CARD_BG, CARD_BORDER);
        fillRound(g, x + 3, y + 1, w - 6, 1, 0, 0x0CFFFFFF);
    }

    /** A 1px content divider. */
    public static void divider(class_332 g, int x, int y, int w) {
        g.method_25294(x, y, x + w, y + 1, DIVIDER);
    }

    /** A single inventory slot (standard 18x18 cell). */
    public static void slot(class_332 g, int x, int y) {
        slot(g, x, y, 18, 18);
    }

    /** A recessed, rounded slot of arbitrary size. */
    public static void slot(class_332 g, int x, int y, int w, int h) {
        roundedRect(g, x, y, w, h, 2, SLOT_BG, SLOT_BORDER);
        g.method_25294(x + 1, y + 1, x + w - 1, y + 2, 0x33000000);
        g.method_25294(x + 1, y + 1, x + 2, y + h - 1, 0x26000000);
        g.method_25294(x + 1, y + h - 2, x + w - 1, y + h - 1, 0x14FFFFFF);
    }

    // ---------------------------------------------------------------- controls

    /** A toggle switch. {@code progress} in [0, 1] positions the knob. */
    public static void toggle(class_332 g, int x, int y, int w, int h, boolean on, float progress) {
        int r = 4;
        int track = on ? TRACK_ON : TRACK_OFF;
        roundedRect(g, x, y, w, h, r, track, darken(track, 0.42f));
        fillRound(g, x + 2, y + 1, w - 4, 1, 0, 0x33000000);
        fillRound(g, x + 2, y + h - 2, w - 4, 1, 0, 0x22FFFFFF);
        int knob = h - 6;
        // The knob is a square of h - 6 px inside a 3 px margin; progress 0 to 1 slides it from
        // the left margin to the right margin.
        int travel = w - knob - 6;
        int knobX = x + 3 + Math.round(travel * clamp01(progress));
        int knobY = y + 3;
        int kr = Math.max(2, r - 1);
        fillRound(g, knobX + 1, knobY + 1, knob, knob, kr, 0x50000000);
        roundedRectGrad(g, knobX, knobY, knob, knob, kr,
                lighten(KNOB, 0.04f), darken(KNOB, 0.10f), darken(KNOB, 0.48f));
        fillRound(g, knobX + 2, knobY + 1, knob - 4, 1, 0, 0x66FFFFFF);
    }

    private static float clamp01(float v) {
        return v < 0f ? 0f : (v > 1f ? 1f : v);
    }

    /**
     * Draw a slim rounded scrollbar track and thumb for a scroll region.
     */
    public static void scrollbar(class_332 g, int x, int top, int w, int trackH,
                                 int scroll, int visible, int total) {
        int max = Math.max(0, total - visible);
        // The thumb is at least 16 px tall and fills the track when everything fits. total must be
        // nonzero here, since it is the divisor.
        int thumbH = Math.max(16, trackH * Math.min(visible, total) / total);
        // When everything fits, the thumb stays at the top and the division by max is skipped.
        int thumbY = max == 0 ? top : top + (trackH - thumbH) * scroll / max;
        int c = w / 2;
        fillRound(g, x, top, w, trackH, c, 0x33000000);
        fillRound(g, x, thumbY, w, thumbH, c, 0x66FFFFFF);
    }
}
