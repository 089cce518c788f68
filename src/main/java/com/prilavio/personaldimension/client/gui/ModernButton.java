/*
 * Draws a flat rounded button whose look depends on its variant and on whether it is active and
 * hovered, then draws its label centred and shortened to fit. NORMAL uses a translucent ghost fill
 * inside a border. PRIMARY and DANGER use a vertical gradient and border derived from the accent
 * or danger colour. Press handling is left to the base button class.
 */
package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * The modern button: a rounded "ghost" surface that fills gently on hover, with a soft top
 * highlight and muted text. Variants tint it toward an accent (primary) or danger red.
 */
public class ModernButton extends class_4185 {

    /** Visual variant. */
    public enum Variant { NORMAL, PRIMARY, DANGER }

    private final Variant variant;

    public ModernButton(class_2561 message, int x, int y, int width, int height, Variant variant,
                        class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
        this.variant = variant;
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float pt) {
        int x = method_46426();
        int y = method_46427();
        int w = field_22758;
        int h = field_22759;
        int r = ModernStyle.CHAMFER;
        boolean active = field_22763;
        // Hover only counts on an active button, so a disabled button never shows a hover state.
        boolean hov = active && method_25367();

        int textColor;
        if (variant == Variant.NORMAL) {
            int fill = !active ? 0x0AFFFFFF : hov ? ModernStyle.GHOST_FILL_HOVER : ModernStyle.GHOST_FILL;
            ModernStyle.roundedRect(g, x, y, w, h, r, fill, ModernStyle.BTN_BORDER);
            if (active) {
                // faint top-edge highlight for the "subtly lit" feel
                ModernStyle.fillRound(g, x + 2, y + 1, w - 4, 1, 0, 0x1EFFFFFF);
            }
            textColor = active ? ModernStyle.TEXT : ModernStyle.TEXT_WEAK;
        } else {
            int base = variant == Variant.PRIMARY ? ModernStyle.ACCENT : ModernStyle.DANGER;
            if (!active) {
                int fill = 0x0AFFFFFF;
                ModernStyle.roundedRect(g, x, y, w, h, r, fill, ModernStyle.BTN_BORDER);
                textColor = ModernStyle.TEXT_WEAK;
            } else {
                // Hover lightens the base before the gradient ends and the border are derived from
                // it, so all three shift together.
                if (hov) base = ModernStyle.lighten(base, 0.08f);
                int top = ModernStyle.lighten(base, 0.07f);
                int bot = ModernStyle.darken(base, 0.07f);
                int bd = ModernStyle.darken(base, 0.28f);
                ModernStyle.roundedRectGrad(g, x, y, w, h, r, top, bot, bd);
                ModernStyle.fillRound(g, x + 2, y + 1, w - 4, 1, 0, 0x22FFFFFF);
                textColor = ModernStyle.ACCENT_TEXT;
            }
        }

        class_327 font = class_310.method_1551().field_1772;
        // Limits the label to the width minus 8 px, leaving about 4 px of margin on each side.
        // textX then centres the shortened label: a width of 100 and a label width of 40 give x +
        // 30.
        class_2561 label = GuiText.ellipsize(font, this.method_25369(), w - 8);
        int textX = x + (w - font.method_27525(label)) / 2;
        int textY = y + (h - 9) / 2;
        g.method_51439(font, label, textX, textY, textColor, false);
    }
}
