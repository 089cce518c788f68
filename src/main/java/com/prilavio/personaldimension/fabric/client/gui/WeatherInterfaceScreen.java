/*
 * Shows the screen for one weather interface block at pos. It reads that block entity's weather
 * state from the client world and shows three buttons with the matching one highlighted. A click
 * sends SetWeatherInterfacePacket for pos and redraws the highlight. The button index doubles as
 * the state value, so the order of WEATHER_KEYS defines states 0, 1 and 2.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.FlatButton;
import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.client.gui.PanelScreen;
import com.prilavio.personaldimension.fabric.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.fabric.network.SetWeatherInterfacePacket;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

public class WeatherInterfaceScreen extends PanelScreen {
    private static final String[] WEATHER_KEYS = {
        "gui.personaldimension.controller.weather.clear",
        "gui.personaldimension.controller.weather.rain",
        "gui.personaldimension.controller.weather.thunder"
    };

    private final class_2338 pos;
    private int selected;

    public WeatherInterfaceScreen(class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.weather_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // The state is read again on every method_25426 call, so reopening the screen shows the
        // block's current value.
        this.selected = readWeatherState();
        rebuild();
    }

    private int readWeatherState() {
        // Falls back to state 0 when there is no client world or the block entity at pos is not a
        // WeatherInterfaceBlockEntity.
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(pos) instanceof WeatherInterfaceBlockEntity be) {
            return be.getWeatherState();
        }
        return 0;
    }

    private void rebuild() {
        method_37067();
        int x = contentLeft();
        int top = contentTop() + 14;
        int w = contentWidth();
        for (int i = 0; i < WEATHER_KEYS.length; i++) {
            // A copy of i, because the lambda needs an effectively final value.
            int state = i;
            FlatButton button = new FlatButton(class_2561.method_43471(WEATHER_KEYS[i]), x, top + i * 24, w, 20,
                b -> select(state));
            // Only the button whose index equals selected is marked, which is why select calls
            // rebuild.
            button.setSelected(selected == i);
            method_37063(button);
        }
        int bottomY = topPos + PANEL_HEIGHT - PADDING - 20;
        method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"), x, bottomY, w, 20,
            b -> method_25419()));
    }

    private void select(int state) {
        // selected is set locally at once rather than read back from the block entity, so the
        // highlight follows the click straight away.
        selected = state;
        ClientPlayNetworking.send(new SetWeatherInterfacePacket(pos, state));
        rebuild();
    }

    @Override
    protected void renderContent(class_332 graphics, int mouseX, int mouseY, float partialTick) {
        graphics.method_51439(field_22793, class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
            contentLeft(), contentTop() + 2, ModernStyle.TEXT_SUB, false);
    }
}
