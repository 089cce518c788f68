/*
 * Holds the six preset times with their translation keys, paired by index, and converts typed text
 * into a time value in 0..23999 without touching game state.
 */
package com.prilavio.personaldimension.client.gui;

public final class TimePresets {
    private TimePresets() {
    }

    public static final long[] TIMES =
            {23000L, 1000L, 6000L, 12000L, 13000L, 18000L};
    public static final String[] KEYS =
            {"gui.personaldimension.controller.time.preset.sunrise", "gui.personaldimension.controller.time.preset.day", "gui.personaldimension.controller.time.preset.noon", "gui.personaldimension.controller.time.preset.sunset", "gui.personaldimension.controller.time.preset.night", "gui.personaldimension.controller.time.preset.midnight"};

    /** @return 解析成功返回 [0,24000) 的 dayTime；无效返回 null（纯函数，不访问 Minecraft 类） */
    public static Long parse(String text) {
        try {
            if (text.contains(":")) {
                String[] parts = text.split(":", 2);
                int hour = Integer.parseInt(parts[0].trim());
                int minute = Integer.parseInt(parts[1].trim());
                // "H:M" text maps 24 hours onto 24000 ticks with 6:00 as 0: 6:00 gives 360 minutes
                // * 16.67 = 6000, minus 6000 = 0; 0:00 gives -6000, wrapped to 18000.
                if (hour >= 0 && hour <= 23 && minute >= 0 && minute <= 59) {
                    int minutesOfDay = hour * 60 + minute;
                    return Math.floorMod(Math.round(minutesOfDay * (24000.0 / 1440.0)) - 6000L, 24000L);
                }
                // Out-of-range hours or minutes, an empty part or a second colon all give null.
                return null;
            }
            // Plain numbers wrap into the day: 30000 becomes 6000 and -1 becomes 23999.
            return Math.floorMod(Long.parseLong(text), 24000L);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
