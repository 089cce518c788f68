/*
 * Turns the weather cycle of the sender's personal dimension on or off. The record's single
 * boolean is decoded through class_9135.field_48547 and written with setWeatherCycle into the
 * sender's PersonalDimensionLevelData.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 设置个人维度的天气循环开关。
 */
public record SetDimensionWeatherCyclePacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionWeatherCyclePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_weather_cycle"));

    public static final class_9139<ByteBuf, SetDimensionWeatherCyclePacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, SetDimensionWeatherCyclePacket::enabled, SetDimensionWeatherCyclePacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // A sender without personal level data is ignored. Unlike the time-related packets, no
        // server call follows the store.
        if (data == null) return;
        data.setWeatherCycle(enabled);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
