/*
 * Shortens text to a pixel width for fixed-size GUI labels, cutting it and appending one ellipsis
 * character when it would overflow; both overloads return the input unchanged when it fits or when
 * the width is zero or negative.
 */
package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_327;

/**
 * GUI 文字工具：把可能超出固定宽度的文字截断。
 */
public final class GuiText {

    /**
     * A single horizontal-ellipsis character, U+2026.
     */
    private static final String ELLIPSIS = "\u2026";

    private GuiText() {
    }

    /** 超过 maxWidth 时截断并以 '…' 结尾，未超出则原样返回。 */
    public static String ellipsize(class_327 font, String text, int maxWidth) {
        if (maxWidth <= 0 || font.method_1727(text) <= maxWidth) {
            return text;
        }
        // The text keeps only the width left after the ellipsis; for example, maxWidth 50 with a
        // 6-pixel ellipsis keeps 44 pixels of text.
        int room = Math.max(0, maxWidth - font.method_1727(ELLIPSIS));
        return font.method_27523(text, room) + ELLIPSIS;
    }

    /** 同上，用于 Component；截断后返回不带样式的纯文本。 */
    public static class_2561 ellipsize(class_327 font, class_2561 text, int maxWidth) {
        if (maxWidth <= 0 || font.method_27525(text) <= maxWidth) {
            return text;
        }
        int room = Math.max(0, maxWidth - font.method_1727(ELLIPSIS));
        // getString flattens the component, so any styling of the original is lost in the
        // shortened result.
        return class_2561.method_43470(font.method_27523(text.getString(), room) + ELLIPSIS);
    }
}
