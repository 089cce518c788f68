package com.prilavio.personaldimension.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4068;
import net.minecraft.class_437;

/**
 * Base for every friends-GUI window: a centred, fixed-size panel with a title bar, drawn
 * over a semi-transparent full-screen dim. Subclasses supply the content via
 * {@link #renderContent} and build their own widgets in {@link #method_25426()}.
 */
public abstract class PanelScreen extends class_437 {

    protected static final int PANEL_WIDTH = 300;
    protected static final int PANEL_HEIGHT = 220;
    protected static final int HEADER_HEIGHT = 18;
    protected static final int PADDING = 8;

    protected int leftPos;
    protected int topPos;

    protected PanelScreen(class_2561 title) {
        super(title);
    }

    @Override
    protected void method_25426() {
        // Centre the fixed-size panel. Integer division rounds an odd leftover toward zero. On
        // windows smaller than the panel the position goes negative and the panel is clipped.
        leftPos = (this.field_22789 - PANEL_WIDTH) / 2;
        topPos = (this.field_22790 - PANEL_HEIGHT) / 2;
    }

    /** Top y of the usable content area — just under the header bar. */
    protected int contentTop() {
        return topPos + HEADER_HEIGHT;
    }

    protected int contentLeft() {
        return leftPos + PADDING;
    }

    protected int contentWidth() {
        return PANEL_WIDTH - PADDING * 2;
    }

    /** Title drawn in the header; defaults to the screen title. */
    protected class_2561 panelTitle() {
        return this.method_25440();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Full-screen translucent dim drawn first, so the panel and widgets sit on top of it.
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, ModernStyle.SCRIM);
        renderBehindPanel(graphics, mouseX, mouseY, partialTick);

        ModernStyle.panel(graphics, leftPos, topPos, PANEL_WIDTH, PANEL_HEIGHT);
        renderHeader(graphics, mouseX, mouseY, partialTick);
        // Content is drawn before the widgets, so buttons always paint over list text at the same
        // position.
        renderContent(graphics, mouseX, mouseY, partialTick);

        // Widgets are not auto-rendered (super's render is not called), so draw them.
        for (class_364 child : this.method_25396()) {
            if (child instanceof class_4068 renderable) {
                renderable.method_25394(graphics, mouseX, mouseY, partialTick);
            }
        }
        // Overlay comes last so tooltips are drawn above the widgets.
        renderOverlay(graphics, mouseX, mouseY, partialTick);
    }

    /** Drawn over the dim but under the panel. */
    protected void renderBehindPanel(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Default header: accent bar + title + divider. Override via {@link #panelTitle}. */
    protected void renderHeader(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        ModernStyle.fillRoundTop(graphics, leftPos + 1, topPos + 1,
                PANEL_WIDTH - 2, HEADER_HEIGHT, 4, ModernStyle.HEADER_BG);
        // Hairline under the header.
        graphics.method_25294(leftPos + 1, topPos + HEADER_HEIGHT, leftPos + PANEL_WIDTH - 1,
                topPos + HEADER_HEIGHT + 1, ModernStyle.DIVIDER);
        // Accent mark.
        graphics.method_25294(leftPos + PADDING, topPos + 5, leftPos + PADDING + 3, topPos + HEADER_HEIGHT - 4, ModernStyle.ACCENT);
        graphics.method_51439(field_22793, panelTitle(), leftPos + PADDING + 8, topPos + 6, ModernStyle.TEXT, false);
    }

    /** The subclass body — lists, labels, etc. Buttons are added as widgets instead. */
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    /** Drawn on top of the panel, e.g. a tooltip. No-op by default. */
    protected void renderOverlay(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean method_25421() {
        // Returning false here means opening these screens does not pause the game.
        return false;
    }
}
