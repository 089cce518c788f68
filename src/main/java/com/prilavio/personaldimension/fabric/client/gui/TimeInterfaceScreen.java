/*
 * Screen that sets the day time of the time interface block at pos. On init it reads the block
 * entity's current time, so the matching preset shows as selected. rebuild then lays out a 3 by 2
 * preset grid, a typed-time input with Apply, and a back button. Picking a preset or submitting
 * valid input sends SetTimeInterfacePacket for pos, updates selected and rebuilds so the highlight
 * follows.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.PanelScreen;
import com.prilavio.personaldimension.fabric.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.network.SetTimeInterfacePacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_342;

import org.lwjgl.glfw.GLFW;

/**
 * Redstone-controlled time interface GUI. Lets the player pick a preset or enter a time that is
 * sent to the time interface block at {@code pos}.
 */
public class TimeInterfaceScreen extends PanelScreen {

    private final class_2338 pos;
    /**
     * The last chosen or read day time; a preset is highlighted only when its value equals it
     * exactly.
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
        // Read before rebuild so that the first layout already highlights the right preset.
        selected = readDayTime();
        rebuild();
    }

    private long readDayTime() {
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(pos) instanceof TimeInterfaceBlockEntity be) {
            return be.getDayTime();
        }
        // Used when there is no world or the block at pos is not a TimeInterfaceBlockEntity; it
        // equals the second preset, so that one shows as selected.
        return 1000;
    }

    private void rebuild() {
        method_37067();
        int x = contentLeft();
        int gap = 4;
        int btnW = (contentWidth() - 2 * gap) / 3;
        int presetTop = contentTop() + 14;

        for (int i = 0; i < TimePresets.TIMES.length; i++) {
            // Six presets fill three columns and two rows spaced 24 pixels apart, so the grid is
            // 48 pixels tall.
            int col = i % 3;
            int row = i / 3;
            final long value = TimePresets.TIMES[i];
            FlatButton preset = new FlatButton(class_2561.method_43471(TimePresets.KEYS[i]),
                    x + col * (btnW + gap), presetTop + row * 24, btnW, 20, b -> applyTime(value));
            preset.setSelected(selected == value);
            method_37063(preset);
        }

        // Direct time input (e.g. 12:00 or 6000) + Apply, directly under the preset grid. The
        // input box is stored so Enter can submit it.
        int inputY = presetTop + 48 + gap;
        int applyW = 60;
        int inputW = contentWidth() - applyW - gap;
        timeInput = new class_342(this.field_22793, x, inputY, inputW, 20,
                class_2561.method_43471("gui.personaldimension.controller.time.input"));
        timeInput.method_1880(8);
        // Only digits and colons can be typed, matching the two forms TimePresets.parse accepts.
        timeInput.method_1890(s -> s.matches("[0-9:]*"));
        timeInput.method_47404(class_2561.method_43471("gui.personaldimension.controller.time.input_hint"));
        method_37063(timeInput);
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.time.apply"),
                x + inputW + gap, inputY, applyW, 20, b -> submitInput()));

        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(
                class_2561.method_43471("gui.personaldimension.controller.back"),
                x, bottomY, contentWidth(), 20, b -> method_25419()));
    }

    private void applyTime(long value) {
        // selected changes before rebuild so the new highlight is drawn; rebuild also replaces the
        // input box, which clears any typed text.
        selected = value;
        ClientPlayNetworking.send(new SetTimeInterfacePacket(pos, value));
        rebuild();
    }

    /** Parse the input as HH:MM or a tick number and apply it. */
    private void submitInput() {
        if (timeInput == null) return;
        String text = timeInput.method_1882().trim();
        if (text.isEmpty()) return;
        Long dayTime = TimePresets.parse(text);
        // Text that does not parse, such as 25:00 or 12:, sends nothing and leaves the box
        // unchanged.
        if (dayTime != null) applyTime(dayTime);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Either Enter key, main or keypad, submits while the input is focused; all other keys go
        // to the superclass.
        if (timeInput != null && timeInput.method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            submitInput();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        // Just the redstone hint.
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
                contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);
    }
}
