/*
 * Keeps a separate game time, day time, weather and moon phase for one dimension on top of a
 * wrapped level data, whose parent getters supply the overworld's live values. Time, weather and
 * moon phase each have a follow flag: while it is set, getters delegate to super and local writes
 * are dropped, and clearing it seeds the local copy from the parent's current value. Each setter
 * that changes one of these groups calls a sync method, which pushes the whole group to the
 * PersonalDimensionData bound by setPersistence. The apply methods restore saved state at load
 * without writing it back. Ordinary setters also obey the daylight and weather cycle flags, while
 * the force methods bypass them.
 */
package com.prilavio.personaldimension.dimension;

import net.minecraft.class_233;
import net.minecraft.class_236;
import net.minecraft.class_27;
import net.minecraft.class_5219;
import net.minecraft.class_5268;
import net.minecraft.server.MinecraftServer;

/**
 * 专属维度的 ServerLevelData 实现。
 * 时间、天气、月相各自独立维护, 也可分别切换为跟随主世界。
 */
public class PersonalDimensionLevelData extends class_27 {
    private long gameTime;
    private long dayTime;
    /**
     * Returned by method_143, so events scheduled through this level data are held by this
     * instance.
     */
    private final class_236<MinecraftServer> scheduledEvents = new class_236<>(class_233.field_1306);

    // 时间控制
    private boolean daylightCycle = true;

    // 天气状态
    private boolean raining;
    private int rainTime;
    private boolean thundering;
    private int thunderTime;
    private int clearWeatherTime;

    // 天气控制
    private boolean weatherCycle = true;
    /**
     * Used by setWeatherState both as the rain and thunder length and as the clear-weather length.
     */
    private static final int WEATHER_DEFAULT_DURATION = 6000;

    // "跟随主世界"模式: 开启则读取父类(主世界活值), 不记录、不写回
    private boolean followOverworldTime = false;
    private boolean followOverworldWeather = false;

    // 月相控制
    private int moonPhaseOverride = -1;
    private boolean moonPhaseCycle = true;
    private boolean followOverworldMoonPhase = false;

    // 时间流速
    private float dayTimeFraction = 0.0f;
    /**
     * Stays at -1 until setDayTimePerTick is called; while following overworld time the getter
     * reports 1.0 instead.
     */
    private float dayTimePerTick = -1.0f;

    // 持久化: 绑定 PersonalDimensionData, 每次变更同步写回
    private PersonalDimensionData persistence;

    /**
     * Both clocks start at the wrapped data's values, so a new dimension begins in step with it;
     * applyState may overwrite dayTime once saved data is loaded, and no persistence is bound yet.
     */
    public PersonalDimensionLevelData(class_5219 worldData, class_5268 wrapped) {
        super(worldData, wrapped);
        this.gameTime = wrapped.method_188();
        // 时间初始化为原版世界的时间
        this.dayTime = wrapped.method_217();
    }

    @Override
    public long method_188() {
        // No follow flag applies here: game time is always the local counter.
        return this.gameTime;
    }

    /**
     * Unlike dayTime, game time is not part of the persisted time group, so no sync happens.
     */
    public void method_29034(long time) {
        this.gameTime = time;
    }

    @Override
    public long method_217() {
        return this.followOverworldTime ? super.method_217() : this.dayTime;
    }

    public void method_29035(long time) {
        // 跟随主世界或关闭昼夜循环时忽略写入
        if (!this.followOverworldTime && this.daylightCycle) {
            this.dayTime = time;
            syncPersistence();
        }
    }

