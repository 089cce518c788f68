/*
 * Toggles whether the sender's personal dimension follows the overworld's weather. The boolean is
 * decoded through class_9135.field_48547 and written with setFollowOverworldWeather into the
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
 * 设置个人维度的"跟随主世界天气"开关。
 */
public record SetFollowOverworldWeatherPacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetFollowOverworldWeatherPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_follow_overworld_weather"));

    /**
     * The codec for the single component is paired with the enabled accessor and the canonical
     * constructor, so the encoded form holds just that one value.
     */
    public static final class_9139<ByteBuf, SetFollowOverworldWeatherPacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547,
                    SetFollowOverworldWeatherPacket::enabled,
                    SetFollowOverworldWeatherPacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // Only this flag is written, and no server call follows it, unlike in the follow-time
        // toggle. A sender without level data leaves everything unchanged.
        data.setFollowOverworldWeather(enabled);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
