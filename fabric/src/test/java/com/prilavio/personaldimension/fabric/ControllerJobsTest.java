/*
 * Drives the personal dimension controller screen and checks what each of its jobs does on the
 * server. The jobs covered are polling and showing dimension info, travelling out and back,
 * deleting with a held confirmation, and the public dimension buttons. Each test sets up state
 * through service calls, then opens the controller and clicks buttons by their translation keys.
 * The refusals are checked by sending packets directly and reading the chat messages. assertAt
 * compares the dimension key and the exact coordinates. mouseOn renders the screen repeatedly in
 * real time, because the delete confirmation responds to a press held across frames, not to a
 * single click.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.prilavio.personaldimension.client.ClientDimensionInfo;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.dimension.TeleporterData;
import com.prilavio.personaldimension.dimension.TeleporterEntry;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.DeletePersonalDimensionPacket;
import com.prilavio.personaldimension.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.network.PublicDimensionPacket;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_339;
import net.minecraft.class_437;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

import standin.loader.FabricLauncher;

class ControllerJobsTest extends GameTestBase {
    /**
     * Prefix of the controller's translation keys; labels and rendered text appear as raw keys
     * here, so tests match on keys.
     */
    private static final String C = "gui.personaldimension.controller.";

    @Test
    void controllerPollsTheDimensionInfo() {
        // Clearing the cached info makes the "not created" reading come from this controller's own
        // poll.
        ClientDimensionInfo.clear();
        openController();
        assertFalse(ClientDimensionInfo.info().created());
        createOwn();
        data(own()).forceSetDayTime(1234);
        // The dimension is created after the screen opened, so eleven client ticks let the
        // controller poll again and receive both the creation and the set day time.
        for (int i = 0; i < 11; i++) client().tick();
        assertTrue(ClientDimensionInfo.info().created());
        assertEquals(1234, ClientDimensionInfo.info().dayTime());
    }

    @Test
    void infoTabShowsTheDimensionState() {
        createOwn();
        PersonalDimensionLevelData data = data(own());
        // 30000 ticks wraps to 30000 - 24000 = 6000, which is shown as the 12:00 time with 6000 in
        // its ticks argument.
        data.forceSetDayTime(30000);
        data.setDaylightCycle(false);
        // The 400-tick duration at 20 ticks per second is shown as 00:20.
        data.forceSetWeather(0, 1250, 400, true, true);
        // Phase 13 is shown as moon_phase.5, since 13 % 8 = 5.
        data.setMoonPhase(13);
        openController();
        // Every drawn string is joined and all spaces are removed, so layout spacing cannot break
        // the substring checks; arguments appear in brackets after their key.
        String shown = String.join("", client().renderScreen(0, 0).drawnText()).replace(" ", "");
        for (String line : List.of(
                "info.dimension:" + ModDimensions.levelKeyFor(player().method_5667()).method_29177(),
                "info.weather:" + C + "weather.thunder" + C + "info.weather_duration",
                "info.weather_duration:00:20",
                "info.moon_phase:" + C + "moon_phase.5",
                "info.time:12:00" + C + "info.time_ticks[6000]" + C + "info.time_frozen")) {
            assertTrue(shown.contains(C + line), line + " not in " + shown);
        }
    }

    @Test
    void travelButtonGoesOutAndBackToTheRememberedPlaces() {
        // This overworld spot is what the exit button must return to.
        player().method_14251(server().method_30002(), 10.5, 70, -4.5, 0, 0);
        createOwn();
        // Standing here when leaving makes it the remembered place that enter must come back to.
        player().method_14251(own(), 2.5, 0, 3.5, 0, 0);
        openController();
        click(C + "travel.exit");
        assertAt(class_1937.field_25179, 10.5, 70, -4.5, player());
        openController();
        click(C + "travel.enter");
        assertAt(ModDimensions.levelKeyFor(player().method_5667()), 2.5, 0, 3.5, player());
        // Died in the own dimension and respawned in the overworld: the controller offers "enter" at once.
        player().die(new class_1282(null));
        player().respawn();
        openController();
        click(C + "travel.enter");
        assertAt(ModDimensions.levelKeyFor(player().method_5667()), 2.5, 0, 3.5, player());
    }

    @Test
    void holdingDeleteMovesEveryoneOutAndRemovesTheLevel() throws Exception {
        class_3222 visitor = joinOther("Visitor");
        player().method_14251(server().method_30002(), 10.5, 70, -4.5, 0, 0);
        createOwn();
        class_5321<class_1937> key = own().method_27983();
        FriendService.addFriend(server(), player().method_5667(), visitor.method_5667());
        // Granting ENTER to the default group lets handleVisit bring the visitor into the owner's
        // dimension, so the deletion has a second player to move out.
        FriendService.setGroupPermission(server(), player().method_5667(), OwnerFriendConfig.DEFAULT_GROUP_NAME, Permission.ENTER, true);
        PersonalDimensionService.handleVisit(visitor, player().method_5667());
        assertEquals(key, visitor.method_37908().method_27983());
        TeleporterData teleporters = TeleporterData.get(server());
        // One teleporter inside the doomed dimension and one in the overworld; only the overworld
        // one may survive the deletion.
        teleporters.add(player().method_5667(), TeleporterEntry.of(key, new class_2338(1, 0, 1), "in"));
        teleporters.add(player().method_5667(), TeleporterEntry.of(class_1937.field_25179, new class_2338(1, 64, 1), "out"));
        openController();
        click(C + "delete.button");
        // The confirm button must be visible before the hold is tried; these two clicks on their
        // own delete nothing.
        click(C + "delete.confirm");
        // Hovering for the full three seconds without pressing must leave the level in place.
        mouseOn(C + "delete.confirm", false);
        assertNotNull(own(), "a click without holding deletes nothing");
        mouseOn(C + "delete.confirm", true);
        assertNull(own());
        // The client's set from method_29356 must also drop the removed key.
        assertFalse(client().field_1724.field_3944.method_29356().contains(key));
        assertAt(class_1937.field_25179, 10.5, 70, -4.5, player());
        // The visitor is moved out along with the owner.
        assertEquals(class_1937.field_25179, visitor.method_37908().method_27983());
        assertEquals(List.of("out"), teleporters.get(player().method_5667()).stream().map(TeleporterEntry::name).toList());
    }

    @Test
    void actionsOnMissingDimensionsAreRefused() {
        // With operator level 2, the public delete fails only because no public dimension exists.
        server().setOp(FabricLauncher.PLAYER_ID, 2);
        // Cleared so that the list holds exactly the four replies, in the order the packets were
        // sent.
        client().messages.clear();
        send(new PersonalDimensionTravelPacket());
        send(new DeletePersonalDimensionPacket());
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.ENTER));
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.DELETE));
        assertEquals(class_1937.field_25179, player().method_37908().method_27983());
        assertEquals(List.of("personaldimension.message.not_created", "personaldimension.message.not_created",
                "personaldimension.message.public_not_created", "personaldimension.message.public_not_created"),
                client().messages.stream().map(m -> m.getString()).toList());
    }

    @Test
    void publicCreateButtonCreatesThePublicDimensionAndTravelLeavesItToWhereTheCreatorWas() {
        player().method_14251(server().method_30002(), 10.5, 70, -4.5, 0, 0);
        openController();
        click(C + "public.create");
        // The public dimension is created through the same create menu, which needs a generator in
        // its slot before confirm.
        putGenerator();
        click("gui.personaldimension.create.confirm");
        assertNotNull(server().method_3847(ModDimensions.PUBLIC_LEVEL_KEY));
        // Creating the public dimension does not create an own dimension, yet travel still returns
        // the creator to where they stood before.
        assertNull(own());
        assertEquals(ModDimensions.PUBLIC_LEVEL_KEY, player().method_37908().method_27983());
        send(new PersonalDimensionTravelPacket());
        assertAt(class_1937.field_25179, 10.5, 70, -4.5, player());
    }

    @Test
    void publicEnterAndExitButtonsTravelThere() {
        PersonalDimensionService.createPublicDimension(joinOther("Host"), DimensionPreset.VOID, null);
        player().method_14251(server().method_30002(), 10.5, 70, -4.5, 0, 0);
        openController();
        click(C + "public.enter");
        // With no remembered place inside, entering the public dimension lands at 0.5, 0, 0.5.
        assertAt(ModDimensions.PUBLIC_LEVEL_KEY, 0.5, 0, 0.5, player());
        openController();
        click(C + "public.exit");
        assertAt(class_1937.field_25179, 10.5, 70, -4.5, player());
    }

    @Test
    void operatorDeletesThePublicDimension() throws Exception {
        server().setOp(FabricLauncher.PLAYER_ID, 2);
        class_3222 host = joinOther("Host");
        PersonalDimensionService.createPublicDimension(host, DimensionPreset.VOID, null);
        openController();
        click(C + "public.delete");
        mouseOn(C + "delete.confirm", true);
        assertNull(server().method_3847(ModDimensions.PUBLIC_LEVEL_KEY));
        assertEquals(class_1937.field_25179, host.method_37908().method_27983());
    }

    @Test
    void publicDeleteIsRefusedBelowPermissionLevelTwo() {
        // Operator level 1 is below the required 2: the delete button is not even offered, and the
        // packet is refused as well.
        server().setOp(FabricLauncher.PLAYER_ID, 1);
        PersonalDimensionService.createPublicDimension(joinOther("Host"), DimensionPreset.VOID, null);
        openController();
        // Every child widget is cast to class_339, so a child of another type would throw here.
        assertTrue(client().screen.method_25396().stream().noneMatch(
                w -> ((class_339) w).method_25369().getString().equals(C + "public.delete")));
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.DELETE));
        assertNotNull(server().method_3847(ModDimensions.PUBLIC_LEVEL_KEY));
        // getLast reads the newest message, which must be the permission refusal.
        assertEquals("personaldimension.message.public_delete_no_permission", client().messages.getLast().getString());
    }

    private static void createOwn() {
        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
    }

    private static class_3218 own() {
        return server().method_3847(ModDimensions.levelKeyFor(player().method_5667()));
    }

    private static PersonalDimensionLevelData data(class_3218 level) {
        // The cast assumes every personal level's data is a PersonalDimensionLevelData, which
        // forceSetDayTime and the other setters need.
        return (PersonalDimensionLevelData) level.method_8401();
    }

    /** Keeps the mouse on the button, pressed or not, frame after frame for up to 3 s or until the screen closes. */
    private static void mouseOn(String key, boolean pressed) throws InterruptedException {
        class_437 screen = client().screen;
        class_339 button = (class_339) screen.method_25396().stream()
                .filter(w -> ((class_339) w).method_25369().getString().equals(key)).findFirst().orElseThrow();
        int x = button.method_46426() + button.method_25368() / 2, y = button.method_46427() + button.method_25364() / 2;
        // A press is sent only once and never released, so the button stays held for each frame
        // rendered below.
        if (pressed) screen.method_25402(x, y, 0);
        // The loop ends early once the screen changes, e.g. closing after a delete; at 40 ms per
        // frame, three seconds is about 75 frames.
        for (long end = System.currentTimeMillis() + 3000; client().screen == screen && System.currentTimeMillis() < end; ) {
            client().renderScreen(x, y);
            Thread.sleep(40);
        }
    }

    private static void assertAt(class_5321<class_1937> level, double x, double y, double z, class_1297 who) {
        assertEquals(level, who.method_37908().method_27983());
        // Boxing into lists compares all three coordinates exactly, with no tolerance.
        assertEquals(List.of(x, y, z), List.of(who.method_23317(), who.method_23318(), who.method_23321()));
    }
}
