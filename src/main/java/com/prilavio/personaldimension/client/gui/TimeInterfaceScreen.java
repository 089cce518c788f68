/*
 * Lets the player set the time value stored in the time interface block at a given position,
 * either by picking one of the preset buttons or by typing a value that TimePresets.parse accepts.
 * Each choice sends the value to the server in a packet and rebuilds the widgets so the matching
 * preset shows as selected. The current value is read from the block entity on init, and Enter in
 * the input submits it like the apply button.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.network.SetTimeInterfacePacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;

import org.lwjgl.glfw.GLFW;

public class TimeInterfaceScreen extends PanelScreen {
    private final class_2338 pos;
    /**
     * Last chosen time; drives which preset button is drawn selected.
     */
    private long selected;
    private class_342 timeInput;

    public TimeInterfaceScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.time_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Reads the value again on every init, so the highlighted preset follows the block
        // entity's current time.
        this.selected = this.readDayTime();
        this.rebuild();
    }

    private long readDayTime() {
        if (class_310.method_1551().field_1687 != null && class_310.method_1551().field_1687.method_8321(this.pos) instanceof TimeInterfaceBlockEntity be) {
            return be.getDayTime();
        }
        // Fallback when the world or block entity is missing; it equals the second preset's value.
        return 1000L;
    }

    private void rebuild() {
        // Widgets from the previous pass are cleared before adding new ones, since rebuild runs
        // after every applied time.
        this.method_37067();
        int x = this.contentLeft();
        int gap = 4;
        int btnW = (this.contentWidth() - 2 * gap) / 3;
        int presetTop = this.contentTop() + 14;

        // Presets fill a 3-column grid row by row, 24 pixels apart; six presets give two rows.
        for (int i = 0; i < TimePresets.TIMES.length; i++) {
            int col = i % 3;
            int row = i / 3;
            long value = TimePresets.TIMES[i];
            FlatButton preset = new FlatButton(
                    class_2561.method_43471(TimePresets.KEYS[i]),
                    x + col * (btnW + gap),
                    presetTop + row * 24,
                    btnW,
                    20,
                    b -> applyTime(value));
            preset.setSelected(this.selected == value);
            this.method_37063(preset);
        }

        // 48 skips the two preset rows, so the input sits just below them.
        int inputY = presetTop + 48 + gap;
        int applyW = 60;
        int inputW = this.contentWidth() - applyW - gap;

        this.timeInput = new class_342(this.field_22793, x, inputY, inputW, 20,
                class_2561.method_43471("gui.personaldimension.controller.time.input"));
        // Eight characters fit values such as 23:59 or up to eight digits, and the filter accepts
        // only digits and colons.
        this.timeInput.method_1880(8);
        this.timeInput.method_1890(s -> s.matches("[0-9:]*"));
        this.timeInput.method_47404(class_2561.method_43471("gui.personaldimension.controller.time.input_hint"));
        this.method_37063(this.timeInput);

        this.method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.time.apply"),
                x + inputW + gap,
                inputY,
                applyW,
                20,
                b -> this.submitInput()));

        int bottomY = this.topPos + PANEL_HEIGHT - PADDING - 20;
        this.method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                x,
                bottomY,
                this.contentWidth(),
                20,
                b -> this.method_25419()));
    }

    private void applyTime(long value) {
        // Rebuilding recreates the input, so its typed text is cleared after each apply.
        this.selected = value;
        Platform.sendToServer(new SetTimeInterfacePacket(this.pos, value));
        this.rebuild();
    }

    private void submitInput() {
        if (this.timeInput == null) {
            return;
        }
        String text = this.timeInput.method_1882().trim();
        if (text.isEmpty()) {
            return;
        }

        Long dayTime = TimePresets.parse(text);
        // Text that parse rejects is ignored silently, and nothing is sent.
        if (dayTime != null) {
            this.applyTime(dayTime);
        }
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Enter or keypad Enter while the input is focused submits it; other keys go to the
        // default handling.
        if (this.timeInput != null && this.timeInput.method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            this.submitInput();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(this.field_22793, class_2561.method_43471("gui.personaldimension.interface.redstone_hint"), this.contentLeft(), this.contentTop() + 2, ModernStyle.TEXT_SUB, false);
    }
}
