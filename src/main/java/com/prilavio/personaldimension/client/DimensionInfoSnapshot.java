/*
 * An immutable record of dimension state on the client side. All fifteen components are fixed at
 * construction.
 */
package com.prilavio.personaldimension.client;

/**
 * 客户端侧的维度信息快照，包含天气、时间与月相等状态。
 * <ul>
 *   <li>{@link #uncreated()}：维度尚未创建时的占位快照。</li>
 * </ul>
 */
public record DimensionInfoSnapshot(
        boolean created,
        boolean raining,
        boolean thundering,
        int rainTime,
        int thunderTime,
        int clearWeatherTime,
        long dayTime,
        boolean daylightCycle,
        boolean weatherCycle,
        boolean followOverworldTime,
        boolean followOverworldWeather,
        /** 月相覆盖值；-1 表示未覆盖。 */
        int moonPhaseOverride,
        boolean moonPhaseCycle,
        boolean followOverworldMoonPhase,
        int moonPhase
) {
    /**
     * 维度尚未创建时的占位快照。
     */
    public static DimensionInfoSnapshot uncreated() {
        // Trace: not created, no rain or thunder, all three weather timers 0 and dayTime 0.
        // Daylight and weather cycles are on, and nothing follows the overworld. The override is
        // -1, meaning none, the moon phase cycle is on, and the phase is 0.
        return new DimensionInfoSnapshot(false, false, false, 0, 0, 0, 0L, true, true, false, false, -1, true, false, 0);
    }
}
