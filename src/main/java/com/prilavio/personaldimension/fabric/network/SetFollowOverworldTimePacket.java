/*
 * Toggles whether the sender's personal dimension follows the overworld's time. handle writes the
 * boolean into the sender's PersonalDimensionLevelData and then calls method_49749 on the server.
 * This is the same follow-up used by SetDimensionDaylightPacket and SetDimensionTimePacket.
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

public record SetFollowOverworldTimePacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetFollowOverworldTimePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_follow_overworld_time"));

    public static final class_9139<ByteBuf, SetFollowOverworldTimePacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, SetFollowOverworldTimePacket::enabled, SetFollowOverworldTimePacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        data.setFollowOverworldTime(enabled);
        MinecraftServer server = player.method_5682();
        // The flag is stored first, so a missing server skips only this follow-up call. With no
        // level data, the handler returns before either step.
        if (server != null) {
            server.method_49749();
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
