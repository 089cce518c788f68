/*
 * Client request to add or remove one entity id in the spawn rule data of the sender's own
 * dimension. The server applies the change, then replies with the full spawn rules built from that
 * same data, so the client view matches the edit.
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
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ModifySpawnEntityPacket(class_2960 entity, boolean add) implements class_8710 {
    public static final class_8710.class_9154<ModifySpawnEntityPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "modify_spawn_entity"));

    /**
     * Encodes the identifier and then the add flag; decoding rebuilds the record from them in that
     * order.
     */
    public static final class_9139<ByteBuf, ModifySpawnEntityPacket> STREAM_CODEC = class_9139.method_56435(
            class_2960.field_48267, ModifySpawnEntityPacket::entity,
            class_9135.field_48547, ModifySpawnEntityPacket::add,
            ModifySpawnEntityPacket::new
    );

    public void handle(class_3222 player) {
        // Only the sender's own level is touched; when getOwnLevel returns null, the request is
        // dropped and no reply is sent.
        class_3218 level = PersonalDimensionService.getOwnLevel(player);
        if (level == null) return;
        SpawnRuleData data = SpawnRuleData.get(level);
        data.setEntity(entity, add);
        // The reply is built from the data object after setEntity has run, so it already includes
        // this change.
        Platform.sendToPlayer(player, SpawnRulesPacket.from(data));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
