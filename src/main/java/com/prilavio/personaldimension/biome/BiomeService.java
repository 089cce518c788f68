/*
 * Server-side helpers that read the biome ids present in one chunk, let a player record chosen
 * ones, and rewrite every biome cell of a chunk to one recorded biome. Each public method first
 * checks that the block at the given position is the matching Platform block and that the player
 * passes its check against that position with INTERACT_PADDING. Recorded ids live in
 * CollectedBiomeData, keyed by the player's UUID, so collectSelected must add an id before
 * applyBiome will accept it. After a rewrite, the chunk is resent to the players tracking it.
 */
package com.prilavio.personaldimension.biome;

import com.prilavio.personaldimension.platform.Platform;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1923;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2818;
import net.minecraft.class_2826;
import net.minecraft.class_2841;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.class_6880;
import net.minecraft.class_7522;
import net.minecraft.class_7924;
import net.minecraft.class_8212;
import net.minecraft.server.MinecraftServer;

public final class BiomeService {
    /**
     * Passed with the position to the player check in all three public methods.
     */
    private static final double INTERACT_PADDING = 1.0D;

    private BiomeService() {
    }

    /**
     * Returns an empty list if either check fails. Otherwise it returns an unmodifiable copy of
     * the chunk's ids; List.copyOf keeps the first-seen order of the LinkedHashSet.
     */
    public static List<class_2960> chunkBiomesAt(class_3222 player, class_3218 level, class_2338 pos) {
        if (!level.method_8320(pos).method_27852(Platform.biomeCollectorBlock())
                || !player.method_56093(pos, INTERACT_PADDING)) {
            return List.of();
        }
        return List.copyOf(readChunkBiomes(level, new class_1923(pos)));
    }

    /**
     * Only ids that are both selected and present in the chunk at pos are recorded, so a selection
     * naming absent ids grants nothing. Example: selected {a, b, c} and chunk {b, c, d} give
     * toCollect {b, c}; if the player already had c, added is 1.
     */
    public static void collectSelected(
            class_3222 player, class_3218 level, class_2338 pos, Collection<class_2960> selected) {
        MinecraftServer server = player.method_5682();
        // Without a server there is no saved data to write to, so nothing happens.
        if (server == null) {
            return;
        }
        if (!level.method_8320(pos).method_27852(Platform.biomeCollectorBlock())
                || !player.method_56093(pos, INTERACT_PADDING)) {
            return;
        }
        Set<class_2960> present = readChunkBiomes(level, new class_1923(pos));
        Set<class_2960> toCollect = new LinkedHashSet<>();
        for (class_2960 id : selected) {
            if (present.contains(id)) {
                toCollect.add(id);
            }
        }
        // An empty intersection, including an empty selection, sends collect_empty and saves
        // nothing.
        if (toCollect.isEmpty()) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.collect_empty"), true);
            return;
        }
        CollectedBiomeData data = CollectedBiomeData.get(server);
        int added = data.addBiomes(player.method_5667(), toCollect);
        // total is read after the add, so it includes the ids just recorded.
        int total = data.getBiomes(player.method_5667()).size();
        player.method_7353(class_2561.method_43469(
                "personaldimension.message.collected", added, total), true);
    }

    /**
     * Gathers the key of every cell across all sections, 64 cells each, deduplicated in insertion
     * order. Cells whose holder yields no key are skipped by ifPresent.
     */
    private static Set<class_2960> readChunkBiomes(class_3218 level, class_1923 chunkPos) {
        class_2818 chunk = level.method_8497(chunkPos.field_9181, chunkPos.field_9180);
        Set<class_2960> result = new LinkedHashSet<>();
        for (class_2826 section : chunk.method_12006()) {
            class_7522<class_6880<class_1959>> biomes = section.method_38294();
            // each section stores biomes in a 4x4x4 grid
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    for (int z = 0; z < 4; z++) {
                        biomes.method_12321(x, y, z)
                                .method_40230()
                                .ifPresent(key -> result.add(key.method_29177()));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Checks run in this order: a server is present, Platform.ownerOf names this player as the
     * owner of their current level, the modifier block and position check pass, the biome is
     * recorded for them, and the id resolves through the level's lookup. Only then is the chunk at
     * modifierPos overwritten and a message sent.
     */
    public static void applyBiome(class_3222 player, class_2338 modifierPos, class_2960 biomeId) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        class_3218 level = player.method_51469();
        Optional<UUID> owner = Platform.ownerOf(level.method_27983());
        // A level with no owner, or with another player as owner, is refused with
        // modifier_wrong_dim.
        if (owner.isEmpty() || !owner.get().equals(player.method_5667())) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.modifier_wrong_dim"), true);
            return;
        }
        if (!level.method_8320(modifierPos).method_27852(Platform.biomeModifierBlock())
                || !player.method_56093(modifierPos, INTERACT_PADDING)) {
            return;
        }
        if (!CollectedBiomeData.get(server).hasBiome(player.method_5667(), biomeId)) {
            player.method_7353(
                    class_2561.method_43471("personaldimension.message.biome_not_collected"), true);
            return;
        }
        Optional<class_6880.class_6883<class_1959>> holder = level.method_30349()
                .method_46762(class_7924.field_41236)
                .method_46746(class_5321.method_29179(class_7924.field_41236, biomeId));
        // An id that is recorded but does not resolve returns with no message.
        if (holder.isEmpty()) {
            return;
        }
        overwriteChunk(level, new class_1923(modifierPos), holder.get());
        player.method_7353(class_2561.method_43469(
                "personaldimension.message.biome_modified", biomeId.toString()), true);
    }

    /**
     * Writes the biome into all 64 cells of each section whose storage is a class_2841; sections
     * with any other storage are left unchanged. The cast is unchecked because the pattern match
     * only yields a wildcard type.
     */
    @SuppressWarnings("unchecked")
    private static void overwriteChunk(
            class_3218 level, class_1923 chunkPos, class_6880<class_1959> biome) {
        class_2818 chunk = level.method_8497(chunkPos.field_9181, chunkPos.field_9180);
        for (class_2826 section : chunk.method_12006()) {
            if (section.method_38294() instanceof class_2841<?> raw) {
                class_2841<class_6880<class_1959>> biomes = (class_2841<class_6880<class_1959>>) raw;
                for (int x = 0; x < 4; x++) {
                    for (int y = 0; y < 4; y++) {
                        for (int z = 0; z < 4; z++) {
                            biomes.method_35321(x, y, z, biome);
                        }
                    }
                }
            }
        }
        chunk.method_12008(true);
        // resend the chunk's biomes to every player tracking it
        class_8212 packet = class_8212.method_49685(List.of(chunk));
        // Every player returned for this chunk position is sent the same packet instance.
        for (class_3222 tracking : level.method_14178().field_17254.method_17210(chunkPos, false)) {
            tracking.field_13987.method_14364(packet);
        }
    }
}
