/*
 * Checks the spawn filter of a player's own dimension from end to end, both through the
 * controller's settings screen and through the three spawn packets sent straight to the server.
 * Each test first makes a void personal dimension with createOwn, then changes the rules. It reads
 * them back twice: on the client through ClientSpawnRules, and on the server by whether
 * spawnNaturally or method_8649 lets a mob in. The level from server().method_30002() serves as a
 * control, showing that the rules touch only the own level.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import com.prilavio.personaldimension.client.ClientSpawnRules;
import com.prilavio.personaldimension.client.gui.SpawnControlScreen;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.network.ModifySpawnEntityPacket;
import com.prilavio.personaldimension.network.SetSpawnFilterModePacket;
import com.prilavio.personaldimension.network.SetSpawnSourceScopePacket;
import com.prilavio.personaldimension.spawn.SpawnFilterMode;
import com.prilavio.personaldimension.spawn.SpawnSourceScope;

import net.minecraft.class_1299;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_339;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class SpawnControlTest extends GameTestBase {
    private static final class_2960 ZOMBIE = class_2960.method_60655("minecraft", "zombie");
    private static final class_2960 PIG = class_2960.method_60655("minecraft", "pig");
    private static final class_2338 POS = new class_2338(3, 64, 3);

    /**
     * Asserts that creation succeeded before fetching the level, so a failed create fails here
     * rather than later as a null level in the spawn checks.
     */
    private static class_3218 createOwn() {
        assertTrue(PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null));
        return PersonalDimensionService.getOwnLevel(player());
    }

    /**
     * Calls both screen methods with the same coordinates and button 0, the pair these tests treat
     * as one click.
     */
    private static void clickAt(class_437 screen, double x, double y) {
        screen.method_25402(x, y, 0);
        screen.method_25406(x, y, 0);
    }

    /**
     * Relies on the screen listing each row as a name widget followed directly by its toggle. It
     * finds the widget whose text equals nameKey and clicks 2 pixels inside the corner of the next
     * element. The comparison is against the raw key, so row names are expected to render
     * untranslated.
     */
    private static void clickToggleOf(String nameKey) {
        List<? extends Object> widgets = client().screen.method_25396();
        for (int i = 0; i < widgets.size(); i++) {
            if (widgets.get(i) instanceof class_339 w && w.method_25369().getString().equals(nameKey)) {
                // If the matching widget is last in the list, get(i + 1) throws
                // IndexOutOfBoundsException, and a next element that is not a class_339 throws
                // ClassCastException.
                class_339 toggle = (class_339) widgets.get(i + 1);
                clickAt(client().screen, toggle.method_46426() + 2, toggle.method_46427() + 2);
                return;
            }
        }
        // Reached only when no widget carries the key, so a missing row fails the test with its
        // name.
        throw new AssertionError("no row " + nameKey);
    }

    @Test
    void settingsSpawnScreenBlocksAMobInTheOwnDimension() {
        class_3218 own = createOwn();
        openController();
        clickText("gui.personaldimension.controller.tab.settings");
        click("gui.personaldimension.controller.settings.spawn_entry");
        screen(SpawnControlScreen.class);
        // Toggling the zombie row adds zombie to the entity set. In the mode in effect here that
        // refuses only zombies in the own level, while pigs still spawn there and the other level
        // still spawns zombies.
        clickToggleOf("entity.minecraft.zombie");
        assertEquals(Set.of(ZOMBIE), ClientSpawnRules.entities());
        assertNull(own.spawnNaturally(class_1299.ZOMBIE, POS));
        assertNotNull(own.spawnNaturally(class_1299.PIG, POS));
        assertNotNull(server().method_30002().spawnNaturally(class_1299.ZOMBIE, POS));
    }

    @Test
    void whitelistAndScopesDecideWhichSpawnsAreBlocked() throws Exception {
        class_3218 own = createOwn();
        // Whitelist mode with only pig listed, so every other type, zombie included, is refused.
        send(new SetSpawnFilterModePacket(SpawnFilterMode.WHITELIST.ordinal()));
        send(new ModifySpawnEntityPacket(PIG, true));
        assertEquals(SpawnFilterMode.WHITELIST, ClientSpawnRules.mode());
        assertNull(own.spawnNaturally(class_1299.ZOMBIE, POS));
        assertNotNull(own.spawnNaturally(class_1299.PIG, POS));
        // method_5883 builds a new zombie in own, and method_8649 returning false means that added
        // mob is refused as well, not only natural spawns.
        assertTrue(!own.method_8649(class_1299.ZOMBIE.method_5883(own)), "ALL_SOURCES also blocks added mobs");
        // NATURAL_ONLY narrows the filter to natural spawns: the added zombie is accepted next,
        // while spawnNaturally still returns null for zombies.
        send(new SetSpawnSourceScopePacket(SpawnSourceScope.NATURAL_ONLY.ordinal()));
        assertEquals(SpawnSourceScope.NATURAL_ONLY, ClientSpawnRules.scope());
        assertTrue(own.method_8649(class_1299.ZOMBIE.method_5883(own)), "NATURAL_ONLY lets added mobs in");
        assertNull(own.spawnNaturally(class_1299.ZOMBIE, POS));
        // restart() replaces the level, so own must be fetched again; the whitelist and the
        // NATURAL_ONLY scope are both checked on the new one.
        restart();
        own = PersonalDimensionService.getOwnLevel(player());
        assertNull(own.spawnNaturally(class_1299.ZOMBIE, POS), "rules survive a restart");
        assertTrue(own.method_8649(class_1299.ZOMBIE.method_5883(own)));
    }

    @Test
    void badOrdinalsAndRemovalsLeaveTheRulesConsistent() {
        class_3218 own = createOwn();
        send(new ModifySpawnEntityPacket(ZOMBIE, true));
        // Ordinals 2 and -1 are out of range. The asserts that follow show the mode still
        // BLACKLIST and the zombie still refused, so neither bad ordinal disturbs the rules
        // already set.
        send(new SetSpawnFilterModePacket(2));
        send(new SetSpawnSourceScopePacket(-1));
        assertEquals(SpawnFilterMode.BLACKLIST, ClientSpawnRules.mode());
        assertNull(own.spawnNaturally(class_1299.ZOMBIE, POS));
        // Removing the only entry empties the set on the client and lets zombies spawn naturally
        // again.
        send(new ModifySpawnEntityPacket(ZOMBIE, false));
        assertEquals(Set.of(), ClientSpawnRules.entities());
        assertNotNull(own.spawnNaturally(class_1299.ZOMBIE, POS));
    }
}
