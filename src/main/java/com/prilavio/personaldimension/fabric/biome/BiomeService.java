/*
 * Lets a player list the biomes in the chunk of a nearby Biome Collector, save a chosen part of
 * that list into the server-wide CollectedBiomeData, and later paint one saved biome over the
 * whole chunk of a nearby Biome Modifier. The two halves connect only through CollectedBiomeData,
 * because applyBiome refuses any biome the player has not first stored with collectSelected.
 * readChunkBiomes and overwriteChunk walk the same 4x4x4 cell grid of every chunk section, one to
 * read and one to write. Each public entry point checks the block type and the player's reach
 * before it reads or writes anything.
 */
package com.prilavio.personaldimension.fabric.biome;

import com.prilavio.personaldimension.biome.CollectedBiomeData;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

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

/**
 * Server-side biome collecting and applying for the Biome Collector and
 * Biome Modifier blocks. Every public method re-checks the controller block
 * and the player's interaction range before touching any data or chunk.
 */
public final class BiomeService {
    /**
     * This value is passed to the player's reach check in every method here, so the controller
     * block must lie within the interaction range plus this padding.
     */
    private static final double INTERACT_PADDING = 1.0D;

    /**
     * The class holds static helpers only, so it is never instantiated.
     */
    private BiomeService() {
    }

    /**
     * Returns the biomes currently present in {@code pos}'s chunk, or an empty
     * list if the player is not next to a Biome Collector at {@code pos}.
     */
    public static List<class_2960> chunkBiomesAt(class_3222 player, class_3218 level, class_2338 pos) {
        // If the position no longer holds a collector, or lies out of reach, the method returns an
        // empty list and never reads that chunk.
        if (!level.method_8320(pos).method_27852(ModBlocks.BIOME_COLLECTOR) || !player.method_56093(pos, INTERACT_PADDING)) {
            return List.of();
        }
        // The copy is an unmodifiable list in the set's insertion order, which is the order in
        // which the scan first met each biome.
        return List.copyOf(readChunkBiomes(level, new class_1923(pos)));
    }

    /**
     * Reads the chunk's current biomes server-side, intersects them with the
     * client's selection and adds only that intersection to the player's
     * collected biomes.
     */
    public static void collectSelected(class_3222 player, class_3218 level, class_2338 pos, Collection<class_2960> selected) {
        MinecraftServer server = player.method_5682();
        // Without a server there is no CollectedBiomeData to write to, so the call does nothing.
        if (server == null) {
            return;
        }
        // The guard is repeated here because the selection arrives separately from the list shown
        // earlier, and the block or the player may have moved since then.
        if (!level.method_8320(pos).method_27852(ModBlocks.BIOME_COLLECTOR) || !player.method_56093(pos, INTERACT_PADDING)) {
            return;
        }
        // The chunk is read again at this point instead of trusting the ids the client sent back,
        // so only biomes present right now can be collected.
        Set<class_2960> present = readChunkBiomes(level, new class_1923(pos));
        Set<class_2960> toCollect = new LinkedHashSet<>();
        // For example, a selection of {plains, desert} against a present set of {plains, forest}
        // gives {plains}. Duplicate ids in the selection collapse, and the selection's order is
        // kept.
        for (class_2960 id : selected) {
            if (present.contains(id)) {
                toCollect.add(id);
            }
        }
        // If nothing survives the filter, for example because the selection was empty, the player
        // gets an action-bar message and storage stays unchanged.
        if (toCollect.isEmpty()) {
            player.method_7353(class_2561.method_43471("personaldimension.message.collect_empty"), true);
            return;
        }
        CollectedBiomeData data = CollectedBiomeData.get(server);
        int added = data.addBiomes(player.method_5667(), toCollect);
        int total = data.getBiomes(player.method_5667()).size();
        // The number returned by addBiomes and the player's new total fill the two placeholders of
        // the message.
        player.method_7353(class_2561.method_43469("personaldimension.message.collected", added, total), true);
    }

