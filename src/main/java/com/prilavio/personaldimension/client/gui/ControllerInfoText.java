/*
 * Draws five label-and-value lines (dimension, weather, weather time left, moon phase, time of
 * day), each wrapped to maxWidth and stacked downward from y. Every value except the dimension
 * comes from the snapshot in ClientDimensionInfo. Those values read as fetching while the snapshot
 * is null, and as uncreated when it reports the dimension as not created. The dimension line
 * instead checks the key from Platform.levelKeyFor for the local player against the collection
 * from field_3944.method_29356.
 */
package com.prilavio.personaldimension.client.gui;

import com.prilavio.personaldimension.client.ClientDimensionInfo;
import com.prilavio.personaldimension.client.DimensionInfoSnapshot;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5321;
import net.minecraft.class_5481;

/**
 * 维度的实时信息文本，状态来自服务端同步到客户端的 {@link ClientDimensionInfo}。
 */
public final class ControllerInfoText {

    /**
     * Holds static helpers only, so instances are never needed.
     */
    private ControllerInfoText() {
    }

    public static void render(class_332 graphics, class_327 font, int x, int y, int maxWidth) {
        class_310 mc = class_310.method_1551();
        DimensionInfoSnapshot info = ClientDimensionInfo.info();

        int cursorY = y;
        // Each drawLine returns the y for the next line, so the call order fixes the order on
        // screen.
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.dimension")
                        .method_27693(": ").method_10852(dimensionValue(mc)));
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.weather")
                        .method_27693(": ").method_10852(weatherText(info)));
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.weather_duration")
                        .method_27693(": ").method_10852(weatherDurationText(info)));
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.moon_phase")
                        .method_27693(": ").method_10852(moonPhaseText(info)));
        drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.time")
                        .method_27693(": ").method_10852(timeText(info)));
    }

    private static int drawLine(class_332 graphics, class_327 font, int x, int y, int maxWidth,
                                class_2561 text) {
        // 超出宽度的文本自动换到下一行，所以用实际绘制行数推进行距
        List<class_5481> lines = font.method_1728(text, maxWidth);
        int sub = 0;
        for (class_5481 seq : lines) {
            graphics.method_51430(font, seq, x, y + sub * font.field_2000, ModernStyle.TEXT, false);
            sub++;
        }
        // Advances by the drawn line count (at least one) times the font height, plus 5 pixels:
        // with a font height of 9, a value wrapped onto 2 lines moves y by 23, and an empty wrap
        // still moves it by 14.
        return y + font.field_2000 * Math.max(1, sub) + 5;
    }

    private static class_2561 dimensionValue(class_310 mc) {
        // With no local player yet, the dimension reads as uncreated.
        if (mc.field_1724 == null) {
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        }
        class_5321<class_1937> personalKey = Platform.levelKeyFor(mc.field_1724.method_5667());
        // The dimension counts as created only when its key is in the collection from
        // field_3944.method_29356; its id is then shown as plain text.
        boolean created = mc.field_1724.field_3944.method_29356().contains(personalKey);
        return created
                ? class_2561.method_43470(personalKey.method_29177().toString())
                : class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
    }

    private static class_2561 weatherText(DimensionInfoSnapshot info) {
        if (info == null) {
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        }
        if (!info.created()) {
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        }
        String key;
        // Thunder is shown only together with rain; thundering without rain reads as clear.
        if (info.raining() && info.thundering()) {
            key = "gui.personaldimension.controller.weather.thunder";
        } else if (info.raining()) {
            key = "gui.personaldimension.controller.weather.rain";
        } else {
            key = "gui.personaldimension.controller.weather.clear";
        }
        class_2561 base = class_2561.method_43471(key);
        // The following suffix takes precedence: with followOverworldWeather set, weatherCycle is
        // never checked.
        if (info.followOverworldWeather()) {
            return class_2561.method_43473().method_10852(base).method_27693(" ")
                    .method_10852(class_2561.method_43471("gui.personaldimension.controller.info.following"));
        }
        // When weatherCycle is off, the time_frozen suffix is appended to the weather.
        if (!info.weatherCycle()) {
            return class_2561.method_43473().method_10852(base).method_27693(" ")
                    .method_10852(class_2561.method_43471("gui.personaldimension.controller.info.time_frozen"));
        }
        return base;
    }

    private static class_2561 weatherDurationText(DimensionInfoSnapshot info) {
        if (info == null) {
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        }
        if (!info.created()) {
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        }
        // 有晴天剩余时间时优先显示；雷雨取雨与雷较短者；否则取降雨计时
        int ticks;
        if (info.clearWeatherTime() > 0) {
            ticks = info.clearWeatherTime();
        } else if (info.raining() && info.thundering()) {
            // E.g. rainTime 1200 and thunderTime 600 give 600 ticks, shown as 00:30.
            ticks = Math.min(info.rainTime(), info.thunderTime());
        } else {
            ticks = info.rainTime();
        }
        return class_2561.method_43470(formatDuration(ticks));
    }

    private static String formatDuration(int ticks) {
        // Negative ticks count as 0, at 20 ticks per second: 2450 ticks give 122 s, shown as
        // 02:02. Minutes are not capped at 59, so 130000 ticks read 108:20.
        int totalSeconds = Math.max(0, ticks) / 20;
        return String.format("%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    private static class_2561 moonPhaseText(DimensionInfoSnapshot info) {
        if (info == null) {
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        }
        if (!info.created()) {
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        }
        // 月相归一到 0..7
        int phase = Math.floorMod(info.moonPhase(), 8);
        // floorMod keeps negative phases in range: -1 gives key moon_phase.7 and 9 gives
        // moon_phase.1.
        class_2561 base = class_2561.method_43471("gui.personaldimension.controller.moon_phase." + phase);
        // Following the overworld adds the following suffix; the moon line has no frozen case.
        if (info.followOverworldMoonPhase()) {
            return class_2561.method_43473().method_10852(base).method_27693(" ")
                    .method_10852(class_2561.method_43471("gui.personaldimension.controller.info.following"));
        }
        return base;
    }

    private static class_2561 timeText(DimensionInfoSnapshot info) {
        if (info == null) {
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        }
        if (!info.created()) {
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        }
        // Only the tick within the current 24000-tick day is used.
        long dayTime = info.dayTime() % 24000L;
        // 换算成 24 小时制：Minecraft 刻 0 = 06:00，6000 刻 = 12:00，18000 刻 = 24:00
        int totalMinutes = (int) (((dayTime + 6000L) % 24000L) * 1440L / 24000L);
        // The 6000 offset puts tick 0 at 06:00: tick 13000 gives 19000*1440/24000 = 1140 minutes,
        // 19:00, and tick 18000 wraps to 00:00. The in-day tick is appended through the time_ticks
        // key and flattened by getString.
        String base = String.format("%02d:%02d ", totalMinutes / 60, totalMinutes % 60)
                + class_2561.method_43469("gui.personaldimension.controller.info.time_ticks", dayTime).getString();
        // Following takes precedence over the frozen marker, which shows only when daylightCycle
        // is off.
        if (info.followOverworldTime()) {
            return class_2561.method_43470(base + " ")
                    .method_10852(class_2561.method_43471("gui.personaldimension.controller.info.following"));
        }
        if (!info.daylightCycle()) {
            return class_2561.method_43470(base + " ")
                    .method_10852(class_2561.method_43471("gui.personaldimension.controller.info.time_frozen"));
        }
        return class_2561.method_43470(base);
    }
}
