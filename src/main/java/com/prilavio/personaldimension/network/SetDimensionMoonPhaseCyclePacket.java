/*
 * Sets whether moon phases advance in the sender's personal dimension, by writing the received
 * boolean to that dimension's PersonalDimensionLevelData via setMoonPhaseCycle.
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

public record SetDimensionMoonPhaseCyclePacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionMoonPhaseCyclePacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_moon_phase_cycle"));
    public static final class_9139<ByteBuf, SetDimensionMoonPhaseCyclePacket> STREAM_CODEC =
        class_9139.method_56434(class_9135.field_48547, SetDimensionMoonPhaseCyclePacket::enabled, SetDimensionMoonPhaseCyclePacket::new);

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // When PersonalDimensionService finds no data for the player, the request is dropped
        // without a reply.
        if (data == null) return;
        // Unlike the daylight and time packets, no server call follows the change.
        data.setMoonPhaseCycle(enabled);
    }
}
