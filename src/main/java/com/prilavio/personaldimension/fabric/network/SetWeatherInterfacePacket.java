/*
 * Carries a position and an int weather state and forwards both to
 * DimensionInterfaceService.configureWeather without checks. STREAM_CODEC writes pos then state.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.block.DimensionInterfaceService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetWeatherInterfacePacket(class_2338 pos, int state) implements class_8710 {
    public static final class_8710.class_9154<SetWeatherInterfacePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "set_weather_interface"));
    public static final class_9139<ByteBuf, SetWeatherInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetWeatherInterfacePacket::pos,
            class_9135.field_48550, SetWeatherInterfacePacket::state,
            SetWeatherInterfacePacket::new);

    public void handle(class_3222 player) {
        // The state is not range-checked here, so every int value reaches configureWeather exactly
        // as decoded.
        DimensionInterfaceService.configureWeather(player, pos, state);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
