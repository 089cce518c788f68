/*
 * Wraps a world's class_5268 so that a personal dimension keeps its own day time, weather and
 * moon-phase state, while reads pass through to the wrapped data when a follow flag is set.
 * Getters return the local field, or the super value in follow mode. The game-facing setters write
 * only when the follow flag is off and the cycle flag is on, whereas forceSetDayTime,
 * forceSetWeather and setWeatherState skip the cycle check. The apply* methods restore saved
 * values silently, and the other time, weather and moon mutators push their whole group to the
 * PersonalDimensionData attached by setPersistence, if any.
 */
package com.prilavio.personaldimension.fabric.dimension;

import com.prilavio.personaldimension.dimension.PersonalDimensionData;

import net.minecraft.class_233;
import net.minecraft.class_236;
import net.minecraft.class_27;
import net.minecraft.class_5219;
import net.minecraft.class_5268;
import net.minecraft.server.MinecraftServer;

/**
 * Supplies per-dimension time, weather and moon phase that diverge from the overworld.
 */
public class PersonalDimensionLevelData extends class_27 {

    /** 本维度的游戏总时长。 */
    private long gameTime;
    /** 独立于原版 LevelData 的日时，供昼夜独立模式使用。 */
    private long dayTime;
    /**
     * This instance owns its own class_236, which method_143 returns instead of the wrapped
     * data's.
     */
    private final class_236<MinecraftServer> scheduledEvents = new class_236(class_233.field_1306);

    // --- Independent daylight cycle ---
    private boolean daylightCycle = true;

    // --- Independent weather ---
    private boolean raining;
    /**
     * Read only while followOverworldWeather is false. setWeatherState fills them with
     * WEATHER_DEFAULT_DURATION or zero.
     */
    private int rainTime;
    private boolean thundering;
    private int thunderTime;
    private int clearWeatherTime;
    /** 独立天气开关。关闭后天气状态锁定。 */
    private boolean weatherCycle = true;
    /** 快捷设置天气时使用的默认持续时间（tick）。 */
    private static final int WEATHER_DEFAULT_DURATION = 6000;

    // --- 跟随主世界（读取穿透到主世界 LevelData） ---
    private boolean followOverworldTime = false;
    /**
     * A set follow flag makes the getters read through to super. Clearing a flag copies the
     * current super values in, so local state continues from them.
     */
    private boolean followOverworldWeather = false;

    // --- Independent moon phase ---
    private int moonPhaseOverride = -1;
    /**
     * moonPhaseOverride of -1 means no override, and getEffectiveMoonPhase then derives the phase
     * from dayTime.
     */
    private boolean moonPhaseCycle = true;
    private boolean followOverworldMoonPhase = false;

    // --- Independent day time cycle ---
    private float dayTimeFraction = 0.0F;
    /**
     * Neither value is pushed by any sync method. getDayTimePerTick reports 1.0 instead of this
     * field while following overworld time.
     */
    private float dayTimePerTick = -1.0F;

    /** 持久化数据回调，时间/天气/月相字段变更时通知 */
    private PersonalDimensionData persistence;

    /**
     * Both counters start from the wrapped data. Weather fields keep their defaults until
     * applyWeatherState or a follow switch fills them.
     */
    public PersonalDimensionLevelData(class_5219 worldData, class_5268 wrapped) {
        super(worldData, wrapped);
        this.gameTime = wrapped.method_188();
        this.dayTime = wrapped.method_217();
    }

    @Override
    public long method_188() {
        // There is no follow mode for gameTime, so the local counter is always returned.
        return gameTime;
    }

    public void method_29034(long time) {
        // Written unconditionally and never persisted.
        this.gameTime = time;
    }

    @Override
    public long method_217() {
        // 跟随主世界时直接返回主世界时间。
        return followOverworldTime ? super.method_217() : dayTime;
    }

    public void method_29035(long time) {
        // 仅在独立时间且昼夜循环开启时接受写入。
        if (!followOverworldTime && daylightCycle) {
            this.dayTime = time;
            syncPersistence();
        }
    }

    /**
     * 绕过 daylightCycle 强制设置 dayTime（独立存储模式专用）。
     */
    public void forceSetDayTime(long time) {
        // Still refused in follow mode, because method_217 would ignore dayTime anyway.
        if (followOverworldTime) return;
        this.dayTime = time;
        syncPersistence();
    }

    public boolean isDaylightCycle() {
        return this.daylightCycle;
    }

    public void setDaylightCycle(boolean daylightCycle) {
        this.daylightCycle = daylightCycle;
        syncPersistence();
    }

    /** 从持久化数据恢复独立时间＋日夜模式。 */
    public void applyState(long dayTime, boolean daylightCycle, boolean followOverworldTime) {
        // Like the other apply* methods, this does not call back into persistence, so restoring
        // from storage does not trigger a save.
        this.dayTime = dayTime;
        this.daylightCycle = daylightCycle;
        this.followOverworldTime = followOverworldTime;
    }

