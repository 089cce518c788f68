/*
 * Holds the preset day times and their label keys as index-matched arrays, plus the parser that
 * both time panels use for typed input.
 */
package com.prilavio.personaldimension.fabric.client.gui;

/** Shared preset day-times for the time controls. */
final class TimePresets {

    private TimePresets() {}

    /**
     * TIMES[i] pairs with KEYS[i]; the panels lay them out three per row.
     */
    static final long[] TIMES = {23000, 1000, 6000, 12000, 13000, 18000};
    static final String[] KEYS = {
            "gui.personaldimension.controller.time.preset.sunrise",
            "gui.personaldimension.controller.time.preset.day",
            "gui.personaldimension.controller.time.preset.noon",
            "gui.personaldimension.controller.time.preset.sunset",
            "gui.personaldimension.controller.time.preset.night",
            "gui.personaldimension.controller.time.preset.midnight",
    };

    /** Parse a user time string: supports "HH:MM" (24h, 12:30 = 6500 ticks) or a raw tick number. */
    static Long parse(String text) {
        try {
            if (text.contains(":")) {
                String[] parts = text.split(":", 2);
                int hour = Integer.parseInt(parts[0].trim());
                int minute = Integer.parseInt(parts[1].trim());
                if (hour < 0 || hour > 23 || minute < 0 || minute > 59) return null;
                int total = hour * 60 + minute;
                // Converts minutes to ticks at 1000 per hour, shifted by 6000 so that 06:00 maps
                // to 0; 00:00 gives -6000, which floorMod wraps to 18000.
                long ticks = Math.round(total * (1000.0 / 60.0)) - 6000;
                return Math.floorMod(ticks, 24000L);
            }
            // Raw numbers wrap into 0..23999, so 30000 becomes 6000. Overflowing numbers or empty
            // parts such as 12: throw and return null.
            return Math.floorMod(Long.parseLong(text), 24000L);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }
}
