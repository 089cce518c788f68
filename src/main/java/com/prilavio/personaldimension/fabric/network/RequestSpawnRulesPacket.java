/*
 * Replies to a client asking for the spawn rules of its own personal dimension. handle resolves
 * the sender's own level through PersonalDimensionService, loads the SpawnRuleData for that level
 * and sends SpawnRulesPacket.from of that data back.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.spawn.SpawnRuleData;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 客户端请求自己维度的生成规则列表。
 */
public record RequestSpawnRulesPacket() implements class_8710 {
    public static final class_8710.class_9154<RequestSpawnRulesPacket> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("personaldimension", "request_spawn_rules"));

    public static final class_9139<ByteBuf, RequestSpawnRulesPacket> STREAM_CODEC =
            class_9139.method_56431(new RequestSpawnRulesPacket());

    public void handle(class_3222 player) {
        class_3218 level = PersonalDimensionService.getOwnLevel(player);
        // A player with no personal level gets no reply at all, so no packet is sent in that case.
        if (level == null) return;
        ServerPlayNetworking.send(player, SpawnRulesPacket.from(SpawnRuleData.get(level)));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
