/*
 * Exercises the biome collector and biome modifier blocks end to end. Each test places a block
 * beside the player and uses it to open its screen, then clicks a biome entry and an action button
 * by their label keys. It then reads the server's collected-biome store, or the biome at a
 * position, through the helpers at the bottom. The last two tests send network packets directly to
 * show the server's refusals. One refuses a biome not in the chunk or a collector out of reach,
 * and the other refuses an apply outside the player's own dimension or of an uncollected biome.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.prilavio.personaldimension.biome.CollectedBiomeData;
import com.prilavio.personaldimension.client.ClientChunkBiomes;
import com.prilavio.personaldimension.client.gui.BiomeCollectorScreen;
import com.prilavio.personaldimension.client.gui.BiomeModifierScreen;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.network.ApplyBiomePacket;
import com.prilavio.personaldimension.network.CollectChunkBiomesPacket;
import com.prilavio.personaldimension.network.RequestChunkBiomesPacket;

import net.minecraft.class_1268;
import net.minecraft.class_1747;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_8212;

import org.junit.jupiter.api.Test;

class BiomeTest extends GameTestBase {
    private static final class_2960 PLAINS = class_2960.method_60655("minecraft", "plains");
    private static final class_2960 PERSONAL = class_2960.method_60655("personaldimension", "personal");

    @Test
    void collectorScreenCollectsTheChunksBiome() {
        class_2338 pos = place(ModBlocks.BIOME_COLLECTOR_ITEM);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(BiomeCollectorScreen.class);
        // The client ticks once between opening the screen and clicking, so the screen has had a
        // tick of its own before its biome entry is looked up.
        client().tick();
        click("minecraft:plains");
        click("gui.personaldimension.biome_collector.collect");
        assertEquals(Set.of(PLAINS), collected());
    }

    @Test
    void modifierScreenRewritesAndResendsTheChunksBiome() {
        // Plains is recorded as collected for this player's UUID first, so the modifier has a
        // biome to offer; the void dimension created next starts with the "personal" biome, as the
        // following assertion shows.
        CollectedBiomeData.get(server()).addBiomes(player().method_5667(), Set.of(PLAINS));
        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        class_2338 pos = place(ModBlocks.BIOME_MODIFIER_ITEM);
        assertEquals(PERSONAL, biomeAt(pos.method_10069(0, -40, 0)));
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(BiomeModifierScreen.class);
        client().tick();
        click("minecraft:plains");
        click("gui.personaldimension.biome_modifier.apply");
        assertEquals(PLAINS, biomeAt(pos.method_10069(0, -40, 0)));
        // Clearing the low four bits rounds down to a multiple of 16, e.g. 37 & ~15 = 32, and
        // adding 15 gives 47: a corner of the same 16-aligned cell at height 200. So the rewrite
        // must cover that whole cell, not just the spot under the block.
        assertEquals(PLAINS, biomeAt(new class_2338(pos.method_10263() & ~15, 200, (pos.method_10260() & ~15) + 15)));
        // Per the test name, the chunk's biomes are resent after an apply; any received class_8212
        // satisfies the check.
        assertTrue(client().field_1724.field_3944.received().stream().anyMatch(p -> p instanceof class_8212));
    }

    @Test
    void collectingKeepsOnlyBiomesOfANearbyCollectorsChunk() {
        class_2338 pos = place(ModBlocks.BIOME_COLLECTOR_ITEM);
        // Asking about the collector's own position returns the chunk's single biome, plains, into
        // the client cache.
        send(new RequestChunkBiomesPacket(pos));
        assertEquals(List.of(PLAINS), ClientChunkBiomes.biomes());
        // Personal is not in this chunk, so nothing can be collected and the player is told
        // collect_empty.
        send(new CollectChunkBiomesPacket(pos, List.of(PERSONAL)));
        assertEquals("personaldimension.message.collect_empty", lastMessage());
        // One step off the collector's position; nothing is asserted here, but the final empty
        // collected set shows this request stored nothing either.
        send(new CollectChunkBiomesPacket(pos.method_10086(1), List.of(PLAINS)));
        // Moving 40 along the first coordinate takes the player away from the collector, so the
        // next collect and request are both refused, leaving the cached list and the collected set
        // empty.
        player().moveTo(pos.method_10263() + 40, pos.method_10264(), pos.method_10260(), 0, 0);
        send(new CollectChunkBiomesPacket(pos, List.of(PLAINS)));
        send(new RequestChunkBiomesPacket(pos));
        assertEquals(List.of(), ClientChunkBiomes.biomes());
        assertEquals(Set.of(), collected());
    }

    @Test
    void applyingIsRefusedOutsideOwnDimensionAndForUncollectedBiomes() {
        // Personal is collected here, so the first refusal can only come from being outside the
        // own dimension, and the later refusal of plains from plains not being collected.
        CollectedBiomeData.get(server()).addBiomes(player().method_5667(), Set.of(PERSONAL));
        class_2338 pos = place(ModBlocks.BIOME_MODIFIER_ITEM);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        // Using the modifier outside the own dimension opens no screen and only sends
        // modifier_wrong_dim.
        assertNull(client().screen);
        assertEquals("personaldimension.message.modifier_wrong_dim", lastMessage());
        // The same refusal holds for a packet sent without the screen: the overworld biome stays
        // plains.
        send(new ApplyBiomePacket(pos, PERSONAL));
        assertEquals(PLAINS, biomeAt(pos));

        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        class_2338 own = place(ModBlocks.BIOME_MODIFIER_ITEM);
        send(new ApplyBiomePacket(own, PLAINS));
        assertEquals("personaldimension.message.biome_not_collected", lastMessage());
        assertEquals(PERSONAL, biomeAt(own));
    }

    private static class_2338 place(class_1747 item) {
        // The block goes two units along the first coordinate from the player, at the player's
        // height.
        class_2338 pos = class_2338.method_49637(player().method_23317() + 2, player().method_23318(), player().method_23321());
        hold(item);
        player().useBlock(pos, class_1268.MAIN_HAND);
        // Confirms the placement succeeded, so every test starts with its block really standing at
        // pos.
        assertEquals(item.method_7711(), player().method_37908().method_8320(pos).method_26204());
        // The hand is switched away from the block item before returning, so later uses of pos do
        // not carry the block item.
        hold(class_1802.field_8831);
        return pos;
    }

    private static class_2960 biomeAt(class_2338 pos) {
        // orElseThrow fails the test if the biome holder has no registry key.
        return player().method_37908().getBiome(pos).method_40230().orElseThrow().method_29177();
    }

    private static Set<class_2960> collected() {
        return CollectedBiomeData.get(server()).getBiomes(player().method_5667());
    }

    private static String lastMessage() {
        // Reads the newest chat message; with no messages the index is -1 and the call throws.
        return client().messages.get(client().messages.size() - 1).getString();
    }
}
