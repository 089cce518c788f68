/*
 * Carries an index and hands it straight to TeleporterService.teleportTo with the player; range
 * checks and the teleport itself happen in that service. The index uses field_49675 rather than
 * the field_48550 used for ints in the other packets, so both sides must agree on that encoding.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.TeleporterService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TeleportToTargetPacket(int index) implements class_8710 {
    public static final class_8710.class_9154<TeleportToTargetPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "teleport_to_target"));

    public static final class_9139<ByteBuf, TeleportToTargetPacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_49675, TeleportToTargetPacket::index,
            TeleportToTargetPacket::new);

    public void handle(class_3222 player) {
        // The index is not checked here, so negative or too-large values reach the service as
        // sent.
        TeleporterService.teleportTo(player, index);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
