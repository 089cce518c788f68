/*
 * Builds the time section of the controller settings panel and turns its clicks into server
 * packets. Preset buttons send a fixed day time, the daylight toggle sends the inverse of the
 * current daylight cycle flag, and the custom field sends whatever TimePresets.parse makes of its
 * text. Nothing is changed locally: labels and gating are read from the DimensionInfoSnapshot
 * returned by info(), so tick shows the new daylight state once the server's update reaches the
 * snapshot. The text field is gated separately from dependents in refreshGating.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.DimensionInfoSnapshot;
import com.prilavio.personaldimension.network.SetDimensionDaylightPacket;
import com.prilavio.personaldimension.network.SetDimensionTimePacket;
import com.prilavio.personaldimension.network.SetFollowOverworldTimePacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;

import org.lwjgl.glfw.GLFW;

/**
 * 「时间」SettingsSubPanel：跟随主世界 toggle + 预设按钮 + 日光 toggle + 自定义时间输入框。
 * 预设、日光 toggle 与「应用」按钮登记到 {@link #dependents}。
 */
final class TimeSubPanel extends SettingsSubPanel {

    /** 日光循环 toggle，需动态改 message，单独持引用 */
    private class_4185 daylightButton;
    /**
     * Assigned in buildBody; refreshGating, keyPressed and submitTimeInput check it for null so
     * they do nothing before the body is built.
     */
    private class_342 timeInput;

    TimeSubPanel(final PersonalDimensionControllerScreen screen) {
        super(screen);
    }

    @Override
    protected void buildBody(final int x, final int bodyTop, final int gap) {
        final int w = this.screen.panelContentWidth();
        // 时间预设（每行 3 列）
        final int btnW = (w - gap * 2) / 3;
        final int presetTop = bodyTop;
        for (int i = 0; i < TimePresets.TIMES.length; i++) {
            // Index i maps to column i % 3 and row i / 3, so preset 4 lands in column 1, row 1, at
            // x + 68 and presetTop + 24 with the sizes above.
            final int col = i % 3;
            final int row = i / 3;
            final long value = TimePresets.TIMES[i];
            final FlatButton preset = new FlatButton(
                    class_2561.method_43471(TimePresets.KEYS[i]),
                    x + col * (btnW + gap), presetTop + row * 24, btnW, 20,
                    b -> Platform.sendToServer(new SetDimensionTimePacket(value)));
            this.screen.add(preset);
            this.dependents.add(preset);
        }
        // 日光 toggle（独占一行）
        final int daylightY = presetTop + 48 + 4;
        this.daylightButton = new FlatButton(this.daylightMessage(), x, daylightY, this.screen.panelContentWidth(),
                20, b -> this.toggleDaylight());
        this.screen.add(this.daylightButton);
        this.dependents.add(this.daylightButton);
        // 自定义输入框 + 应用
        final int inputY = daylightY + 24;
        final int applyW = btnW;
        // The apply button reuses a preset's width and the field takes the rest, e.g. 200 - 64 - 4
        // = 132 px.
        final int inputW = w - applyW - gap;
        this.timeInput = new class_342(class_310.method_1551().field_1772, x, inputY, inputW, 20,
                class_2561.method_43471("gui.personaldimension.controller.time.input"));
        this.timeInput.method_1880(8);
        // The predicate accepts only strings made of digits and colons, including the empty
        // string.
        this.timeInput.method_1890(s -> s.matches("[0-9:]*"));
        this.timeInput.method_47404(class_2561.method_43471("gui.personaldimension.controller.time.input_hint"));
        this.screen.add(this.timeInput);
        final FlatButton apply = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.time.apply"),
                x + inputW + gap, inputY, applyW, 20, b -> this.submitTimeInput());
        this.screen.add(apply);
        this.dependents.add(apply);
    }

    @Override
    protected void refreshGating() {
        super.refreshGating();
        // 输入框仅在未跟随主世界时可编辑
        if (this.timeInput != null) {
            // The field is not in dependents, so it is gated here after the shared gating.
            this.timeInput.method_1888(!this.isFollowing());
        }
    }

    @Override
    void tick() {
        super.tick();
        // 日光按钮文字随服务器状态刷新
        if (this.daylightButton != null) {
            this.daylightButton.method_25355(this.daylightMessage());
        }
    }

    @Override
    boolean keyPressed(final int keyCode) {
        if (this.timeInput != null && this.timeInput.method_25370()
                && (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER)) {
            this.submitTimeInput();
            return true;
        }
        return false;
    }

    @Override
    protected boolean isFollowing() {
        final DimensionInfoSnapshot info = this.info();
        return info != null && info.followOverworldTime();
    }

    @Override
    protected void toggleFollow() {
        final DimensionInfoSnapshot info = this.info();
        // A missing snapshot counts as not following, so a click then asks the server to start
        // following.
        final boolean current = info != null && info.followOverworldTime();
        Platform.sendToServer(new SetFollowOverworldTimePacket(!current));
    }

    private void toggleDaylight() {
        final DimensionInfoSnapshot info = this.info();
        // Unlike follow, a missing snapshot counts as daylight on, matching daylightMessage: the
        // button shows on and a click sends false.
        final boolean current = info == null || info.daylightCycle();
        Platform.sendToServer(new SetDimensionDaylightPacket(!current));
    }

    /**
     * 日光按钮文字：「日光循环: 开/关」。
     */
    private class_2561 daylightMessage() {
        final DimensionInfoSnapshot info = this.info();
        final boolean on = info == null || info.daylightCycle();
        final String stateKey = on ? "gui.personaldimension.controller.time.daylight.on"
                : "gui.personaldimension.controller.time.daylight.off";
        return class_2561.method_43471("gui.personaldimension.controller.time.daylight")
                .method_27693(": ")
                .method_10852(class_2561.method_43471(stateKey));
    }

    /** 解析输入框文字并发送 SetDimensionTimePacket。 */
    private void submitTimeInput() {
        if (this.timeInput == null) {
            return;
        }
        // Surrounding spaces are trimmed and empty text is ignored; text that parse rejects with
        // null sends nothing and leaves the field as typed, with no feedback.
        final String text = this.timeInput.method_1882().trim();
        if (text.isEmpty()) {
            return;
        }
        final Long dayTime = TimePresets.parse(text);
        if (dayTime != null) {
            Platform.sendToServer(new SetDimensionTimePacket(dayTime));
        }
    }
}
