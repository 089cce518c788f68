/*
 * Carries a client's request to delete its own personal dimension. The packet has no fields, so
 * the dimension to delete is always the sender's.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record DeletePersonalDimensionPacket() implements class_8710 {

    public static final class_8710.class_9154<DeletePersonalDimensionPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "delete_personal_dimension"));

    /**
     * The codec is built from a single instance. Since the record has no components there is
     * nothing to write, and every decoded packet equals that instance.
     */
    public static final class_9139<ByteBuf, DeletePersonalDimensionPacket> STREAM_CODEC =
            class_9139.method_56431(new DeletePersonalDimensionPacket());

    /**
     * 服务端处理：交由 {@link PersonalDimensionService#deletePersonalDimension(class_3222)} 删除该玩家的个人维度。
     */
    public void handle(class_3222 player) {
        PersonalDimensionService.deletePersonalDimension(player);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
