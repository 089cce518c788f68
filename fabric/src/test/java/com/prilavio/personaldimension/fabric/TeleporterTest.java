/*
 * Exercises the teleporter records that TeleporterData keeps per player. Placing the block adds an
 * entry, the controller's teleport tab lists and uses the entries, and renaming, teleporting and
 * breaking all change the stored list. Tests read that list through entries(), keyed by the UUID
 * from uuid(), and judge outcomes by the player's position and the last chat message. Every test
 * calls placeTeleporter first, which asserts that exactly one entry exists.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import com.prilavio.personaldimension.dimension.TeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.network.RenameTeleporterPacket;
import com.prilavio.personaldimension.network.TeleportToTargetPacket;

import net.minecraft.class_1268;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

class TeleporterTest extends GameTestBase {

    @Test
    void placedTeleporterIsListedTeleportedToRenamedAndRemovedWhenBroken() {
        // The player is then moved far away, so the later teleport can be told apart by position
        // alone.
        class_2338 pos = placeTeleporter(2);
        player().moveTo(300, 70, 300, 0, 0);
        openTeleportTab();
        // The tab draws the block coordinates as (x, y, z); a block at 5, 64, 0 appears as "(5,
        // 64, 0)".
        assertTrue(client().renderScreen(0, 0).drawnText()
                .contains("(" + pos.method_10263() + ", " + pos.method_10264() + ", " + pos.method_10260() + ")"));
        click("gui.personaldimension.teleport.button");
        // Arrival is centred on the block along x and one block above it: x + 0.5 and y + 1.0.
        assertEquals(pos.method_10263() + 0.5, player().method_23317());
        assertEquals(pos.method_10264() + 1.0, player().method_23318());

        openTeleportTab();
        click("gui.personaldimension.teleport.edit");
        type("gui.personaldimension.teleport.name_hint", "Home");
        // 60 characters are typed but the stored note has 50, so the note is cut to 50 between the
        // field and the record.
        type("gui.personaldimension.teleport.note_hint", "n".repeat(60));
        click("gui.personaldimension.teleport.save");
        TeleporterEntry saved = entries().get(0);
        assertEquals("Home", saved.name());
        assertEquals("n".repeat(50), saved.note());

        // Breaking the block removes its entry, leaving an empty list.
        player().destroyBlock(pos);
        assertEquals(List.of(), entries());
    }

    @Test
    void teleportToMissingOrUnknownTargetsIsRefusedAndStaleRecordsAreDropped() {
        class_2338 pos = placeTeleporter(2);
        class_5321<class_1937> unloaded = class_5321.method_29179(class_7924.field_41223,
                class_2960.method_60655("personaldimension", "personal_" + UUID.randomUUID()));
        // Index 0 is the placed block. Index 1 points at 50, 70, 50 in field_25179, where no
        // teleporter stands. Index 2 points at a dimension key with a random name that is never
        // loaded.
        TeleporterData.get(server()).add(uuid(), new TeleporterEntry(class_1937.field_25179, 50, 70, 50, "gone", ""));
        TeleporterData.get(server()).add(uuid(), new TeleporterEntry(unloaded, 1, 2, 3, "far", ""));
        player().moveTo(300, 70, 300, 0, 0);

        // Index 1 fails with teleporter_missing and the player stays put. That record is dropped,
        // leaving the placed one (empty name) and far, so far moves to index 1.
        send(new TeleportToTargetPacket(1));
        assertEquals(300.0, player().method_23317());
        assertEquals("personaldimension.message.teleporter_missing", lastMessage());
        assertEquals(List.of("", "far"), entries().stream().map(TeleporterEntry::name).toList());
        // Index 1 now means far, whose dimension is unloaded; it is refused but kept, and index 2
        // lies past the end of the two-entry list.
        send(new TeleportToTargetPacket(1));
        assertEquals("personaldimension.message.teleporter_dim_unloaded", lastMessage());
        send(new TeleportToTargetPacket(2));
        assertEquals("personaldimension.message.teleporter_not_found", lastMessage());
        assertEquals(2, entries().size());
        assertEquals(300.0, player().method_23317());
        // Index 0 still teleports after the refusals.
        send(new TeleportToTargetPacket(0));
        assertEquals(pos.method_10263() + 0.5, player().method_23317());
    }

    @Test
    void renameCodecRefusesTooLongNameOrNote() {
        placeTeleporter(2);
        // The codec throws on a name over 100 or a note over 50 characters before anything is
        // stored, while exactly 100 and 50 are accepted below.
        assertThrows(RuntimeException.class, () -> send(new RenameTeleporterPacket(0, "a".repeat(101), "")));
        assertThrows(RuntimeException.class, () -> send(new RenameTeleporterPacket(0, "a", "b".repeat(51))));
        assertEquals("", entries().get(0).name());
        send(new RenameTeleporterPacket(0, "a".repeat(100), "b".repeat(50)));
        assertEquals("a".repeat(100), entries().get(0).name());
    }

    private static class_2338 placeTeleporter(int dx) {
        // Uses the player's current position, so the block goes dx blocks along x at feet height.
        class_2338 pos = class_2338.method_49637(player().method_23317() + dx, player().method_23318(), player().method_23321());
        hold(ModBlocks.TELEPORTER_ITEM);
        player().useBlock(pos, class_1268.MAIN_HAND);
        // Guards that the use placed the block and registered it, since every test indexes entries
        // from 0.
        assertEquals(1, entries().size());
        return pos;
    }

    private static void openTeleportTab() {
        openController();
        clickText("gui.personaldimension.controller.tab.teleport");
    }

    /**
     * Clicks the field by its hint key to focus it, then feeds each char to the open screen.
     */
    private static void type(String field, String text) {
        click(field);
        for (char c : text.toCharArray()) client().screen.charTyped(c, 0);
    }

    private static UUID uuid() {
        return player().method_5667();
    }

    private static List<TeleporterEntry> entries() {
        return TeleporterData.get(server()).get(uuid());
    }

    private static String lastMessage() {
        // Treats the newest message as last; throws if no message has arrived yet.
        return client().messages.get(client().messages.size() - 1).getString();
    }
}
