/*
 * Turns the daylight cycle of the sender's personal dimension on or off. handle looks up the
 * sender's PersonalDimensionLevelData, stores the flag, then calls method_49749 on the server. The
 * single boolean travels through a STREAM_CODEC built from class_9135.field_48547.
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
import net.minecraft.server.MinecraftServer;

/**
 * 设置个人维度的昼夜循环开关。
 */
public record SetDimensionDaylightPacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionDaylightPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_daylight"));

    public static final class_9139<ByteBuf, SetDimensionDaylightPacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, SetDimensionDaylightPacket::enabled, SetDimensionDaylightPacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // A player without personal level data changes nothing, and the server call below is
        // skipped too.
        if (data == null) return;
        data.setDaylightCycle(enabled);
        // 通知服务端同步时间
        MinecraftServer server = player.method_5682();
        // The flag is already stored by this point, so a missing server skips only the follow-up
        // call, not the change itself.
        if (server != null) {
            server.method_49749();
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
