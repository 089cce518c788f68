/*
 * Carries a position and a natural flag and forwards both unchanged to
 * DimensionInterfaceService.configureLightning. All checks and effects live in that service; the
 * record validates nothing. STREAM_CODEC writes pos then natural.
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

public record SetLightningInterfacePacket(class_2338 pos, boolean natural) implements class_8710 {
    public static final class_8710.class_9154<SetLightningInterfacePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "set_lightning_interface"));
    public static final class_9139<ByteBuf, SetLightningInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetLightningInterfacePacket::pos,
            class_9135.field_48547, SetLightningInterfacePacket::natural,
            SetLightningInterfacePacket::new);

    /**
     * The passed class_3222 goes straight to the service, which alone decides whether anything at
     * pos changes.
     */
    public void handle(class_3222 player) {
        DimensionInterfaceService.configureLightning(player, pos, natural);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
