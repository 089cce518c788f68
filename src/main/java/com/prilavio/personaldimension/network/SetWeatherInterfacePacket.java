/*
 * Carries a block position and an int weather state, and passes both to
 * DimensionInterfaceService.configureWeather for the sending player.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.block.DimensionInterfaceService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetWeatherInterfacePacket(class_2338 pos, int state) implements class_8710 {
    /**
     * method_56479 returns this instance, so each packet of this record has one shared identifier.
     */
    public static final class_8710.class_9154<SetWeatherInterfacePacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "set_weather_interface"));
    /**
     * Encodes pos and then state, and decodes them in the same order.
     */
    public static final class_9139<ByteBuf, SetWeatherInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetWeatherInterfacePacket::pos,
            class_9135.field_48550, SetWeatherInterfacePacket::state,
            SetWeatherInterfacePacket::new);

    public void handle(class_3222 player) {
        // state is not checked here; configureWeather receives whatever int was decoded.
        DimensionInterfaceService.configureWeather(player, this.pos, this.state);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
