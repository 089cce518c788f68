/*
 * Carries a block position and a moon phase number from a player and hands both to
 * DimensionInterfaceService.configureMoonPhase.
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

public record SetMoonPhaseInterfacePacket(class_2338 pos, int moonPhase) implements class_8710 {
    /**
     * method_56479 returns this instance, so every packet of this record shares one identifier.
     */
    public static final class_8710.class_9154<SetMoonPhaseInterfacePacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "set_moon_phase_interface"));
    /**
     * Encodes pos and then moonPhase, and decodes them in that order into the canonical
     * constructor.
     */
    public static final class_9139<ByteBuf, SetMoonPhaseInterfacePacket> STREAM_CODEC = class_9139.method_56435(
            class_2338.field_48404, SetMoonPhaseInterfacePacket::pos,
            class_9135.field_48550, SetMoonPhaseInterfacePacket::moonPhase,
            SetMoonPhaseInterfacePacket::new);

    public void handle(class_3222 player) {
        // moonPhase is not range-checked here, so any decoded int, negative included, reaches
        // configureMoonPhase.
        DimensionInterfaceService.configureMoonPhase(player, this.pos, this.moonPhase);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
