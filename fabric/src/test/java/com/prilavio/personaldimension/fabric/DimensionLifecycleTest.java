/*
 * Tests the adding and removing of dynamic levels through Platform. A created level must appear in
 * the server's level lookup, the stems registry and the client's level set, follow the overworld's
 * world border, and save to its own folder; removal must undo each of these. Further tests check
 * that an existing level is reused without rebuilding, that the registry stays consistent after a
 * removal, and that personal and public dimensions survive a restart. The last test checks that a
 * deleted dimension stays gone across a restart.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.fabric.dimension.DynamicDimensionManager;
import com.prilavio.personaldimension.network.DeletePersonalDimensionPacket;
import com.prilavio.personaldimension.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2370;
import net.minecraft.class_3218;
import net.minecraft.class_5321;
import net.minecraft.class_5363;
import net.minecraft.class_7924;

import org.junit.jupiter.api.Test;

class DimensionLifecycleTest extends GameTestBase {

    private static class_5321<class_1937> key(String name) {
        // Name-based UUIDs make the key deterministic, so key("a") is the same key on every call.
        return ModDimensions.levelKeyFor(UUID.nameUUIDFromBytes(name.getBytes()));
    }

    private static class_3218 create(class_5321<class_1937> key) {
        return Platform.getOrCreateLevel(server(), key, () -> ModDimensions.createPersonalStem(server()),
                wd -> new PersonalDimensionLevelData(wd, wd.method_27859()), true);
    }

    @SuppressWarnings("unchecked")
    private static class_2370<class_5363> stems() {
        return (class_2370<class_5363>) server().method_30611().method_30530(class_7924.field_41224);
    }

    private Path folder(class_5321<class_1937> key) {
        // Levels are saved under world/dimensions/personaldimension/<path of the key>.
        return world.resolve("dimensions").resolve("personaldimension").resolve(key.method_29177().method_12832());
    }

    @Test
    void levelIsAddedEverywhereAndRemovalUndoesIt() {
        class_5321<class_1937> key = key("a");
        class_3218 level = create(key);
        assertSame(level, server().method_3847(key));
        assertTrue(stems().method_10250(key.method_29177()));
        assertTrue(client().method_1562().method_29356().contains(key));
        // A size set on the overworld's border shows up on the new level's border.
        server().method_30002().method_8621().setSize(1234);
        assertEquals(1234, level.method_8621().getSize());
        level.save();
        assertTrue(Files.isDirectory(folder(key)));

        // removeLevel returns true only when it removed something; it returns false for an unknown
        // key or a second removal.
        assertTrue(Platform.removeLevel(server(), key));
        assertNull(server().method_3847(key));
        assertFalse(stems().method_10250(key.method_29177()));
        assertFalse(client().method_1562().method_29356().contains(key));
        // Removal also deletes the saved folder.
        assertFalse(Files.exists(folder(key)));
        server().method_30002().method_8621().setSize(99);
        // After removal, overworld border changes no longer reach the old level object.
        assertEquals(1234, level.method_8621().getSize(), "the removed level's border no longer follows");
    }

    @Test
    void existingLevelIsReusedAndRemovalKeepsOtherStemsConsistent() {
        class_3218 a = create(key("a"));
        class_3218 b = create(key("b"));
        assertSame(a, Platform.getOrCreateLevel(server(), key("a"), () -> {
            throw new AssertionError("stem built again");
        }, wd -> {
            throw new AssertionError("data built again");
        }, true));
        assertFalse(Platform.removeLevel(server(), key("never")));
        assertTrue(Platform.removeLevel(server(), key("a")));
        assertFalse(Platform.removeLevel(server(), key("a")));
        class_5363 stemB = stems().method_10223(key("b").method_29177());
        // Removing "a", which was added before "b", must leave b's numeric id mapping back to the
        // same stem.
        assertSame(stemB, stems().byId(stems().getId(stemB)));
        assertSame(b, server().method_3847(key("b")));
        // A removed key can be created again and is registered anew.
        assertNotNull(create(key("a")));
        assertTrue(stems().method_10250(key("a").method_29177()));
    }

    @Test
    void personalAndPublicDimensionsAreBackAfterRestart() throws Exception {
        class_5321<class_1937> own = ModDimensions.levelKeyFor(player().method_5667());
        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        // Creating the dimension moves the player into it; each travel packet brings the player
        // back out, so the restart happens in the overworld.
        send(new PersonalDimensionTravelPacket());
        PersonalDimensionService.createPublicDimension(player(), DimensionPreset.VOID, null);
        send(new PersonalDimensionTravelPacket());
        assertEquals(class_1937.field_25179, player().method_37908().method_27983());
        restart();
        class_3218 personal = server().method_3847(own);
        assertNotNull(personal);
        assertNotNull(server().method_3847(ModDimensions.PUBLIC_LEVEL_KEY));
        // Reloading after the restart keeps the already loaded level instead of replacing it.
        DynamicDimensionManager.reloadExistingDimensions(server(), k -> ModDimensions.createPersonalStem(server()));
        assertSame(personal, server().method_3847(own));
        send(new PersonalDimensionTravelPacket());
        assertEquals(own, player().method_37908().method_27983());
        // The block one below where the player arrives is checked, so the restored level still has
        // its content.
        assertFalse(personal.method_8320(class_2338.method_49637(
                player().method_23317(), player().method_23318() - 1, player().method_23321())).method_26215());
        long time = personal.method_8532();
        server().tickServer();
        // One server tick advances the restored level's time by exactly one.
        assertEquals(time + 1, personal.method_8532(), "the restored dimension's clock runs");
    }

    @Test
    void deletedDimensionStaysGoneAfterRestart() throws Exception {
        class_5321<class_1937> own = ModDimensions.levelKeyFor(player().method_5667());
        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        restart();
        assertNotNull(server().method_3847(own));
        // The delete packet works on a level that was reloaded after a restart.
        send(new DeletePersonalDimensionPacket());
        assertNull(server().method_3847(own));
        restart();
        assertNull(server().method_3847(own));
        // With the dimension gone, travel leaves the player in the overworld.
        send(new PersonalDimensionTravelPacket());
        assertEquals(class_1937.field_25179, player().method_37908().method_27983());
    }
}
