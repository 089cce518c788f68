/*
 * Lets a player pick a spawn source scope by its ordinal. The number is checked against
 * SpawnSourceScope.values() and written into the SpawnRuleData of the player's own dimension. The
 * full rule set is then echoed back as a SpawnRulesPacket, so the client view reflects the stored
 * scope.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.platform.Platform;
import com.prilavio.personaldimension.spawn.SpawnRuleData;
import com.prilavio.personaldimension.spawn.SpawnSourceScope;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetSpawnSourceScopePacket(int scope) implements class_8710 {
    public static final class_8710.class_9154<SetSpawnSourceScopePacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "set_spawn_source_scope"));
    /**
     * The payload is one int, the ordinal of the chosen SpawnSourceScope.
     */
    public static final class_9139<ByteBuf, SetSpawnSourceScopePacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, SetSpawnSourceScopePacket::scope, SetSpawnSourceScopePacket::new);

    public void handle(class_3222 player) {
        SpawnSourceScope[] scopes = SpawnSourceScope.values();
        // Numbers outside 0 to values().length - 1 are ignored without a reply. With two
        // constants, a scope of 2 does nothing.
        if (this.scope >= 0 && this.scope < scopes.length) {
            class_3218 dim = PersonalDimensionService.getOwnLevel(player);
            // Without an own dimension there is nothing to change and no reply is sent.
            if (dim == null) {
                return;
            }
            SpawnRuleData data = SpawnRuleData.get(dim);
            data.setScope(scopes[this.scope]);
            // This comes after setScope, so the echoed rules carry the new scope.
            Platform.sendToPlayer(player, SpawnRulesPacket.from(data));
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
