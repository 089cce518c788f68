/*
 * Builds the body of the dimension time settings: a 3 by 2 preset grid, a daylight-cycle toggle
 * and a typed-time input with Apply. Each of these sends a packet about the dimension rather than
 * changing anything locally. Their displayed state comes from the DimensionInfoPacket returned by
 * info(). tick refreshes the toggle label from it, and refreshGating locks the input box while
 * follow-overworld-time is on. The buttons are added to dependents as well as to the screen, while
 * the input box is gated separately.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;
import com.prilavio.personaldimension.fabric.network.SetDimensionDaylightPacket;
import com.prilavio.personaldimension.fabric.network.SetDimensionTimePacket;
import com.prilavio.personaldimension.fabric.network.SetFollowOverworldTimePacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;

import org.lwjgl.glfw.GLFW;

/**
 * Sub-panel for 独立环境 → 时间. Sets the dimension world time, with a direct HH:MM / tick input,
 * and is gated by the follow-overworld-time switch.
 */
final class TimeSubPanel extends SettingsSubPanel {

    private class_342 timeInput;
    private class_4185 daylightButton;

    TimeSubPanel(PersonalDimensionControllerScreen screen) {
        super(screen);
    }

    @Override
    protected void buildBody(int x, int bodyTop, int gap) {
        int w = screen.panelContentWidth();
        int btnW = (w - 2 * gap) / 3;
        int presetTop = bodyTop;
        for (int i = 0; i < TimePresets.TIMES.length; i++) {
            int col = i % 3;
            int row = i / 3;
            final long value = TimePresets.TIMES[i];
            // Dimension environment time only — no follow routing.
            FlatButton preset = new FlatButton(class_2561.method_43471(TimePresets.KEYS[i]),
                    x + col * (btnW + gap), presetTop + row * 24, btnW, 20,
                    b -> ClientPlayNetworking.send(new SetDimensionTimePacket(value)));
            screen.add(preset);
            dependents.add(preset);
        }

        // Daily-cycle toggle: pause/resume the dimension's natural day progression.
        int daylightY = presetTop + 48 + 4;
        daylightButton = new FlatButton(daylightMessage(), x, daylightY, screen.panelContentWidth(), 20,
                b -> toggleDaylight());
        screen.add(daylightButton);
        dependents.add(daylightButton);

        int inputY = daylightY + 24;
        // Apply is one grid column wide, so with w = 200 the input is 132 wide and Apply lines up
        // with the third column.
        int applyW = btnW;
        int inputW = w - applyW - gap;
        timeInput = new class_342(class_310.method_1551().field_1772, x, inputY, inputW, 20,
                class_2561.method_43471("gui.personaldimension.controller.time.input"));
        timeInput.method_1880(8);
        timeInput.method_1890(s -> s.matches("[0-9:]*"));
        timeInput.method_47404(class_2561.method_43471("gui.personaldimension.controller.time.input_hint"));
        screen.add(timeInput);
        FlatButton apply = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.time.apply"),
                x + inputW + gap, inputY, applyW, 20, b -> submitTimeInput());
        screen.add(apply);
        dependents.add(apply);
    }

    @Override
    protected void refreshGating() {
        super.refreshGating();
        // The box is not in dependents, so it is handled here: method_1888 receives false while
        // the dimension follows overworld time.
        if (timeInput != null) timeInput.method_1888(!isFollowing());
    }

    @Override
    void tick() {
        super.tick();
        // The label is updated every tick so its text tracks new dimension info without a rebuild.
        if (daylightButton != null) daylightButton.method_25355(daylightMessage());
    }

    @Override
    boolean keyPressed(int keyCode) {
        if (timeInput != null && timeInput.method_25370() && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            submitTimeInput();
            return true;
        }
        // All other keys return false so the caller keeps handling them.
        return false;
    }

    @Override
    protected boolean isFollowing() {
        DimensionInfoPacket info = info();
        return info != null && info.followOverworldTime();
    }

    @Override
    protected void toggleFollow() {
        DimensionInfoPacket info = info();
        // Missing info counts as not following, so the first press sends true.
        boolean current = info != null && info.followOverworldTime();
        ClientPlayNetworking.send(new SetFollowOverworldTimePacket(!current));
    }

    /** Toggle the dimension's natural day progression (pause/resume world time). */
    private void toggleDaylight() {
        DimensionInfoPacket info = info();
        // Missing info counts as the cycle being on, the same default daylightMessage uses, so the
        // label and the toggle agree.
        boolean current = info == null || info.daylightCycle();
        ClientPlayNetworking.send(new SetDimensionDaylightPacket(!current));
    }

    private class_2561 daylightMessage() {
        DimensionInfoPacket info = info();
        boolean on = info == null || info.daylightCycle();
        String stateKey = on ? "gui.personaldimension.controller.time.daylight.on"
                : "gui.personaldimension.controller.time.daylight.off";
        return class_2561.method_43471("gui.personaldimension.controller.time.daylight")
                .method_27693(": ").method_10852(class_2561.method_43471(stateKey));
    }

    private void submitTimeInput() {
        if (timeInput == null) return;
        String text = timeInput.method_1882().trim();
        if (text.isEmpty()) return;
        // Invalid text sends nothing, and the box keeps its text in either case.
        Long dayTime = TimePresets.parse(text);
        if (dayTime != null) {
            ClientPlayNetworking.send(new SetDimensionTimePacket(dayTime));
        }
    }
}
