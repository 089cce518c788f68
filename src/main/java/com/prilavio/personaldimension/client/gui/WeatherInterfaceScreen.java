/*
 * Lets the player set a weather interface block to one of three states, sending the button index
 * 0, 1 or 2 with the block position in SetWeatherInterfacePacket. The highlighted button starts
 * from the state read from the block entity at that position, then follows the player's own clicks
 * without waiting for the server.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.network.SetWeatherInterfacePacket;
import com.prilavio.personaldimension.platform.Platform;

import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * 天气交互接口方块界面：绑定天气交互接口方块 -> 选择 0 晴 / 1 雨 / 2 雷。
 */
public class WeatherInterfaceScreen extends PanelScreen {

    /**
     * Order matters: each array index is the state value sent for that button.
     */
    private static final String[] WEATHER_KEYS = {
            "gui.personaldimension.controller.weather.clear",
            "gui.personaldimension.controller.weather.rain",
            "gui.personaldimension.controller.weather.thunder"
    };

    private final class_2338 pos;
    private int selected;

    public WeatherInterfaceScreen(final class_2338 pos) {
        super(class_2561.method_43471("gui.personaldimension.weather_interface.title"));
        this.pos = pos;
    }

    @Override
    protected void method_25426() {
        super.method_25426();
        // Re-read each time this method runs, so the highlight reflects the block entity as the
        // client currently sees it.
        this.selected = this.readWeatherState();
        this.rebuild();
    }

    private int readWeatherState() {
        if (class_310.method_1551().field_1687 != null
                && class_310.method_1551().field_1687.method_8321(this.pos) instanceof WeatherInterfaceBlockEntity be) {
            return be.getWeatherState();
        }
        // With no world or no WeatherInterfaceBlockEntity at pos, the screen falls back to state
        // 0, the first key.
        return 0;
    }

    private void rebuild() {
        this.method_37067();
        final int x = this.contentLeft();
        final int top = this.contentTop() + 14;
        final int w = this.contentWidth();
        for (int i = 0; i < WEATHER_KEYS.length; i++) {
            // The index is copied for the lambda; buttons stack 24 px apart at top, top + 24 and
            // top + 48.
            final int state = i;
            final FlatButton button = new FlatButton(class_2561.method_43471(WEATHER_KEYS[i]),
                    x, top + i * 24, w, 20, b -> this.select(state));
            button.setSelected(this.selected == i);
            this.method_37063(button);
        }
        // 返回按钮固定贴面板下边，不跟内容 top 走
        final int bottomY = this.topPos + PANEL_HEIGHT - PADDING - 20;
        this.method_37063(new FlatButton(class_2561.method_43471("gui.personaldimension.controller.back"),
                x, bottomY, w, 20, b -> this.method_25419()));
    }

    private void select(final int state) {
        // The selection is updated locally before the packet is sent, and the rebuild moves the
        // highlight to the clicked button.
        this.selected = state;
        Platform.sendToServer(new SetWeatherInterfacePacket(this.pos, state));
        this.rebuild();
    }

    @Override
    protected void renderContent(final class_332 graphics, final int mouseX, final int mouseY,
                                 final float partialTick) {
        graphics.method_51439(this.field_22793,
                class_2561.method_43471("gui.personaldimension.interface.redstone_hint"),
                this.contentLeft(), this.contentTop() + 2, ModernStyle.TEXT_SUB, false);
    }
}
