/*
 * Answers a client's request for spawn rules. The sender's own level is looked up through
 * PersonalDimensionService, its SpawnRuleData is read and converted by SpawnRulesPacket.from, and
 * the result is sent back to that player.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.platform.Platform;
import com.prilavio.personaldimension.spawn.SpawnRuleData;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record RequestSpawnRulesPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestSpawnRulesPacket> TYPE =
        new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_spawn_rules"));
    /**
     * No components travel; the codec wraps one shared empty instance.
     */
    public static final class_9139<ByteBuf, RequestSpawnRulesPacket> STREAM_CODEC =
        class_9139.method_56431(new RequestSpawnRulesPacket());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() { return TYPE; }

    public void handle(class_3222 player) {
        class_3218 level = PersonalDimensionService.getOwnLevel(player);
        // If getOwnLevel finds no level for this player, the request ends with no reply.
        if (level == null) return;
        Platform.sendToPlayer(player, SpawnRulesPacket.from(SpawnRuleData.get(level)));
    }
}