    /** 无视昼夜循环设置时间 (跟随主世界时无效) */
    public void forceSetDayTime(long time) {
        // Bypasses daylightCycle, so a fixed clock can still be set directly; the follow flag
        // still blocks it.
        if (this.followOverworldTime) return;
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

    /** 恢复时间状态 (加载持久数据用) */
    public void applyState(long dayTime, boolean daylightCycle, boolean followOverworldTime) {
        // Assigns directly without syncPersistence, since the values come from persistence; it
        // also skips the seeding done by setFollowOverworldTime.
        this.dayTime = dayTime;
        this.daylightCycle = daylightCycle;
        this.followOverworldTime = followOverworldTime;
    }

    /** 恢复天气状态 (加载持久数据用) */
    public void applyWeatherState(boolean raining, int rainTime, boolean thundering, int thunderTime,
                                  int clearWeatherTime, boolean weatherCycle, boolean followOverworldWeather) {
        // Restores fields as saved without calling syncWeatherPersistence or the follow-flag
        // seeding.
        this.raining = raining;
        this.rainTime = rainTime;
        this.thundering = thundering;
        this.thunderTime = thunderTime;
        this.clearWeatherTime = clearWeatherTime;
        this.weatherCycle = weatherCycle;
        this.followOverworldWeather = followOverworldWeather;
    }

    /** 恢复月相状态 (加载持久数据用) */
    public void applyMoonPhaseState(int moonPhaseOverride, boolean moonPhaseCycle, boolean followOverworldMoonPhase) {
        // Stored as given, without the floorMod range check that setMoonPhase applies.
        this.moonPhaseOverride = moonPhaseOverride;
        this.moonPhaseCycle = moonPhaseCycle;
        this.followOverworldMoonPhase = followOverworldMoonPhase;
    }

    // 持久化
    public boolean hasPersistence() {
        return this.persistence != null;
    }

    /** 绑定持久化载体: 之后所有变更自动写回 */
    public void setPersistence(PersonalDimensionData persistence) {
        this.persistence = persistence;
    }

    /**
     * Writes the whole time group at once; before setPersistence is called, every change stays in
     * memory only.
     */
    private void syncPersistence() {
        if (this.persistence != null) {
            this.persistence.updateTime(this.dayTime, this.daylightCycle, this.followOverworldTime);
        }
    }

    private void syncWeatherPersistence() {
        if (this.persistence != null) {
            this.persistence.updateWeather(this.raining, this.rainTime, this.thundering,
                    this.thunderTime, this.clearWeatherTime, this.weatherCycle, this.followOverworldWeather);
        }
    }

    private void syncMoonPhasePersistence() {
        if (this.persistence != null) {
            this.persistence.updateMoonPhase(this.moonPhaseOverride, this.moonPhaseCycle, this.followOverworldMoonPhase);
        }
    }

    // 天气 override: 关天气循环时只由命令设置; 开跟随主世界时只委托父类(主世界活值)

    @Override
    public boolean method_156() {
        // Weather getters all follow this shape: parent value while following, otherwise the local
        // field.
        return this.followOverworldWeather ? super.method_156() : this.raining;
    }

    public void method_157(boolean raining) {
        // Same guard in every weather setter: the write and its sync are dropped while following
        // or while the weather cycle is off.
        if (!this.followOverworldWeather && this.weatherCycle) {
            this.raining = raining;
            syncWeatherPersistence();
        }
    }

    @Override
    public int method_190() {
        return this.followOverworldWeather ? super.method_190() : this.rainTime;
    }

    public void method_164(int time) {
        if (!this.followOverworldWeather && this.weatherCycle) {
            this.rainTime = time;
            syncWeatherPersistence();
        }
    }

    @Override
    public boolean method_203() {
        return this.followOverworldWeather ? super.method_203() : this.thundering;
    }

    public void method_147(boolean thundering) {
        if (!this.followOverworldWeather && this.weatherCycle) {
            this.thundering = thundering;
            syncWeatherPersistence();
        }
    }

    @Override
    public int method_145() {
        return this.followOverworldWeather ? super.method_145() : this.thunderTime;
    }

    public void method_173(int time) {
        if (!this.followOverworldWeather && this.weatherCycle) {
            this.thunderTime = time;
            syncWeatherPersistence();
        }
    }

    // 晴天计时器
    @Override
    public int method_155() {
        return this.followOverworldWeather ? super.method_155() : this.clearWeatherTime;
    }

    public void method_167(int time) {
        if (!this.followOverworldWeather && this.weatherCycle) {
            this.clearWeatherTime = time;
            syncWeatherPersistence();
        }
    }

    /** 无视天气循环设置天气 (跟随主世界时无效) */
    public void forceSetWeather(int clearWeatherTime, int rainTime, int thunderTime, boolean raining, boolean thundering) {
        // Sets all five weather fields at once and ignores weatherCycle, so the weather can be set
        // even while the cycle is frozen.
        if (this.followOverworldWeather) return;
        this.clearWeatherTime = clearWeatherTime;
        this.rainTime = rainTime;
        this.thunderTime = thunderTime;
        this.raining = raining;
        this.thundering = thundering;
        syncWeatherPersistence();
    }

    /** 设定天气状态: 0=晴, 1=下雨, 2=雷暴 */
    public void setWeatherState(int weatherState) {
        // Example: 2 gives clear time 0, rain and thunder time 6000, raining and thundering true;
        // any value other than 1 or 2, negatives included, gives 6000 ticks of clear weather with
        // both timers at 0.
        switch (weatherState) {
            case 1 -> forceSetWeather(0, WEATHER_DEFAULT_DURATION, WEATHER_DEFAULT_DURATION, true, false);
            case 2 -> forceSetWeather(0, WEATHER_DEFAULT_DURATION, WEATHER_DEFAULT_DURATION, true, true);
            default -> forceSetWeather(WEATHER_DEFAULT_DURATION, 0, 0, false, false);
        }
    }

    public boolean isWeatherCycle() {
        return this.weatherCycle;
    }

    public void setWeatherCycle(boolean weatherCycle) {
        this.weatherCycle = weatherCycle;
        syncWeatherPersistence();
    }

    public boolean isFollowOverworldTime() {
        return this.followOverworldTime;
    }

    public void setFollowOverworldTime(boolean follow) {
        // 关闭跟随时以父类当前值初始化, 避免回退到陈旧的持久化 dayTime
        if (!follow && this.followOverworldTime) {
            // Example: following with overworld day time 30000 and stale local 5000; turning
            // follow off keeps the clock at 30000 rather than jumping back to 5000.
            this.dayTime = super.method_217();
        }
        this.followOverworldTime = follow;
        syncPersistence();
    }

    public boolean isFollowOverworldWeather() {
        return this.followOverworldWeather;
    }

    public void setFollowOverworldWeather(boolean follow) {
        // 关闭跟随时以父类(主世界)当前天气初始化, 避免回退到陈旧的持久化值
        if (!follow && this.followOverworldWeather) {
            // All five weather values are copied from the parent before the flag changes, while
            // super still reports the overworld.
            this.raining = super.method_156();
            this.rainTime = super.method_190();
            this.thundering = super.method_203();
            this.thunderTime = super.method_145();
            this.clearWeatherTime = super.method_155();
        }
        this.followOverworldWeather = follow;
        syncWeatherPersistence();
    }

    // 月相

    /** 实际使用的月相索引, 跟随主世界时返回 -1 (调用方改用主世界的月相) */
    public int getEffectiveMoonPhase() {
        // Checked first, so a stored override is ignored while following.
        if (this.followOverworldMoonPhase) {
            return -1;
        }
        if (this.moonPhaseOverride >= 0) {
            return this.moonPhaseOverride;
        }
        // moonPhaseCycle is not read here; only a non-negative override pins the phase. Example:
        // dayTime 100000 gives 100000 / 24000 = 4, then 4 % 8 = 4.
        return (int) (this.dayTime / 24000L) % 8;
    }

    public int getMoonPhaseOverride() {
        return this.moonPhaseOverride;
    }

    public boolean isMoonPhaseCycle() {
        return this.moonPhaseCycle;
    }

    public boolean isFollowOverworldMoonPhase() {
        return this.followOverworldMoonPhase;
    }

    /** 设置固定月相并关闭月相循环 (跟随主世界时无效) */
    public void setMoonPhase(int phase) {
        if (this.followOverworldMoonPhase) return;
        // floorMod keeps the index in 0..7 for any input, e.g. -1 becomes 7 and 9 becomes 1.
        this.moonPhaseOverride = Math.floorMod(phase, 8);
        this.moonPhaseCycle = false;
        syncMoonPhasePersistence();
    }

    public void setMoonPhaseCycle(boolean cycle) {
        if (this.followOverworldMoonPhase) return;
        this.moonPhaseCycle = cycle;
        // Turning the cycle on clears the override so the phase tracks dayTime; turning it off
        // without an override pins the current phase, e.g. dayTime 50000 pins phase 2.
        if (cycle) {
            this.moonPhaseOverride = -1;
        } else if (this.moonPhaseOverride < 0) {
            this.moonPhaseOverride = (int) (this.dayTime / 24000L) % 8;
        }
        syncMoonPhasePersistence();
    }

    public void setFollowOverworldMoonPhase(boolean follow) {
        // 关闭跟随时以父类(主世界)当前月相初始化
        if (!follow && this.followOverworldMoonPhase) {
            // Seeded from the parent's day time and pinned with the cycle off, so the phase holds
            // where the overworld was.
            this.moonPhaseOverride = (int) (super.method_217() / 24000L) % 8;
            this.moonPhaseCycle = false;
        }
        this.followOverworldMoonPhase = follow;
        syncMoonPhasePersistence();
    }

    // 定时事件
    public class_236<MinecraftServer> method_143() {
        // Returns the instance created at construction, never a new one.
        return this.scheduledEvents;
    }

    // 时间流速

    public float getDayTimeFraction() {
        // 跟随主世界时 fraction 取主世界实际时间
        return this.followOverworldTime ? (float) super.method_217() / 24000f : this.dayTimeFraction;
    }

    /**
     * The stored value is reported only while not following; in follow mode the getter divides the
     * overworld day time by 24000 with no wrap at whole days, so 6000 gives 0.25 and 30000 gives
     * 1.25.
     */
    public void setDayTimeFraction(float dayTimeFraction) {
        this.dayTimeFraction = dayTimeFraction;
    }

    public float getDayTimePerTick() {
        // Reports a fixed 1.0 while following, whatever value was stored.
        return this.followOverworldTime ? 1.0f : this.dayTimePerTick;
    }

    public void setDayTimePerTick(float dayTimePerTick) {
        this.dayTimePerTick = dayTimePerTick;
    }
}
