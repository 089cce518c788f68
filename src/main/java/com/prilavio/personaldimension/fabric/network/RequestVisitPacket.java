/*
 * Carries one UUID naming the target owner and hands it, together with the sending player, to
 * PersonalDimensionService.handleVisit. STREAM_CODEC pairs the class_4844.field_48453 codec with
 * the targetOwner accessor and the canonical constructor.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 客户端请求访问目标玩家的维度。服务端转给 {@code handleVisit} 处理。
 */
public record RequestVisitPacket(UUID targetOwner) implements class_8710 {
    public static final class_8710.class_9154<RequestVisitPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_visit"));

    public static final class_9139<ByteBuf, RequestVisitPacket> STREAM_CODEC =
            class_9139.method_56434(class_4844.field_48453, RequestVisitPacket::targetOwner, RequestVisitPacket::new);

    public void handle(class_3222 player) {
        // No check is made in this record, so whether the visit happens rests entirely on
        // handleVisit.
        PersonalDimensionService.handleVisit(player, targetOwner);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
