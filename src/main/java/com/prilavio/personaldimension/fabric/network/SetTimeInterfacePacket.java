/*
 * Carries a position and a long dayTime and forwards both to
 * DimensionInterfaceService.configureTime without checks. STREAM_CODEC writes pos and then dayTime
 * using the long codec field_48551.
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

public record SetTimeInterfacePacket(class_2338 pos, long dayTime) implements class_8710 {
    public static final class_8710.class_9154<SetTimeInterfacePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "set_time_interface"));
    public static final class_9139<ByteBuf, SetTimeInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetTimeInterfacePacket::pos,
            class_9135.field_48551, SetTimeInterfacePacket::dayTime,
            SetTimeInterfacePacket::new);

    public void handle(class_3222 player) {
        // Any long, including a negative one, reaches the service unchanged; bounds are left to
        // configureTime.
        DimensionInterfaceService.configureTime(player, pos, dayTime);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
