/*
 * Stores one world's time, weather and moon-phase settings as a saved-data record written to and
 * read from a class_2487 tag under fixed key names. load and method_75 must cover the same keys in
 * step. Each of the three update methods replaces one whole group of fields and then calls
 * method_80; the getters only read. Most fields are read without checking whether their key is
 * present. The weather cycle flag, the moon cycle flag and the moon override do check, so a tag
 * that lacks them keeps the same defaults a new instance has.
 */
package com.prilavio.personaldimension.dimension;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_7225;

/** 世界时间（天/昼夜循环）+ 天气（雨/雷）+ 月相状态。 */
public class PersonalDimensionData extends class_18 {

    public static final String ID = "personal_dimension_state";

    /**
     * These key strings are the stored format. Renaming one makes existing tags read that field as
     * absent.
     */
    private static final String TAG_DAY_TIME = "DayTime";
    private static final String TAG_DAYLIGHT_CYCLE = "DaylightCycle";

    private static final String TAG_RAINING = "Raining";
    private static final String TAG_RAIN_TIME = "RainTime";
    private static final String TAG_THUNDERING = "Thundering";
    private static final String TAG_THUNDER_TIME = "ThunderTime";
    private static final String TAG_CLEAR_WEATHER_TIME = "ClearWeatherTime";
    private static final String TAG_WEATHER_CYCLE = "WeatherCycle";
    private static final String TAG_FOLLOW_OVERWORLD_TIME = "FollowOverworldTime";
    private static final String TAG_FOLLOW_OVERWORLD_WEATHER = "FollowOverworldWeather";

    private static final String TAG_MOON_PHASE_OVERRIDE = "MoonPhaseOverride";
    private static final String TAG_MOON_PHASE_CYCLE = "MoonPhaseCycle";
    private static final String TAG_FOLLOW_OVERWORLD_MOON_PHASE = "FollowOverworldMoonPhase";

    /**
     * A fresh record comes from the no-argument constructor and a stored one from load; the third
     * argument is passed as null.
     */
    public static final class_18.class_8645<PersonalDimensionData> FACTORY = new class_18.class_8645<>(
            PersonalDimensionData::new, PersonalDimensionData::load, null);

    private long dayTime;
    /**
     * A new record starts with both cycle flags true, no rain or thunder, all timers at zero, no
     * following of the overworld, and moon override -1.
     */
    private boolean daylightCycle = true;

    private boolean raining;
    private int rainTime;
    private boolean thundering;
    private int thunderTime;
    private int clearWeatherTime;
    private boolean weatherCycle = true;

    private boolean followOverworldTime;
    private boolean followOverworldWeather;

    /**
     * -1 means no override. It is the default here, and load also uses it when the key is absent.
     * updateMoonPhase stores any int it is given without a range check.
     */
    private int moonPhaseOverride = -1;
    private boolean moonPhaseCycle = true;
    private boolean followOverworldMoonPhase;

