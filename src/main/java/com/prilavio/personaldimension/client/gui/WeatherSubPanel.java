/*
 * Builds the weather section of the controller settings panel: three buttons send clear, rain or
 * thunder weather packets, and a toggle sends the inverse of the current weather cycle flag.
 * Nothing is changed locally; follow and cycle state come from the DimensionInfoSnapshot given by
 * info(), and tick shows the new cycle state once the server's update reaches the snapshot. All
 * four buttons are gated through dependents.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.DimensionInfoSnapshot;
import com.prilavio.personaldimension.network.SetDimensionWeatherCyclePacket;
import com.prilavio.personaldimension.network.SetDimensionWeatherPacket;
import com.prilavio.personaldimension.network.SetFollowOverworldWeatherPacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * 「天气」SettingsSubPanel：跟随主世界 toggle + 晴/雨/雷三预设 + 天气循环 toggle。
 * 三预设与天气循环 toggle 登记到 {@link #dependents}。
 */
final class WeatherSubPanel extends SettingsSubPanel {

    /** 天气循环 toggle，需动态改 message，单独持引用 */
    private class_4185 weatherCycleButton;

    WeatherSubPanel(final PersonalDimensionControllerScreen screen) {
        super(screen);
    }

    @Override
    protected void buildBody(final int x, final int bodyTop, final int gap) {
        final int w = this.screen.panelContentWidth();
        // Three equal buttons fill the row: w 200 and gap 4 give 64 px each, placed at x, x + 68
        // and x + 136.
        final int btnW = (w - gap * 2) / 3;
        // 晴/雨/雷三预设
        final int presetTop = bodyTop;
        final FlatButton clear = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.weather.clear"),
                x, presetTop, btnW, 20, b -> Platform.sendToServer(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.CLEAR)));
        final FlatButton rain = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.weather.rain"),
                x + (btnW + gap), presetTop, btnW, 20, b -> Platform.sendToServer(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.RAIN)));
        final FlatButton thunder = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.weather.thunder"),
                x + 2 * (btnW + gap), presetTop, btnW, 20, b -> Platform.sendToServer(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.THUNDER)));
        this.screen.add(clear);
        this.screen.add(rain);
        this.screen.add(thunder);
        this.dependents.add(clear);
        this.dependents.add(rain);
        this.dependents.add(thunder);
        // 天气循环 toggle
        final int cycleY = presetTop + 20 + this.screen.panelPadding();
        this.weatherCycleButton = new FlatButton(this.cycleMessage(), x, cycleY, this.screen.panelContentWidth(),
                20, b -> this.toggleWeatherCycle());
        this.screen.add(this.weatherCycleButton);
        this.dependents.add(this.weatherCycleButton);
    }

    @Override
    void tick() {
        super.tick();
        // 天气循环按钮文字随服务器状态刷新
        if (this.weatherCycleButton != null) {
            // The label is rebuilt every tick from the snapshot, since toggleWeatherCycle only
            // sends a packet and changes nothing here.
            this.weatherCycleButton.method_25355(this.cycleMessage());
        }
    }

    @Override
    protected boolean isFollowing() {
        final DimensionInfoSnapshot info = this.info();
        return info != null && info.followOverworldWeather();
    }

    @Override
    protected void toggleFollow() {
        final DimensionInfoSnapshot info = this.info();
        // A missing snapshot counts as not following, so a click then asks the server to follow.
        final boolean current = info != null && info.followOverworldWeather();
        Platform.sendToServer(new SetFollowOverworldWeatherPacket(!current));
    }

    private void toggleWeatherCycle() {
        final DimensionInfoSnapshot info = this.info();
        // A missing snapshot counts as cycle on, as in cycleMessage, so the label shows on and a
        // click sends false.
        final boolean current = info == null || info.weatherCycle();
        Platform.sendToServer(new SetDimensionWeatherCyclePacket(!current));
    }

    /**
     * 天气循环按钮文字：「天气循环: 开/关」。
     */
    private class_2561 cycleMessage() {
        final DimensionInfoSnapshot info = this.info();
        final boolean on = info == null || info.weatherCycle();
        final String stateKey = on ? "gui.personaldimension.controller.weather.cycle.on"
                : "gui.personaldimension.controller.weather.cycle.off";
        return class_2561.method_43471("gui.personaldimension.controller.weather.cycle")
                .method_27693(": ")
                .method_10852(class_2561.method_43471(stateKey));
    }
}
