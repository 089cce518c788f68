/*
 * Carries a block position and a natural flag from a player and hands both to
 * DimensionInterfaceService.configureLightning, which does all of the work.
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

public record SetLightningInterfacePacket(class_2338 pos, boolean natural) implements class_8710 {
    /**
     * method_56479 returns this same instance, so every SetLightningInterfacePacket reports one
     * shared identifier under the personaldimension namespace.
     */
    public static final class_8710.class_9154<SetLightningInterfacePacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "set_lightning_interface"));
    /**
     * Writes pos and then natural, and reads them back in that order into the canonical
     * constructor; both sides must use this same field order.
     */
    public static final class_9139<ByteBuf, SetLightningInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetLightningInterfacePacket::pos,
            class_9135.field_48547, SetLightningInterfacePacket::natural,
            SetLightningInterfacePacket::new);

    public void handle(class_3222 player) {
        // No check happens here: pos and natural go on exactly as decoded.
        DimensionInterfaceService.configureLightning(player, this.pos, this.natural);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
