/*
 * Asks for a teleport to the entry at a list index. The index comes from TeleporterListPacket's
 * list, and it is handed to TeleporterService.teleportTo for the player.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.TeleporterService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record TeleportToTargetPacket(int index) implements class_8710 {
    public static final class_8710.class_9154<TeleportToTargetPacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "teleport_to_target"));
    /**
     * The only payload is the index.
     */
    public static final class_9139<ByteBuf, TeleportToTargetPacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_49675, TeleportToTargetPacket::index, TeleportToTargetPacket::new);

    public void handle(class_3222 player) {
        // No bounds check happens here, so an out-of-range or negative index reaches teleportTo
        // unchanged.
        TeleporterService.teleportTo(player, this.index);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
