/*
 * Picks a spawn source scope by index and stores it in the SpawnRuleData of the player's own
 * level. It then replies with a SpawnRulesPacket built from the updated data. The index is a
 * position in SpawnSourceScope.values(), matching the ordinal that SpawnRulesPacket.from sends
 * back, so reordering the enum constants changes what every index means.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.spawn.SpawnRuleData;
import com.prilavio.personaldimension.spawn.SpawnSourceScope;

import io.netty.buffer.ByteBuf;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetSpawnSourceScopePacket(int scope) implements class_8710 {
    public static final class_8710.class_9154<SetSpawnSourceScopePacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "set_spawn_source_scope"));

    public static final class_9139<ByteBuf, SetSpawnSourceScopePacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, SetSpawnSourceScopePacket::scope, SetSpawnSourceScopePacket::new);

    public void handle(class_3222 player) {
        SpawnSourceScope[] values = SpawnSourceScope.values();
        // An out-of-range index is dropped with no reply: with four constants, 0 to 3 pass, while
        // 4 or -1 return.
        if (scope < 0 || scope >= values.length) return;
        class_3218 level = PersonalDimensionService.getOwnLevel(player);
        // Null means PersonalDimensionService found no own level for the player; nothing is stored
        // or sent.
        if (level == null) return;
        SpawnRuleData data = SpawnRuleData.get(level);
        data.setScope(values[scope]);
        ServerPlayNetworking.send(player, SpawnRulesPacket.from(data));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
