/*
 * Carries a position and an int moon phase and forwards both to
 * DimensionInterfaceService.configureMoonPhase without checks. STREAM_CODEC writes pos then
 * moonPhase.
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

public record SetMoonPhaseInterfacePacket(class_2338 pos, int moonPhase) implements class_8710 {
    public static final class_8710.class_9154<SetMoonPhaseInterfacePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "set_moon_phase_interface"));
    public static final class_9139<ByteBuf, SetMoonPhaseInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetMoonPhaseInterfacePacket::pos,
            class_9135.field_48550, SetMoonPhaseInterfacePacket::moonPhase,
            SetMoonPhaseInterfacePacket::new);

    /**
     * No range check happens here: negative or large moonPhase values reach the service as sent.
     */
    public void handle(class_3222 player) {
        DimensionInterfaceService.configureMoonPhase(player, pos, moonPhase);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
