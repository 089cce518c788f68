/*
 * Toggles whether the sender's personal dimension follows overworld weather, by writing the
 * received flag with setFollowOverworldWeather to that dimension's PersonalDimensionLevelData.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetFollowOverworldWeatherPacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetFollowOverworldWeatherPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_follow_overworld_weather"));
    public static final class_9139<ByteBuf, SetFollowOverworldWeatherPacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48547, SetFollowOverworldWeatherPacket::enabled, SetFollowOverworldWeatherPacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // Dropped without effect when no personal level data exists for the sender.
        if (data == null) return;
        // No server call follows, which matches the other weather and moon packets rather than the
        // time ones.
        data.setFollowOverworldWeather(enabled);
    }
}
