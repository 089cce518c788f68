/*
 * Client request with no payload that asks the server to run the personal-dimension travel logic
 * for its sender.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record PersonalDimensionTravelPacket() implements class_8710 {
    public static final class_8710.class_9154<PersonalDimensionTravelPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "travel"));

    /**
     * Unit codec: nothing is written, and every decode returns the single instance created here,
     * which works because the record has no fields.
     */
    public static final class_9139<ByteBuf, PersonalDimensionTravelPacket> STREAM_CODEC =
            class_9139.method_56431(new PersonalDimensionTravelPacket());

    public void handle(class_3222 player) {
        // All checks and the choice of destination are left to
        // PersonalDimensionService.handleTravel.
        PersonalDimensionService.handleTravel(player);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
