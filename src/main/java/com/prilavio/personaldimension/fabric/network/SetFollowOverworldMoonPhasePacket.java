/*
 * Toggles whether the sender's personal dimension follows the overworld's moon phase. The boolean
 * is decoded through class_9135.field_48547 and written with setFollowOverworldMoonPhase into the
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
 * 设置个人维度的"跟随主世界月相"开关。
 */
public record SetFollowOverworldMoonPhasePacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetFollowOverworldMoonPhasePacket> TYPE =
            new class_8710.class_9154<>(
                    class_2960.method_60655("personaldimension", "set_follow_overworld_moon_phase"));

    public static final class_9139<ByteBuf, SetFollowOverworldMoonPhasePacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547,
                    SetFollowOverworldMoonPhasePacket::enabled,
                    SetFollowOverworldMoonPhasePacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        if (data == null) return;
        // Only this flag is written here, and no server call follows it, unlike in
        // SetFollowOverworldTimePacket. A sender without level data changes nothing.
        data.setFollowOverworldMoonPhase(enabled);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
