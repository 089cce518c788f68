/*
 * Draws a button as a chamfered ModernStyle frame instead of the class_4185 look. Fill, border and
 * text color are picked from three flags and field_22763, and the label is shortened to fit the
 * width and centered.
 */
package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/**
 * 扁平风格按钮：不绘制原版 widget 贴图（保留原版 Button 全部交互/音效行为），
 * 支持选择态、高亮态与置灰外观。
 */
public class FlatButton extends class_4185 {

    /**
     * These flags are read only by method_48579, so setting one changes only the look.
     */
    private boolean selected;
    private boolean highlighted;
    private boolean disabledAppearance;

    public FlatButton(class_2561 message, int x, int y, int width, int height, class_4185.class_4241 onPress) {
        super(x, y, width, height, message, onPress, field_40754);
    }

    /** 选择态：蓝色半透明填充 + 蓝色描边 + 亮色文字。 */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 高亮态：半透明白色填充 + 亮色文字。 */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /** 置灰外观：暗色填充 + 暗色文字。 */
    public void setDisabledAppearance(boolean disabledAppearance) {
        this.disabledAppearance = disabledAppearance;
    }

    @Override
    protected void method_48579(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        int x = method_46426();
        int y = method_46427();
        int w = field_22758;
        int h = field_22759;
        int r = ModernStyle.CHAMFER;
        boolean enabled = field_22763;
        // Hover counts only while field_22763 is true, so an inactive button never shows the hover
        // fill.
        boolean hovered = enabled && method_25367();

        int textColor;
        // Precedence is selected, then disabledAppearance, then highlighted; the plain case then
        // depends on field_22763 and hover.
        if (selected) {
            // 选中：统一蓝色高亮（半透明填充 + 蓝描边 + 亮色字）
            ModernStyle.roundedRect(graphics, x, y, w, h, r,
                    ModernStyle.withAlpha(ModernStyle.ACCENT, 46), ModernStyle.ACCENT);
            // 做成高光效果
            if (enabled) {
                ModernStyle.fillRound(graphics, x + 2, y + 1, w - 4, 1, 0, 0x1EFFFFFF);
            }
            textColor = ModernStyle.ACCENT_TEXT;
        } else {
            int fill;
            if (disabledAppearance) {
                // 置灰：暗色填充 + 暗字
                fill = 0x0A222222;
                textColor = ModernStyle.TEXT_WEAK;
            } else if (highlighted) {
                // 高亮：半透明白填充 + 亮字
                fill = 0x30FFFFFF;
                textColor = ModernStyle.TEXT;
            } else {
                // 普通：未激活(active=false)填充 & 文字略淡于激活态
                fill = !enabled ? 0x05222222
                        : hovered ? ModernStyle.GHOST_FILL_HOVER : ModernStyle.GHOST_FILL;
                textColor = enabled ? ModernStyle.TEXT : ModernStyle.TEXT_WEAK;
            }
            // Every non-selected case shares the BTN_BORDER frame; only the fill and text color
            // differ.
            ModernStyle.roundedRect(graphics, x, y, w, h, r, fill, ModernStyle.BTN_BORDER);
            // The 1-pixel top line is drawn only while field_22763 is true, in the selected case
            // as well.
            if (enabled) {
                // 默认高光效果
                ModernStyle.fillRound(graphics, x + 2, y + 1, w - 4, 1, 0, 0x1EFFFFFF);
            }
        }

        class_327 font = class_310.method_1551().field_1772;
        // The label is shortened to 3 pixels inside each edge, then centered: w 100, label width
        // 40, h 20 and font height 9 give textX x+30 and textY y+5.
        class_2561 label = GuiText.ellipsize(font, method_25369(), w - 6);
        int textX = x + (w - font.method_27525(label)) / 2;
        int textY = y + (h - font.field_2000) / 2;
        graphics.method_51439(font, label, textX, textY, textColor, false);
    }
}
