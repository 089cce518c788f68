/*
 * Draws a five-entry info panel for the client player's personal dimension: dimension, weather,
 * weather duration, moon phase and time. render passes a running y cursor through drawLine, so
 * each entry starts below the previous entry's wrapped block. The dimension entry comes from the
 * local player and its connection. The other four come from the latest DimensionInfoPacket held by
 * ClientDimensionInfo. Each of those formatters shows a fetching text until a packet exists, and
 * an uncreated text when the packet reports no dimension.
 */
package com.prilavio.personaldimension.fabric.client.gui;

import com.prilavio.personaldimension.client.gui.ModernStyle;
import com.prilavio.personaldimension.fabric.client.ClientDimensionInfo;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;
import com.prilavio.personaldimension.fabric.network.DimensionInfoPacket;

import java.util.List;
import java.util.Objects;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_5321;
import net.minecraft.class_5481;

/** Builds and draws the controller info panel from the dimension info sent by the server. */
final class ControllerInfoText
{
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private ControllerInfoText()
    {
    }

    static void render(class_332 graphics, class_327 font, int x, int y, int maxWidth)
    {
        class_310 mc = class_310.method_1551();
        var info = ClientDimensionInfo.info();

        int cursorY = y;
        // Each drawLine call returns the y for the next entry, so the entries must be drawn in
        // this order to stack without overlapping.
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.dimension").method_27693(": ")
                        .method_10852(dimensionValue(mc)));
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.weather").method_27693(": ")
                        .method_10852(weatherText(info)));
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.weather_duration").method_27693(": ")
                        .method_10852(weatherDurationText(info)));
        cursorY = drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.moon_phase").method_27693(": ")
                        .method_10852(moonPhaseText(info)));
        // The last entry's returned y is not needed, because nothing is drawn below it.
        drawLine(graphics, font, x, cursorY, maxWidth,
                class_2561.method_43471("gui.personaldimension.controller.info.time").method_27693(": ")
                        .method_10852(timeText(info)));
    }

    /**
     * Wraps {@code text} within {@code maxWidth} and draws every wrapped line. Returns the y just below the block,
     * plus a small gap between entries.
     */
    private static int drawLine(class_332 graphics, class_327 font, int x, int y, int maxWidth, class_2561 text)
    {
        List<class_5481> lines = font.method_1728(text, maxWidth);
        int sub = 0;
        for (class_5481 seq : lines)
        {
            graphics.method_51430(font, seq, x, y + sub * font.field_2000, ModernStyle.TEXT, false);
            sub++;
        }
        // Math.max(1, sub) still advances one line height when wrapping yields no lines; for
        // example, three wrapped lines at a 9 px line height advance 27 + 5 = 32 px.
        return y + Math.max(1, sub) * font.field_2000 + 5;
    }

    private static class_2561 dimensionValue(class_310 mc)
    {
        // With no local player there is nothing to look up, so this shows the uncreated text
        // rather than the fetching text.
        if (mc.field_1724 == null)
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        var personalKey = ModDimensions.levelKeyFor(mc.field_1724.method_5667());
        // The dimension counts as created when its key appears in the collection of level keys
        // reported through the player's connection handler; only then is the key's identifier
        // shown.
        boolean created = mc.field_1724.field_3944.method_29356().contains(personalKey);
        return created ? class_2561.method_43470(personalKey.method_29177().toString())
                : class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
    }

    private static class_2561 weatherText(DimensionInfoPacket info)
    {
        if (info == null)
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        if (!info.created())
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");

        String key;
        // Thunder is shown only when it is also raining; a thundering flag without rain falls
        // through to clear.
        if (info.raining() && info.thundering())
            key = "gui.personaldimension.controller.weather.thunder";
        else if (info.raining())
            key = "gui.personaldimension.controller.weather.rain";
        else
            key = "gui.personaldimension.controller.weather.clear";

        class_2561 base = class_2561.method_43471(key);
        // Following the overworld takes precedence over a stopped weather cycle, so at most one
        // suffix is appended.
        if (info.followOverworldWeather())
            return class_2561.method_43473().method_10852(base).method_27693(" ").method_10852(class_2561.method_43471("gui.personaldimension.controller.info.following"));
        if (!info.weatherCycle())
            return class_2561.method_43473().method_10852(base).method_27693(" ").method_10852(class_2561.method_43471("gui.personaldimension.controller.info.time_frozen"));
        return base;
    }

    private static class_2561 weatherDurationText(DimensionInfoPacket info)
    {
        if (info == null)
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        if (!info.created())
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");

        // Which counter drives the displayed weather: a running clear-weather time wins, otherwise the rain
        // time (or the shorter of rain and thunder while thundering).
        int ticks;
        // A positive clear-weather counter wins even if the rain flag is set. While thundering,
        // the sooner of the two counters is shown; for example, rain 1200 and thunder 600 gives
        // 600 ticks, shown as 00:30.
        if (info.clearWeatherTime() > 0)
            ticks = info.clearWeatherTime();
        else if (info.raining() && info.thundering())
            ticks = Math.min(info.rainTime(), info.thunderTime());
        else
            ticks = info.rainTime();
        return class_2561.method_43470(formatDuration(ticks));
    }

    private static String formatDuration(int ticks)
    {
        // Negative tick counts clamp to zero, and 20 ticks make a second; for example, 2450 ticks
        // is 122 s, shown as "02:02". Minutes are not wrapped into hours.
        int seconds = Math.max(0, ticks) / 20;
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    private static class_2561 moonPhaseText(DimensionInfoPacket info)
    {
        if (info == null)
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        if (!info.created())
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");
        // floorMod keeps the phase in 0..7 even for out-of-range values, so a matching translation
        // key always exists; for example, -1 becomes 7 and 9 becomes 1.
        int phase = Math.floorMod(info.moonPhase(), 8);
        class_2561 base = class_2561.method_43471("gui.personaldimension.controller.moon_phase." + phase);
        if (info.followOverworldMoonPhase())
            return class_2561.method_43473().method_10852(base).method_27693(" ").method_10852(class_2561.method_43471("gui.personaldimension.controller.info.following"));
        return base;
    }

    private static class_2561 timeText(DimensionInfoPacket info)
    {
        if (info == null)
            return class_2561.method_43471("gui.personaldimension.controller.info.fetching");
        if (!info.created())
            return class_2561.method_43471("gui.personaldimension.controller.info.dimension_uncreated");

        long dayTime = info.dayTime() % 24000L;
        // Adding 6000 makes tick 0 read 06:00, and 24000 ticks scale to 1440 minutes. For example,
        // tick 1000 gives 7000 * 1440 / 24000 = 420, shown as 07:00; tick 18000 wraps to 00:00.
        int totalMinutes = (int) (((dayTime + 6000L) % 24000L) * 1440L / 24000L);
        // The raw tick count is appended after the clock through a translation that takes dayTime
        // as its argument. It is flattened to a string so it can be joined with the clock text.
        String base = String.format("%02d:%02d ", totalMinutes / 60, totalMinutes % 60)
                + class_2561.method_43469("gui.personaldimension.controller.info.time_ticks", dayTime).getString();
        // As with weather, following the overworld is checked before a stopped daylight cycle, so
        // only one suffix appears.
        if (info.followOverworldTime())
            return class_2561.method_43470(base + " ").method_10852(class_2561.method_43471("gui.personaldimension.controller.info.following"));
        if (!info.daylightCycle())
            return class_2561.method_43470(base + " ").method_10852(class_2561.method_43471("gui.personaldimension.controller.info.time_frozen"));
        return class_2561.method_43470(base);
    }
}
