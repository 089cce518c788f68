/*
 * Runs the mod through the NeoForge start, where each test gets a fresh world with a joined player
 * and a client. Most steps are driven the way a player would: through screens, item use or client
 * payloads. The tests check that creating a personal dimension registers its level stem, tells the
 * client, makes its border follow the overworld border and writes a save folder, and that deletion
 * undoes each of these. Further tests cover the level's own clock, weather and moon phase, custom
 * templates, the weather interface block, isolation of other players' dimension info, and the
 * travel memory attachment across respawn and restart.
 */
package com.prilavio.personaldimension.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.client.ClientDimensionInfo;
import com.prilavio.personaldimension.client.DimensionInfoSnapshot;
import com.prilavio.personaldimension.client.gui.WeatherInterfaceScreen;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.neoforge.attachment.ModAttachments;
import com.prilavio.personaldimension.neoforge.block.ModBlocks;
import com.prilavio.personaldimension.network.CreateDimensionPacket;
import com.prilavio.personaldimension.network.DeletePersonalDimensionPacket;
import com.prilavio.personaldimension.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.network.RequestDimensionInfoPacket;
import com.prilavio.personaldimension.network.SetDimensionMoonPhasePacket;
import com.prilavio.personaldimension.network.SetDimensionTimePacket;
import com.prilavio.personaldimension.network.SetDimensionWeatherPacket;
import com.prilavio.personaldimension.network.SetFollowOverworldMoonPhasePacket;

import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2680;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.LevelStem;

import org.junit.jupiter.api.Test;

class NeoForgeDimensionTest extends NeoForgeTestBase {

    /**
     * Creates the player's own dimension through the create screen, with a generator placed in its
     * slot; the player ends up inside the new level.
     */
    private static void createOwn() {
        openCreateWithGenerator();
        click("gui.personaldimension.create.confirm");
    }

    /**
     * The border check only works while the level is registered: setting the overworld border to
     * 321 must show on the own level. After deletion, the overworld is set to 99 while the old
     * level object keeps 321. The save folder must exist after `save()` and be gone after
     * deletion, and the player must be back in `Level.field_25179`.
     */
    @Test
    void createdLevelIsRegisteredLinkedAndAnnouncedAndRemovalUndoesIt() {
        createOwn();
        ServerLevel level = ownLevel();
        Registry<LevelStem> stems = server().registryAccess().registryOrThrow(Registries.LEVEL_STEM);
        assertTrue(stems.method_10250(ownKey().location()));
        assertTrue(client().method_1562().method_29356().contains(ownKey()));
        server().overworld().getWorldBorder().setSize(321);
        assertEquals(321, level.getWorldBorder().getSize());
        level.save();
        Path folder = server().storageSource.getDimensionPath(ownKey());
        assertTrue(Files.exists(folder));

        send(new DeletePersonalDimensionPacket());
        assertNull(ownLevel());
        assertFalse(stems.method_10250(ownKey().location()));
        assertFalse(client().method_1562().method_29356().contains(ownKey()));
        assertFalse(Files.exists(folder));
        assertEquals(Level.field_25179, player().method_37908().dimension());
        server().overworld().getWorldBorder().setSize(99);
        assertEquals(321, level.getWorldBorder().getSize(), "the removed level's border no longer follows");
    }