    /**
     * The chunk is looked up by the two coordinate fields of chunkPos. The result lists each biome
     * id once, however many cells or sections contain it.
     */
    private static Set<class_2960> readChunkBiomes(class_3218 level, class_1923 chunkPos) {
        class_2818 chunk = level.method_8497(chunkPos.field_9181, chunkPos.field_9180);
        Set<class_2960> result = new LinkedHashSet<>();
        for (class_2826 section : chunk.method_12006()) {
            class_7522<class_6880<class_1959>> biomes = section.method_38294();
            // Each chunk section stores a 4x4x4 grid of biome cells.
            for (int x = 0; x < 4; x++) {
                for (int y = 0; y < 4; y++) {
                    for (int z = 0; z < 4; z++) {
                        // A biome holder without a registry key gives an empty Optional and is
                        // skipped, so only biomes that have an id are reported.
                        biomes.method_12321(x, y, z).method_40230().ifPresent(key -> result.add(key.method_29177()));
                    }
                }
            }
        }
        // A chunk made entirely of one biome returns a single id, even though every section has 64
        // cells.
        return result;
    }

    /**
     * Overwrites every biome cell of the modifier's chunk with {@code biomeId},
     * provided the player owns the dimension they are in, is next to a Biome
     * Modifier at {@code modifierPos} and has already collected that biome.
     */
    public static void applyBiome(class_3222 player, class_2338 modifierPos, class_2960 biomeId) {
        MinecraftServer server = player.method_5682();
        if (server == null) {
            return;
        }
        // The level is the player's current one rather than a parameter, so the chunk that changes
        // is always in the dimension the player stands in.
        class_3218 level = player.method_51469();
        Optional<UUID> owner = ModDimensions.ownerOf(level.method_27983());
        // A dimension with no owner is rejected the same way as another player's dimension.
        if (owner.isEmpty() || !owner.get().equals(player.method_5667())) {
            player.method_7353(class_2561.method_43471("personaldimension.message.modifier_wrong_dim"), true);
            return;
        }
        // Unlike the dimension check, a missing modifier block or a position out of reach ends the
        // call without any message.
        if (!level.method_8320(modifierPos).method_27852(ModBlocks.BIOME_MODIFIER) || !player.method_56093(modifierPos, INTERACT_PADDING)) {
            return;
        }
        // Only biomes saved earlier through collectSelected pass this check.
        if (!CollectedBiomeData.get(server).hasBiome(player.method_5667(), biomeId)) {
            player.method_7353(class_2561.method_43471("personaldimension.message.biome_not_collected"), true);
            return;
        }
        // The id is resolved in the level's biome registry. If a collected id is no longer
        // registered, the lookup is empty and the call ends without a message.
        Optional<class_6880.class_6883<class_1959>> holder = level.method_30349()
                .method_46762(class_7924.field_41236)
                .method_46746(class_5321.method_29179(class_7924.field_41236, biomeId));
        if (holder.isEmpty()) {
            return;
        }
        overwriteChunk(level, new class_1923(modifierPos), holder.get());
        player.method_7353(class_2561.method_43469("personaldimension.message.biome_modified", biomeId.toString()), true);
    }

    /**
     * Writes {@code biome} into every section's biome container in place, then
     * sends the updated chunk biomes to every player tracking the chunk.
     */
    private static void overwriteChunk(class_3218 level, class_1923 chunkPos, class_6880<class_1959> biome) {
        class_2818 chunk = level.method_8497(chunkPos.field_9181, chunkPos.field_9180);
        for (class_2826 section : chunk.method_12006()) {
            // Only sections whose biome storage is this writable container type are changed; any
            // other section is skipped and keeps its biomes.
            if (section.method_38294() instanceof class_2841<?> raw) {
                @SuppressWarnings("unchecked")
                class_2841<class_6880<class_1959>> biomes = (class_2841<class_6880<class_1959>>) raw;
                for (int x = 0; x < 4; x++) {
                    for (int y = 0; y < 4; y++) {
                        for (int z = 0; z < 4; z++) {
                            // This sets every one of the 64 cells in the section, so no trace of
                            // the old biome is left in it.
                            biomes.method_35321(x, y, z, biome);
                        }
                    }
                }
            }
        }
        // The chunk is flagged as changed, because the cells were edited directly instead of
        // through the level's block API.
        chunk.method_12008(true);
        // One biome packet for this chunk is sent to every player the chunk map reports as
        // watching it. Without the packet, clients would keep showing the old biomes.
        class_8212 packet = class_8212.method_49685(List.of(chunk));
        for (class_3222 tracking : level.method_14178().field_17254.method_17210(chunkPos, false)) {
            tracking.field_13987.method_14364(packet);
        }
    }
}
