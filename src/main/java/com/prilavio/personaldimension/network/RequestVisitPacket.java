/*
 * Carries one UUID from client to server naming whose dimension the sender wants to enter. The
 * server hands the sender and that UUID to PersonalDimensionService.handleVisit, which does all
 * the work.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestVisitPacket(UUID targetOwner) implements class_8710 {
    public static final class_8710.class_9154<RequestVisitPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_visit"));
    /**
     * The only payload is targetOwner, written and read with class_4844.field_48453.
     */
    public static final class_9139<ByteBuf, RequestVisitPacket> STREAM_CODEC =
        class_9139.method_56434(class_4844.field_48453, RequestVisitPacket::targetOwner, RequestVisitPacket::new);
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }
    /** Player requests visit to target's owned dim. */
    public void handle(class_3222 player) {
        // No checks are made in this method before the call.
        PersonalDimensionService.handleVisit(player, targetOwner);
    }
}
