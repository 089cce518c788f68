/*
 * Lets a player pick a spawn filter mode by its ordinal. The number is checked against
 * SpawnFilterMode.values() and stored in the SpawnRuleData of the player's own dimension. The
 * updated rules then go straight back as a SpawnRulesPacket, so the client's copy matches what is
 * stored.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.platform.Platform;
import com.prilavio.personaldimension.spawn.SpawnFilterMode;
import com.prilavio.personaldimension.spawn.SpawnRuleData;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record SetSpawnFilterModePacket(int mode) implements class_8710 {
    public static final class_8710.class_9154<SetSpawnFilterModePacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "set_spawn_filter_mode"));
    /**
     * The payload is one int, the ordinal of the chosen SpawnFilterMode.
     */
    public static final class_9139<ByteBuf, SetSpawnFilterModePacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.field_48550, SetSpawnFilterModePacket::mode, SetSpawnFilterModePacket::new);

    public void handle(class_3222 player) {
        SpawnFilterMode[] modes = SpawnFilterMode.values();
        // Valid numbers are 0 to values().length - 1. With three constants, a mode of 3 or -1 is
        // dropped silently and no reply is sent.
        if (this.mode >= 0 && this.mode < modes.length) {
            class_3218 dim = PersonalDimensionService.getOwnLevel(player);
            // A player with no own dimension gets neither a change nor a reply.
            if (dim == null) {
                return;
            }
            SpawnRuleData data = SpawnRuleData.get(dim);
            data.setMode(modes[this.mode]);
            // This is sent after setMode, so the reply already holds the new mode.
            Platform.sendToPlayer(player, SpawnRulesPacket.from(data));
        }
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