    /** 从持久化数据恢复独立天气状态。 */
    public void applyWeatherState(boolean raining, int rainTime, boolean thundering,
                                  int thunderTime, int clearWeatherTime,
                                  boolean weatherCycle, boolean followOverworldWeather) {
        this.raining = raining;
        this.rainTime = rainTime;
        this.thundering = thundering;
        this.thunderTime = thunderTime;
        this.clearWeatherTime = clearWeatherTime;
        this.weatherCycle = weatherCycle;
        this.followOverworldWeather = followOverworldWeather;
    }

    /** 从持久化数据恢复月相状态。 */
    public void applyMoonPhaseState(int moonPhaseOverride, boolean moonPhaseCycle,
                                    boolean followOverworldMoonPhase) {
        this.moonPhaseOverride = moonPhaseOverride;
        this.moonPhaseCycle = moonPhaseCycle;
        this.followOverworldMoonPhase = followOverworldMoonPhase;
    }

    public boolean hasPersistence() {
        return this.persistence != null;
    }

    /**
     * 设置持久化数据回调。
     */
    public void setPersistence(PersonalDimensionData persistence) {
        this.persistence = persistence;
    }

    /**
     * Each sync sends its whole group, so changing one field resaves every value in that group.
     */
    private void syncPersistence() {
        if (this.persistence != null) {
            persistence.updateTime(dayTime, daylightCycle, followOverworldTime);
        }
    }

    private void syncWeatherPersistence() {
        if (this.persistence != null) {
            persistence.updateWeather(raining, rainTime, thundering, thunderTime,
                    clearWeatherTime, weatherCycle, followOverworldWeather);
        }
    }

    private void syncMoonPhasePersistence() {
        if (this.persistence != null) {
            persistence.updateMoonPhase(moonPhaseOverride, moonPhaseCycle,
                    followOverworldMoonPhase);
        }
    }

    // ---- Weather ----

    @Override
    public boolean method_156() {
        return followOverworldWeather ? super.method_156() : raining;
    }

    public void method_157(boolean raining) {
        // Same gate as the day-time setter: the write is ignored in follow mode or while
        // weatherCycle is off. The four setters below repeat it.
        if (!followOverworldWeather && weatherCycle) {
            this.raining = raining;
            syncWeatherPersistence();
        }
    }

    @Override
    public int method_190() {
        return followOverworldWeather ? super.method_190() : rainTime;
    }

    public void method_164(int time) {
        if (!followOverworldWeather && weatherCycle) {
            this.rainTime = time;
            syncWeatherPersistence();
        }
    }

    @Override
    public boolean method_203() {
        return followOverworldWeather ? super.method_203() : thundering;
    }

    public void method_147(boolean thundering) {
        if (!followOverworldWeather && weatherCycle) {
            this.thundering = thundering;
            syncWeatherPersistence();
        }
    }

    @Override
    public int method_145() {
        return followOverworldWeather ? super.method_145() : thunderTime;
    }

    public void method_173(int time) {
        if (!followOverworldWeather && weatherCycle) {
            this.thunderTime = time;
            syncWeatherPersistence();
        }
    }

    @Override
    public int method_155() {
        return followOverworldWeather ? super.method_155() : clearWeatherTime;
    }

    public void method_167(int time) {
        if (!followOverworldWeather && weatherCycle) {
            this.clearWeatherTime = time;
            syncWeatherPersistence();
        }
    }

    /**
     * 强制设置天气状态（绕过 weatherCycle 拦截）。
     */
    public void forceSetWeather(int clearWeatherTime, int rainTime, int thunderTime,
                                 boolean raining, boolean thundering) {
        // Refused in follow mode but applied even with weatherCycle off, and all five fields are
        // replaced together before a single sync.
        if (followOverworldWeather) return;
        this.clearWeatherTime = clearWeatherTime;
        this.rainTime = rainTime;
        this.thunderTime = thunderTime;
        this.raining = raining;
        this.thundering = thundering;
        syncWeatherPersistence();
    }

    /**
     * 快捷设置天气状态（独立于主世界）。
     * @param weatherState 0=晴天, 1=雨天, 2=雷暴
     */
    public void setWeatherState(int weatherState) {
        switch (weatherState) {
            // State 1 gives clear 0, rain 6000, thunder 6000, raining true and thundering false.
            // State 2 is the same with thundering true. Any other value, negatives included, gives
            // 6000 clear ticks.
            case 1 -> forceSetWeather(0, WEATHER_DEFAULT_DURATION, WEATHER_DEFAULT_DURATION, true, false);
            case 2 -> forceSetWeather(0, WEATHER_DEFAULT_DURATION, WEATHER_DEFAULT_DURATION, true, true);
            default -> forceSetWeather(WEATHER_DEFAULT_DURATION, 0, 0, false, false);
        }
    }

