/*
 * Switches the moon-phase cycle of the sender's personal dimension on or off. It does this by
 * writing one boolean into the sender's PersonalDimensionLevelData. The flag is decoded through
 * class_9135.field_48547 and is the record's only component.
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
 * 设置个人维度的月相循环开关。
 */
public record SetDimensionMoonPhaseCyclePacket(boolean enabled) implements class_8710 {
    public static final class_8710.class_9154<SetDimensionMoonPhaseCyclePacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "set_dimension_moon_phase_cycle"));

    public static final class_9139<ByteBuf, SetDimensionMoonPhaseCyclePacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.field_48547, SetDimensionMoonPhaseCyclePacket::enabled, SetDimensionMoonPhaseCyclePacket::new
            );

    public void handle(class_3222 player) {
        PersonalDimensionLevelData data = PersonalDimensionService.getPersonalLevelData(player);
        // With no level data for the sender, the request is ignored. Unlike the daylight and time
        // packets, nothing on the server is called after the value is stored.
        if (data == null) return;
        data.setMoonPhaseCycle(enabled);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
