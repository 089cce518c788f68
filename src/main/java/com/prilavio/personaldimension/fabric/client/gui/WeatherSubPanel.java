/*
 * Builds the weather part of the personal dimension controller. Three preset buttons send
 * SetDimensionWeatherPacket with 0, 1 or 2, and a full-width toggle switches the weather cycle.
 * Current state comes from the DimensionInfoPacket returned by info(). Each tick refreshes the
 * cycle label from it. The follow-overworld-weather switch goes through the isFollowing and
 * toggleFollow overrides. Every button is added both to the screen and to dependents.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;
import com.prilavio.personaldimension.fabric.network.SetDimensionWeatherCyclePacket;
import com.prilavio.personaldimension.fabric.network.SetDimensionWeatherPacket;
import com.prilavio.personaldimension.fabric.network.SetFollowOverworldWeatherPacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2561;
import net.minecraft.class_4185;

/**
 * 天气子面板：开关、预设及周期开关。
 */
final class WeatherSubPanel extends SettingsSubPanel {
    private class_4185 weatherCycleButton;

    WeatherSubPanel(PersonalDimensionControllerScreen screen) {
        super(screen);
    }

    @Override
    protected void buildBody(int x, int bodyTop, int gap) {
        int w = screen.panelContentWidth();
        // Three equal widths with two gaps between them: with w = 200 and gap = 4 each is 64 wide
        // and the last ends at x + 200; integer division can leave up to two pixels unused on the
        // right.
        int btnW = (w - gap * 2) / 3;

        int presetTop = bodyTop;
        FlatButton clear = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.weather.clear"),
                x, presetTop, btnW, 20, b -> ClientPlayNetworking.send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.CLEAR)));
        FlatButton rain = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.weather.rain"),
                x + btnW + gap, presetTop, btnW, 20, b -> ClientPlayNetworking.send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.RAIN)));
        FlatButton thunder = new FlatButton(class_2561.method_43471("gui.personaldimension.controller.weather.thunder"),
                x + (btnW + gap) * 2, presetTop, btnW, 20, b -> ClientPlayNetworking.send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.THUNDER)));
        screen.add(clear);
        screen.add(rain);
        screen.add(thunder);
        // dependents is the list held by the base class; all four body buttons are added so it
        // covers the whole body.
        dependents.add(clear);
        dependents.add(rain);
        dependents.add(thunder);

        // The cycle button sits one button height plus the panel padding below the presets.
        int cycleY = presetTop + 20 + screen.panelPadding();
        weatherCycleButton = new FlatButton(cycleMessage(), x, cycleY, screen.panelContentWidth(), 20,
            b -> toggleWeatherCycle());
        screen.add(weatherCycleButton);
        dependents.add(weatherCycleButton);
    }

    @Override
    void tick() {
        super.tick();
        // Null until buildBody has run; the label is refreshed every tick because info can change
        // while the panel is open.
        if (weatherCycleButton != null) {
            weatherCycleButton.method_25355(cycleMessage());
        }
    }

    @Override
    protected boolean isFollowing() {
        DimensionInfoPacket info = info();
        return info != null && info.followOverworldWeather();
    }

    @Override
    protected void toggleFollow() {
        DimensionInfoPacket info = info();
        // Missing info counts as not following, so the toggle then sends true.
        boolean current = info != null && info.followOverworldWeather();
        ClientPlayNetworking.send(new SetFollowOverworldWeatherPacket(!current));
    }

    private void toggleWeatherCycle() {
        DimensionInfoPacket info = info();
        // Missing info counts as cycle on, the opposite default from follow, so the toggle then
        // sends false; cycleMessage uses the same default, so the label and the toggle agree.
        boolean current = info == null || info.weatherCycle();
        ClientPlayNetworking.send(new SetDimensionWeatherCyclePacket(!current));
    }

    private class_2561 cycleMessage() {
        DimensionInfoPacket info = info();
        boolean on = info == null || info.weatherCycle();
        String stateKey = on ? "gui.personaldimension.controller.weather.cycle.on"
                : "gui.personaldimension.controller.weather.cycle.off";
        return class_2561.method_43471("gui.personaldimension.controller.weather.cycle")
                .method_27693(": ")
                .method_10852(class_2561.method_43471(stateKey));
    }
}
