/*
 * Holds a snapshot of a SpawnRuleData: the mode and scope as enum ordinals plus the list of entity
 * ids. from builds it on the sending side, and handle passes the three values to
 * ClientSpawnRules.update. The ordinals are the same indices that the Set...Packet handlers
 * accept, so the receiver must read them by enum position.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.client.ClientSpawnRules;
import com.prilavio.personaldimension.spawn.SpawnRuleData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SpawnRulesPacket(
        int mode,
        int scope,
        List<class_2960> entities
) implements class_8710 {
    public static final class_8710.class_9154<SpawnRulesPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "spawn_rules"));

    public static final class_9139<ByteBuf, SpawnRulesPacket> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_48550, SpawnRulesPacket::mode,
            class_9135.field_48550, SpawnRulesPacket::scope,
            class_2960.field_48267.method_56433(class_9135.method_56363()), SpawnRulesPacket::entities,
            SpawnRulesPacket::new);

    public static SpawnRulesPacket from(SpawnRuleData data) {
        return new SpawnRulesPacket(
                data.getMode().ordinal(),
                data.getScope().ordinal(),
                List.copyOf(data.getEntities()));
    }

    public void handle(class_310 client) {
        // The client argument is unused; the values go to ClientSpawnRules through a static call.
        ClientSpawnRules.update(mode, scope, entities);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
