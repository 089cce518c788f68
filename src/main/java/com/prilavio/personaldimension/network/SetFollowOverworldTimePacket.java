/*
 * Toggles whether the sender's personal dimension follows overworld time. The received flag goes
 * to setFollowOverworldTime on that dimension's PersonalDimensionLevelData, after which the
 * server's method_49749 is called.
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

public record SetFollowOverworldTimePacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetFollowOverworldTimePacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_follow_overworld_time"));
    public static final class_9139<ByteBuf, SetFollowOverworldTimePacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48547, SetFollowOverworldTimePacket::enabled, SetFollowOverworldTimePacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // A player without personal level data changes nothing and triggers no server call.
        if (data == null) return;
        data.setFollowOverworldTime(enabled);
        MinecraftServer server = player.method_5682();
        // Same follow-up as after setting the time or the daylight cycle; it is skipped if
        // method_5682 returns null.
        if (server != null) server.method_49749();
    }
}