    public boolean isWeatherCycle() {
        return weatherCycle;
    }

    public void setWeatherCycle(boolean weatherCycle) {
        this.weatherCycle = weatherCycle;
        syncWeatherPersistence();
    }

    public boolean isFollowOverworldTime() {
        return followOverworldTime;
    }

    public void setFollowOverworldTime(boolean follow) {
        // Only the following-to-independent transition copies the time. Switching on, or setting
        // the same value again, keeps the stored dayTime.
        if (!follow && this.followOverworldTime) {
            // 从跟随切回独立：沿用当前主世界时间
            this.dayTime = super.method_217();
        }
        this.followOverworldTime = follow;
        syncPersistence();
    }

    public boolean isFollowOverworldWeather() {
        return followOverworldWeather;
    }

    public void setFollowOverworldWeather(boolean follow) {
        // All five weather values are copied before the flag changes, because afterwards the
        // getters stop reading super.
        if (!follow && this.followOverworldWeather) {
            // 从跟随切回独立：沿用当前主世界天气
            this.raining = super.method_156();
            this.rainTime = super.method_190();
            this.thundering = super.method_203();
            this.thunderTime = super.method_145();
            this.clearWeatherTime = super.method_155();
        }
        this.followOverworldWeather = follow;
        syncWeatherPersistence();
    }

    // ---- Moon Phase ----

    /**
     * 计算当前独立维度的月相（0–7）。
     * 独立模式：基于 dayTime，与主世界无关。
     * 覆写模式：返回用户覆写值。
     * 跟随模式：返回 -1（表示跟随主世界）。
     */
    public int getEffectiveMoonPhase() {
        // Follow mode is checked first, so even a stored override is ignored then.
        if (followOverworldMoonPhase) return -1;
        if (moonPhaseOverride >= 0) return moonPhaseOverride;
        // Reads the local dayTime field even while followOverworldTime is on. For example, 50000 /
        // 24000 = 2 gives phase 2, and 200000 gives 8 % 8 = 0.
        return (int) (dayTime / 24000L) % 8;
    }

    // ---- Moon Phase getters/setters ----

    public int getMoonPhaseOverride() {
        return moonPhaseOverride;
    }

    public boolean isMoonPhaseCycle() {
        return moonPhaseCycle;
    }

    public boolean isFollowOverworldMoonPhase() {
        return followOverworldMoonPhase;
    }

    /** 强制设置月相（0–7），关闭循环。 */
    public void setMoonPhase(int phase) {
        if (followOverworldMoonPhase) return;
        // floorMod keeps any input in 0–7, so 9 becomes 1 and -1 becomes 7.
        this.moonPhaseOverride = Math.floorMod(phase, 8);
        this.moonPhaseCycle = false;
        syncMoonPhasePersistence();
    }

    /** 切换月相循环（true=跟随昼夜自然变化, false=固定覆写值）。 */
    public void setMoonPhaseCycle(boolean cycle) {
        if (followOverworldMoonPhase) return;
        this.moonPhaseCycle = cycle;
        // Turning the cycle on clears the override, so getEffectiveMoonPhase falls back to the
        // value derived from dayTime.
        if (cycle) {
            this.moonPhaseOverride = -1;
        } else if (moonPhaseOverride < 0) {
            // 切回覆写模式时，使用当前独立月相作为初始值
            this.moonPhaseOverride = (int) (dayTime / 24000L) % 8;
        }
        syncMoonPhasePersistence();
    }

    /** 切换月相跟随主世界。 */
    public void setFollowOverworldMoonPhase(boolean follow) {
        if (!follow && this.followOverworldMoonPhase) {
            // 停止跟随时，固定当前主世界月相
            this.moonPhaseOverride = (int) (super.method_217() / 24000L) % 8;
            this.moonPhaseCycle = false;
        }
        this.followOverworldMoonPhase = follow;
        syncMoonPhasePersistence();
    }

    public class_236<MinecraftServer> method_143() {
        return scheduledEvents;
    }

    // ---- Day Time Cycle (per-tick 时间推进) ----

    /** 返回当前昼夜时间比例。 */
    public float getDayTimeFraction() {
        // In follow mode the fraction is overworld time over 24000 without wrapping, so 36000
        // gives 1.5.
        return followOverworldTime ? (super.method_217() / 24000.0F) : dayTimeFraction;
    }

    /** 设置昼夜时间比例。 */
    public void setDayTimeFraction(float dayTimeFraction) {
        this.dayTimeFraction = dayTimeFraction;
    }

    /** 返回每 tick 的昼夜时间增量。 */
    public float getDayTimePerTick() {
        // The stored default of -1 is returned unless following, when the value is always 1.0.
        return followOverworldTime ? 1.0F : dayTimePerTick;
    }

    /** 设置每 tick 的昼夜时间增量。 */
    public void setDayTimePerTick(float dayTimePerTick) {
        this.dayTimePerTick = dayTimePerTick;
    }

}
