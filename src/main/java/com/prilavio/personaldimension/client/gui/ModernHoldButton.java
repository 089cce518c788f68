package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * Hold-to-confirm button. The player presses and holds the left mouse button; a fill bar
 * grows across the button over {@link #HOLD_SECONDS}. Releasing early resets the bar smoothly.
 * Reaching 100% fires the action and flashes a brief highlight before resetting.
 *
 * <p>Progress is driven from {@link #method_48579} via class_156.method_658 so it is
 * independent of tick rate.</p>
 */
public class ModernHoldButton extends class_4185 {

    private static final float HOLD_SECONDS  = 1.2f;
    private static final float DECAY_SECONDS = 0.35f;
    private static final float FLASH_SECONDS = 0.40f;

    /** 0 = unpressed, 1 = confirmed. */
    private float progress;
    private boolean holding;
    private boolean fired;
    private float flash;
    private long lastMs;

    public ModernHoldButton(class_2561 message, int x, int y, int width, int height, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
    }

    @Override
    protected void method_48579(class_332 g, int mouseX, int mouseY, float pt) {
        long now = class_156.method_658();
        // The first frame advances nothing, and gaps are capped at 0.1 s, so a stalled frame
        // cannot jump the bar forward; e.g. a 500 ms gap only adds 0.1 / 1.2 ≈ 8% of progress.
        float dt = lastMs == 0L ? 0f : Math.min(0.1f, (now - lastMs) / 1000f);
        lastMs = now;

        int x = method_46426();
        int y = method_46427();
        int w = field_22758;
        int h = field_22759;
        int r = ModernStyle.CHAMFER;
        boolean active = field_22763;
        boolean hov = active && method_25367();

        // Cancel hold when the cursor drifts outside a held button.
        if (holding && !this.method_25405(mouseX, mouseY)) holding = false;

        // fired locks the bar at full until the flash has ended, so a single hold can trigger the
        // action only once.
        if (active && holding && !fired) {
            progress = Math.min(1f, progress + dt / HOLD_SECONDS);
            if (progress >= 1f) {
                fired = true;
                holding = false;
                flash = 1f;
                // The action is fired from rendering rather than from the mouse handler, so it
                // only runs while the button is being drawn.
                this.method_25306();
            }
        } else if (!fired && progress > 0f) {
            progress = Math.max(0f, progress - dt / DECAY_SECONDS);
        }

        if (flash > 0f) {
            flash = Math.max(0f, flash - dt / FLASH_SECONDS);
            // fired and progress are reset only when the flash reaches zero, which is what re-arms
            // the button.
            if (flash == 0f) { fired = false; progress = 0f; }
        }

        // ---- base surface (warn-tinted) ----
        int textColor;
        if (!active) {
            ModernStyle.roundedRect(g, x, y, w, h, r, 0x0AFFFFFF, ModernStyle.BTN_BORDER);
            textColor = ModernStyle.TEXT_WEAK;
        } else {
            int base = hov ? ModernStyle.WARN_HOVER : ModernStyle.WARN;
            ModernStyle.roundedRectGrad(g, x, y, w, h, r,
                    ModernStyle.lighten(base, 0.07f),
                    ModernStyle.darken(base, 0.07f),
                    ModernStyle.darken(base, 0.30f));
            ModernStyle.fillRound(g, x + 2, y + 1, w - 4, 1, 0, 0x22FFFFFF);

            // ---- fill bar ----
            int pw = Math.round(w * progress);
            if (pw > 0) {
                // The scissor clips a full-width rounded surface to the bar width, so the bar
                // keeps the rounded left corners and keeps its own gradient.
                g.method_44379(x, y, x + pw, y + h);
                ModernStyle.roundedRectGrad(g, x, y, w, h, r,
                        ModernStyle.lighten(ModernStyle.DANGER, 0.06f),
                        ModernStyle.darken(ModernStyle.DANGER, 0.08f),
                        ModernStyle.darken(ModernStyle.DANGER, 0.30f));
                ModernStyle.fillRound(g, x + 2, y + 1, w - 4, 1, 0, 0x22FFFFFF);
                g.method_44380();
            }
            textColor = ModernStyle.ACCENT_TEXT;
        }

        // ---- post-confirm flash ----
        if (flash > 0f) {
            // The flash alpha falls from 0x88 down to 0 as flash decays; at flash 0.5 it is 0x44.
            int a = (int) (flash * 0x88) & 0xFF;
            ModernStyle.fillRound(g, x, y, w, h, r, (a << 24) | 0x00FFFFFF);
        }

        // ---- label ----
        class_327 font = class_310.method_1551().field_1772;
        class_2561 label = GuiText.ellipsize(font, this.method_25369(), w - 8);
        int tx = x + (w - font.method_27525(label)) / 2;
        int ty = y + (h - 9) / 2;
        g.method_51439(font, label, tx, ty, textColor, false);
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only the left button starts a hold; returning true claims the press.
        if (button == 0 && this.method_25361(mouseX, mouseY)) {
            holding = true;
            // Play the click sound on press; the action only fires once the hold completes.
            this.method_25354(class_310.method_1551().method_1483());
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) holding = false;
        // A left-button release of any kind ends the hold, even if it happens outside the button.
        return super.method_25406(mouseX, mouseY, button);
    }
}
