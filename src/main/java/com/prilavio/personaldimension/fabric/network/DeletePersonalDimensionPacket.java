/*
 * An empty payload asking the server to delete the sender's personal dimension. Its codec is built
 * around a single shared instance passed to method_56431, and handle hands the sender to
 * PersonalDimensionService.deletePersonalDimension without any check of its own.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record DeletePersonalDimensionPacket() implements class_8710 {
    public static final class_8710.class_9154<DeletePersonalDimensionPacket> TYPE = new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "delete_personal_dimension"));
    public static final class_9139<ByteBuf, DeletePersonalDimensionPacket> STREAM_CODEC = class_9139.method_56431(new DeletePersonalDimensionPacket());

    public void handle(class_3222 player) {
        PersonalDimensionService.deletePersonalDimension(player);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
