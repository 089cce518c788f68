/*
 * Carries a block position and a day time as a long, and passes both to
 * DimensionInterfaceService.configureTime for the sending player.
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

public record SetTimeInterfacePacket(class_2338 pos, long dayTime) implements class_8710 {
    /**
     * method_56479 returns this instance, so all packets of this record share one identifier.
     */
    public static final class_8710.class_9154<SetTimeInterfacePacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "set_time_interface"));
    /**
     * Encodes pos and then dayTime, and decodes them in that order into the constructor.
     */
    public static final class_9139<ByteBuf, SetTimeInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetTimeInterfacePacket::pos,
            class_9135.field_48551, SetTimeInterfacePacket::dayTime,
            SetTimeInterfacePacket::new);

    public void handle(class_3222 player) {
        // dayTime goes on unchecked, so any long, negative or very large, reaches configureTime.
        DimensionInterfaceService.configureTime(player, this.pos, this.dayTime);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
