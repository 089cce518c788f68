/*
 * Client request that selects one of three public-dimension actions, sent as a single integer, and
 * runs the matching PersonalDimensionService call for the sender.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record PublicDimensionPacket(Action action) implements class_8710 {
    public enum Action {
        ENTER,
        EXIT,
        DELETE
    }

    public static final class_8710.class_9154<PublicDimensionPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "public_dimension"));

    /**
     * Actions travel as their ordinal, so enum order is part of the wire format: ENTER is 0, EXIT
     * is 1 and DELETE is 2. Reordering or inserting constants changes what each number means, so
     * both sides must agree.
     */
    public static final class_9139<class_2540, PublicDimensionPacket> STREAM_CODEC =
            class_9139.method_56434(
                    class_9135.method_56375(i -> Action.values()[i], Action::ordinal), PublicDimensionPacket::action,
                    PublicDimensionPacket::new
            );

    public void handle(class_3222 player) {
        // The switch covers all three constants; an action added to the enum without a case here
        // would do nothing.
        switch (action) {
            case ENTER -> PersonalDimensionService.teleportToPublic(player);
            case EXIT -> PersonalDimensionService.teleportOutOfPublic(player);
            case DELETE -> PersonalDimensionService.deletePublicDimension(player);
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
