/*
 * Turns the day-night cycle of the sender's personal dimension on or off. The server fetches that
 * dimension's PersonalDimensionLevelData through PersonalDimensionService, stores the received
 * flag with setDaylightCycle, and then calls the server's method_49749.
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
import net.minecraft.server.MinecraftServer;

public record SetDimensionDaylightPacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionDaylightPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_daylight"));
    public static final class_9139<ByteBuf, SetDimensionDaylightPacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48547, SetDimensionDaylightPacket::enabled, SetDimensionDaylightPacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // Players with no personal level data get the packet ignored.
        if (data == null) return;
        data.setDaylightCycle(enabled);
        MinecraftServer server = player.method_5682();
        // Called after the flag is stored. The time-setting packets share this step, but the
        // weather and moon-phase packets do not.
        if (server != null) server.method_49749();
    }
}