    @Test
    void ownLevelKeepsItsOwnClockWeatherAndMoonPhase() {
        createOwn();
        ServerLevel level = ownLevel();
        ServerLevel overworld = server().overworld();
        // The time sent is 13000 + 24000 × 3 = 85000, yet after 100 ticks the level reads 13100.
        // That is 85000 mod 24000 = 13000, plus one per tick, so only the time of day is kept and
        // the day count starts at 0.
        send(new SetDimensionTimePacket(13000 + 24000 * 3));
        send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.THUNDER));
        send(new SetDimensionMoonPhasePacket(5));
        // Ticks the server 100 times so the own clock visibly moves away from the overworld's
        // clock.
        for (int i = 0; i < 100; i++) server().tickServer();
        assertEquals(13100, level.method_8532());
        assertNotEquals(level.method_8532(), overworld.method_8532());
        assertTrue(level.isThundering());
        assertFalse(overworld.isThundering());
        assertEquals(5, level.getMoonPhase());
        // The client's level only shows phase 5 after the dimension info is requested and sent
        // back.
        send(new RequestDimensionInfoPacket());
        assertEquals(5, client().field_1687.getMoonPhase());
        assertNotEquals(5, overworld.getMoonPhase());
        // Following the overworld's moon while the own clock stays on day 0: the overworld's phase on both sides.
        server().getWorldData().method_27859().method_29035(3 * 24000L);
        // The overworld clock was just set to day 3, so following its moon must give phase 3 on
        // the server level and, after a fresh info request, on the client.
        send(new SetFollowOverworldMoonPhasePacket(true));
        assertEquals(3, level.getMoonPhase());
        send(new RequestDimensionInfoPacket());
        assertEquals(3, client().field_1687.getMoonPhase());
    }

    /**
     * Builds a two-layer template based at y 60: a full stone layer, then air with a single
     * `class_2246.field_10566` cell. The test then checks three chunks. For chunk (2, -1), the
     * origin is x 32, z -16, so stone must be at (41, 60, -2) and the single cell at (35, 61,
     * -11).
     */
    @Test
    void customTemplateRepeatsInEveryChunk() throws Exception {
        class_2680 air = class_2246.field_10124.method_9564();
        class_2680[] ground = new class_2680[DimensionTemplate.AREA];
        class_2680[] top = new class_2680[DimensionTemplate.AREA];
        Arrays.fill(ground, class_2246.STONE.method_9564());
        Arrays.fill(top, air);
        // The assertions below find this cell at x + 3, z + 5 and find air at x + 5, z + 3. So a
        // cell index is x × `SIZE` + z.
        top[3 * DimensionTemplate.SIZE + 5] = class_2246.field_10566.method_9564();
        openCreateWithGenerator();
        send(new CreateDimensionPacket(DimensionPreset.CUSTOM.id(), Optional.of(DimensionTemplate.of(60, List.of(ground, top)))));
        ServerLevel level = ownLevel();
        for (int[] chunk : new int[][] {{0, 0}, {2, -1}, {-5, 7}}) {
            int x = chunk[0] * 16;
            int z = chunk[1] * 16;
            assertEquals(class_2246.STONE, level.method_8320(new BlockPos(x + 9, 60, z + 14)).method_26204());
            assertEquals(class_2246.field_10566, level.method_8320(new BlockPos(x + 3, 61, z + 5)).method_26204());
            assertTrue(level.method_8320(new BlockPos(x + 5, 61, z + 3)).method_26215());
            // Below the template's base, the level must be air.
            assertTrue(level.method_8320(new BlockPos(x, 59, z)).method_26215());
        }
        // The player must stand at y 61, one block above the stone layer.
        assertEquals(61, player().method_23318());

        // Right after a second start the dimension is back, with its clock and its template in chunks generated now.
        send(new SetDimensionTimePacket(1234));
        restart();
        level = ownLevel();
        assertNotNull(level);
        assertEquals(1234, level.method_8532());
        assertEquals(class_2246.STONE, level.method_8320(new BlockPos(20 * 16 + 9, 60, -30 * 16 + 14)).method_26204());
    }

    @Test
    void weatherInterfaceScreenStoresTheWeatherAndShowsItAgainAfterARestart() throws Exception {
        createOwn();
        // Places the weather interface two blocks along x from the player, at the player's height.
        BlockPos pos = new BlockPos((int) Math.floor(player().method_23317()) + 2, (int) player().method_23318(), (int) Math.floor(player().method_23321()));
        ownLevel().method_8652(pos, ModBlocks.WEATHER_INTERFACE.get().method_9564(), 3);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(WeatherInterfaceScreen.class);
        click("gui.personaldimension.controller.weather.thunder");
        // Clicking thunder must store weather state 2 in the block entity. Reopening the screen,
        // both directly and after a restart, must draw thunder as selected, which shows the state
        // is read back from the block.
        assertEquals(2, ((WeatherInterfaceBlockEntity) ownLevel().method_8321(pos)).getWeatherState());
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        assertTrue(drawnSelected("gui.personaldimension.controller.weather.thunder"));
        restart();
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        assertTrue(drawnSelected("gui.personaldimension.controller.weather.thunder"));
    }

    /**
     * Another player creates a dimension and gets their info sent. This client's snapshot must
     * stay the very same object, so another player's info never replaces it.
     */
    @Test
    void anotherPlayersDimensionInfoStaysOffThisClient() {
        DimensionInfoSnapshot mine = ClientDimensionInfo.info();
        ServerPlayer other = server().joinPlayer(new GameProfile(UUID.nameUUIDFromBytes("Other".getBytes()), "Other"), p -> {});
        assertTrue(PersonalDimensionService.createPersonalDimension(other, DimensionPreset.VOID, null));
        PersonalDimensionService.sendDimensionInfoToPlayer(other);
        assertSame(mine, ClientDimensionInfo.info());
    }

    @Test
    void travelMemoryOutlivesDeathAndIsSavedWithThePlayer() throws Exception {
        createOwn();
        // Moves the player inside the own dimension, so the next travel stores this point and
        // leaves for `Level.field_25179`.
        player().moveTo(5.5, 70, -3.5, 0, 0);
        send(new PersonalDimensionTravelPacket());
        assertEquals(Level.field_25179, player().method_37908().dimension());
        // After the respawn, travel must re-enter at exactly (5.5, 70, -3.5), so the stored point
        // outlived death. The attachment value must then come back unchanged after a restart.
        player().respawn();
        send(new PersonalDimensionTravelPacket());
        assertEquals(ownKey(), player().method_37908().dimension());
        assertEquals(List.of(5.5, 70.0, -3.5), List.of(player().method_23317(), player().method_23318(), player().method_23321()));
        TravelMemory memory = player().getData(ModAttachments.TRAVEL_MEMORY.get());
        restart();
        assertEquals(memory, player().getData(ModAttachments.TRAVEL_MEMORY.get()));
    }
}
