/*
 * Checks that the mod's startup registered all of its content. For each registry it compares the
 * set of paths under the personaldimension namespace against a fixed name list. A set is compared,
 * so order does not matter, but any extra or missing entry fails. It also checks that each block's
 * item refers back to that block, that each block entity type accepts its block's default state,
 * that the creative tab lists exactly the items, and that the travel-memory attachment exists. The
 * second test checks the 48 network payloads: each needs a codec for its direction, a receiver on
 * the receiving side, and a unique id.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilavio.personaldimension.fabric.attachment.ModAttachments;
import com.prilavio.personaldimension.fabric.item.ModItems;
import com.prilavio.personaldimension.network.NetworkPackets;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.fabricmc.fabric.api.attachment.v1.AttachmentRegistry;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1747;
import net.minecraft.class_1761;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

class BootstrapTest extends GameTestBase {
    /**
     * Every block name the mod registers; the item set is these plus two standalone items, and
     * block entities exist for six of them, all but the two biome blocks.
     */
    private static final Set<String> BLOCKS = Set.of("biome_collector", "biome_modifier", "weather_interface",
            "time_interface", "lightning_interface", "moon_phase_interface", "teleporter", "friend_visitor_teleporter");

    private static Set<String> own(class_2378<?> registry) {
        // Only the path is kept, so "personaldimension:teleporter" becomes "teleporter", and
        // entries from other namespaces are dropped.
        return registry.keySet().stream().filter(id -> id.method_12836().equals("personaldimension"))
                .map(class_2960::method_12832).collect(Collectors.toSet());
    }

    private static class_2960 id(String path) {
        return class_2960.method_60655("personaldimension", path);
    }

    @Test
    void entrypointsRegisterBlocksItemsTypesAndTab() {
        assertEquals(BLOCKS, own(class_7923.field_41175));
        Set<String> items = new java.util.HashSet<>(BLOCKS);
        items.addAll(List.of("personal_dimension_generator", "personal_dimension_controller"));
        assertEquals(items, own(class_7923.field_41178));
        for (String name : BLOCKS) {
            class_2248 block = class_7923.field_41175.method_10223(id(name));
            // The item under the block's id is cast to class_1747, so an item of another kind
            // fails with a ClassCastException rather than an assertion; the name argument labels
            // the failing entry.
            assertSame(block, ((class_1747) class_7923.field_41178.method_10223(id(name))).method_7711(), name);
        }
        Set<String> entities = Set.of("weather_interface", "time_interface", "lightning_interface",
                "moon_phase_interface", "teleporter", "friend_visitor_teleporter");
        assertEquals(entities, own(class_7923.field_41181));
        for (String name : entities) {
            class_2591<?> type = class_7923.field_41181.method_10223(id(name));
            // Each block entity type must accept the default state of the block with the same
            // name.
            assertTrue(type.isValid(class_7923.field_41175.method_10223(id(name)).method_9564()), name);
        }
        assertEquals(Set.of("create_dimension"), own(class_7923.field_41187));
        assertEquals(Set.of("template"), own(class_7923.field_41157));
        class_1761 tab = class_7923.field_44687.method_10223(id("personal_dimension_tab"));
        assertNotNull(tab);
        // The tab's display stacks are reduced to item paths, so the tab must hold every
        // registered item and nothing else.
        assertEquals(items, tab.getDisplayItems().stream()
                .map(s -> class_7923.field_41178.method_10221(s.method_7909()).method_12832()).collect(Collectors.toSet()));
        assertSame(ModItems.PERSONAL_DIMENSION_GENERATOR, tab.getIconItem().method_7909());
        assertTrue(AttachmentRegistry.all().contains(ModAttachments.TRAVEL_MEMORY));
        assertEquals(id("travel_memory"), ModAttachments.TRAVEL_MEMORY.id());
    }


    @Test
    void all48PayloadsHaveCodecsAndReceivers() throws Exception {
        // The total across both directions must be 48.
        assertEquals(48, NetworkPackets.S2C_PACKETS.size() + NetworkPackets.C2S_PACKETS.size());
        for (NetworkPackets.PacketEntry e : NetworkPackets.S2C_PACKETS) {
            // Server-to-client payloads need a codec in the S2C table and a receiver on the client
            // side; the loop below checks the reverse for client-to-server payloads.
            assertTrue(PayloadTypeRegistry.Codecs.S2C.has(e.type()), e.type().toString());
            assertTrue(ClientPlayNetworking.hasReceiver(e.type()), e.type().toString());
        }
        for (NetworkPackets.PacketEntry e : NetworkPackets.C2S_PACKETS) {
            assertTrue(PayloadTypeRegistry.Codecs.C2S.has(e.type()), e.type().toString());
            assertTrue(ServerPlayNetworking.hasReceiver(e.type()), e.type().toString());
        }
        // Counting distinct ids catches a reused id within or across the lists, e.g. one
        // duplicated entry would give 47.
        assertEquals(48, java.util.stream.Stream.concat(NetworkPackets.S2C_PACKETS.stream(),
                NetworkPackets.C2S_PACKETS.stream()).map(e -> e.type().id()).distinct().count());
    }
}