    private static PersonalDimensionData load(class_2487 tag, class_7225.class_7874 registries) {
        PersonalDimensionData data = new PersonalDimensionData();
        data.dayTime = tag.method_10537(TAG_DAY_TIME);
        data.daylightCycle = tag.method_10577(TAG_DAYLIGHT_CYCLE);

        data.raining = tag.method_10577(TAG_RAINING);
        data.rainTime = tag.method_10550(TAG_RAIN_TIME);
        data.thundering = tag.method_10577(TAG_THUNDERING);
        data.thunderTime = tag.method_10550(TAG_THUNDER_TIME);
        data.clearWeatherTime = tag.method_10550(TAG_CLEAR_WEATHER_TIME);
        // An absent key reads as true, matching the field default, while a stored false is kept as
        // false.
        data.weatherCycle = !tag.method_10545(TAG_WEATHER_CYCLE) || tag.method_10577(TAG_WEATHER_CYCLE);
        data.followOverworldTime = tag.method_10577(TAG_FOLLOW_OVERWORLD_TIME);
        data.followOverworldWeather = tag.method_10577(TAG_FOLLOW_OVERWORLD_WEATHER);

        data.moonPhaseOverride = tag.method_10545(TAG_MOON_PHASE_OVERRIDE)
                ? tag.method_10550(TAG_MOON_PHASE_OVERRIDE)
                : -1;
        // Uses the same absent-means-true rule as the weather cycle flag.
        data.moonPhaseCycle = !tag.method_10545(TAG_MOON_PHASE_CYCLE) || tag.method_10577(TAG_MOON_PHASE_CYCLE);
        data.followOverworldMoonPhase = tag.method_10577(TAG_FOLLOW_OVERWORLD_MOON_PHASE);
        return data;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 registries) {
        tag.method_10544(TAG_DAY_TIME, dayTime);
        tag.method_10556(TAG_DAYLIGHT_CYCLE, daylightCycle);

        tag.method_10556(TAG_RAINING, raining);
        tag.method_10569(TAG_RAIN_TIME, rainTime);
        tag.method_10556(TAG_THUNDERING, thundering);
        tag.method_10569(TAG_THUNDER_TIME, thunderTime);
        tag.method_10569(TAG_CLEAR_WEATHER_TIME, clearWeatherTime);
        tag.method_10556(TAG_WEATHER_CYCLE, weatherCycle);
        tag.method_10556(TAG_FOLLOW_OVERWORLD_TIME, followOverworldTime);
        tag.method_10556(TAG_FOLLOW_OVERWORLD_WEATHER, followOverworldWeather);

        // The override is always written, including -1, so load finds the key and reads the stored
        // value directly.
        tag.method_10569(TAG_MOON_PHASE_OVERRIDE, moonPhaseOverride);
        tag.method_10556(TAG_MOON_PHASE_CYCLE, moonPhaseCycle);
        tag.method_10556(TAG_FOLLOW_OVERWORLD_MOON_PHASE, followOverworldMoonPhase);
        return tag;
    }

    public long getDayTime() {
        return dayTime;
    }

    public boolean isDaylightCycle() {
        return daylightCycle;
    }

    public boolean isRaining() {
        return raining;
    }

    public int getRainTime() {
        return rainTime;
    }

    public boolean isThundering() {
        return thundering;
    }

    public int getThunderTime() {
        return thunderTime;
    }

    public int getClearWeatherTime() {
        return clearWeatherTime;
    }

    public boolean isWeatherCycle() {
        return weatherCycle;
    }

    public boolean isFollowOverworldTime() {
        return followOverworldTime;
    }

    public boolean isFollowOverworldWeather() {
        return followOverworldWeather;
    }

    public int getMoonPhaseOverride() {
        return moonPhaseOverride;
    }

    public boolean isMoonPhaseCycle() {
        return moonPhaseCycle;
    }

    public boolean isFollowOverworldMoonPhase() {
        return followOverworldMoonPhase;
    }

    /**
     * All three time fields are replaced together, so callers must pass current values even for
     * the fields they are not changing.
     */
    public void updateTime(long dayTime, boolean daylightCycle, boolean followOverworldTime) {
        this.dayTime = dayTime;
        this.daylightCycle = daylightCycle;
        this.followOverworldTime = followOverworldTime;
        method_80();
    }

    /**
     * Every weather field is replaced in one call. Timers are stored exactly as given, with no
     * range or consistency check between raining, thundering and their timers.
     */
    public void updateWeather(boolean raining, int rainTime,
            boolean thundering, int thunderTime, int clearWeatherTime, boolean weatherCycle,
            boolean followOverworldWeather) {
        this.raining = raining;
        this.rainTime = rainTime;
        this.thundering = thundering;
        this.thunderTime = thunderTime;
        this.clearWeatherTime = clearWeatherTime;
        this.weatherCycle = weatherCycle;
        this.followOverworldWeather = followOverworldWeather;
        method_80();
    }

    /**
     * The override, the cycle flag and the overworld-follow flag are set together, so callers that
     * change one must pass the others unchanged.
     */
    public void updateMoonPhase(int moonPhaseOverride, boolean moonPhaseCycle, boolean followOverworldMoonPhase) {
        this.moonPhaseOverride = moonPhaseOverride;
        this.moonPhaseCycle = moonPhaseCycle;
        this.followOverworldMoonPhase = followOverworldMoonPhase;
        method_80();
    }

}
