/*
 * Covers per-dimension time, weather and moon phase, set three ways: the controller's settings
 * pages, packets sent directly, and interface blocks that store a setting from their own screen
 * and apply it on a lever pulse. State is read back from the own level's
 * PersonalDimensionLevelData through data(), from the level through own(), and from the client's
 * level after client ticks. Each test that touches a level starts with createOwn. own() and data()
 * fetch again on every call, so they stay valid across restart(). The overworld serves as the
 * control for weather and time.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilavio.personaldimension.block.entity.LightningInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.MoonPhaseInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.TimeInterfaceBlockEntity;
import com.prilavio.personaldimension.block.entity.WeatherInterfaceBlockEntity;
import com.prilavio.personaldimension.client.gui.LightningInterfaceScreen;
import com.prilavio.personaldimension.client.gui.MoonPhaseInterfaceScreen;
import com.prilavio.personaldimension.client.gui.TimeInterfaceScreen;
import com.prilavio.personaldimension.client.gui.TimePresets;
import com.prilavio.personaldimension.client.gui.WeatherInterfaceScreen;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionLevelData;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.network.SetDimensionDaylightPacket;
import com.prilavio.personaldimension.network.SetDimensionMoonPhasePacket;
import com.prilavio.personaldimension.network.SetDimensionTimePacket;
import com.prilavio.personaldimension.network.SetDimensionWeatherCyclePacket;
import com.prilavio.personaldimension.network.SetDimensionWeatherPacket;
import com.prilavio.personaldimension.network.SetMoonPhaseInterfacePacket;
import com.prilavio.personaldimension.network.SetTimeInterfacePacket;
import com.prilavio.personaldimension.network.SetWeatherInterfacePacket;

import net.minecraft.class_1268;
import net.minecraft.class_1538;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_342;
import net.minecraft.class_437;

import org.junit.jupiter.api.Test;

class TimeWeatherMoonTest extends GameTestBase {

    private static class_3218 own() {
        return PersonalDimensionService.getOwnLevel(player());
    }

    private static PersonalDimensionLevelData data() {
        // The cast throws ClassCastException if the own level's data is another type, and a null
        // level from getOwnLevel fails before it.
        return (PersonalDimensionLevelData) own().method_8401();
    }

    private static void createOwn() {
        assertTrue(PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null));
    }

    /** Opens the controller, its Settings tab (drawn, clicked by position) and the given settings page. */
    private static void openSettings(String entry) {
        openController();
        clickText("gui.personaldimension.controller.tab.settings");
        click(entry);
    }

    /** Clicks the open screen's text field and types text into it, then clicks the apply button. */
    private static void typeAndApply(String text) {
        class_437 screen = client().screen;
        // Takes the first class_342 in the widget list, so on a screen with several text fields it
        // types into the first.
        class_342 box = (class_342) screen.method_25396().stream().filter(w -> w instanceof class_342).findFirst().orElseThrow();
        // Clicking 2 pixels inside the box's corner focuses it before typing.
        screen.method_25402(box.method_46426() + 2, box.method_46427() + 2, 0);
        for (char c : text.toCharArray()) screen.charTyped(c, 0);
        // Interface screens reuse the controller's apply key, so this helper serves both.
        click("gui.personaldimension.controller.time.apply");
    }

    /** Places an interface block two blocks beside the player in its current level. */
    private static class_2338 place(class_2248 block) {
        class_2338 pos = class_2338.method_49637(player().method_23317() + 2, player().method_23318(), player().method_23321());
        // Sets the state directly in the player's current level; nothing here checks that it is
        // the own level, which the last test relies on.
        player().method_51469().method_8652(pos, block.method_9564(), 3);
        return pos;
    }

    /** Flips a lever above pos (placing it first), as the player does. */
    private static void lever(class_2338 pos) {
        class_2338 lever = pos.method_10086(1);
        // Places the lever only when it is missing, so repeated calls flip one lever, alternating
        // between on and off, rather than replacing it.
        if (!player().method_51469().method_8320(lever).method_27852(class_2246.LEVER)) {
            player().method_51469().method_8652(lever, class_2246.LEVER.method_9564(), 3);
        }
        player().useBlock(lever, class_1268.MAIN_HAND);
    }

    @Test
    void timePanelPresetsTypedTimeDaylightAndFollow() {
        createOwn();
        openSettings("gui.personaldimension.controller.settings.time_entry");
        click("gui.personaldimension.controller.time.preset.noon");
        // Noon is tick 6000, and 18:30 gives (18.5 - 6) * 1000 = 12500, with 06:00 as tick 0.
        assertEquals(6000, data().method_217());
        typeAndApply("18:30");
        assertEquals(12500, data().method_217());
        click("gui.personaldimension.controller.time.daylight");
        assertFalse(data().isDaylightCycle());
        // With the daylight cycle off, the clock stays at 12500 through 50 server ticks.
        for (int i = 0; i < 50; i++) server().tickServer();
        assertEquals(12500, data().method_217());
        click("gui.personaldimension.controller.follow");
        assertTrue(data().isFollowOverworldTime());
        // Follow ties the own clock to the overworld's, so the two times match right after the
        // click.
        assertEquals(server().method_30002().method_8532(), own().method_8532());
    }

    @Test
    void weatherPanelSetsRainKeepsItWithCycleOffAndFollows() {
        createOwn();
        openSettings("gui.personaldimension.controller.settings.weather_entry");
        click("gui.personaldimension.controller.weather.rain");
        // Rain is set first and the cycle then turned off; 6100 ticks pass with rain kept here
        // while the overworld stays dry.
        click("gui.personaldimension.controller.weather.cycle");
        assertFalse(data().isWeatherCycle());
        for (int i = 0; i < 6100; i++) server().tickServer();
        assertTrue(own().isRaining());
        assertFalse(server().method_30002().isRaining());
        click("gui.personaldimension.controller.follow");
        // Follow takes the overworld's dry weather, so the flag read by method_156 turns false.
        assertFalse(data().method_156());
    }

    @Test
    void moonPanelFixesThePhaseOnServerAndClientAndCycleRestoresIt() {
        createOwn();
        openSettings("gui.personaldimension.controller.settings.moon_phase_entry");
        click("gui.personaldimension.controller.moon_phase.5");
        assertEquals(5, own().method_30273());
        // Twelve client ticks let the phase reach the client, which must also be in the own level
        // for its phase to count.
        for (int i = 0; i < 12; i++) client().tick();
        assertEquals(own().method_27983(), client().field_1687.method_27983());
        assertEquals(5, client().field_1687.method_30273());
        click("gui.personaldimension.controller.moon_phase.cycle");
        assertTrue(data().isMoonPhaseCycle());
        // With the cycle back on, the phase follows the own clock: day = time / 24000, phase = day
        // mod 8; on day 0 that is 0.
        assertEquals((int) (own().method_8532() / 24000L) % 8, own().method_30273());
        // Following the overworld's moon while the own clock stays on day 0: the overworld's phase on both sides.
        server().method_27728().method_27859().method_29035(3 * 24000L);
        click("gui.personaldimension.controller.follow");
        assertEquals(0, data().method_217() / 24000L);
        // The own clock stays on day 0, yet the phase becomes 3, which is overworld day 3 mod 8.
        assertEquals(3, own().method_30273());
        for (int i = 0; i < 12; i++) client().tick();
        assertEquals(3, client().field_1687.method_30273());
    }

    @Test
    void ownClockWeatherAndMoonComeBackAfterRestart() throws Exception {
        createOwn();
        // Each packet sets one part of the saved state. The restart then shows each part read
        // back, and the overworld's flag stays false, so the thunder stayed in the own dimension.
        send(new SetDimensionTimePacket(1234));
        send(new SetDimensionDaylightPacket(false));
        send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.THUNDER));
        send(new SetDimensionWeatherCyclePacket(false));
        send(new SetDimensionMoonPhasePacket(6));
        restart();
        assertEquals(1234, data().method_217());
        assertFalse(data().isDaylightCycle());
        assertTrue(data().method_203() && data().method_156());
        assertFalse(data().isWeatherCycle());
        assertEquals(6, own().method_30273());
        assertFalse(server().method_30002().method_8401().method_156());
    }

    @Test
    void controllerPacketsWrapOutOfRangeValues() {
        createOwn();
        // Times wrap modulo 24000, so -1000 becomes 23000 and 30000 becomes 6000, and phase -1
        // wraps to 7 of 8.
        send(new SetDimensionTimePacket(-1000));
        assertEquals(23000, data().method_217());
        send(new SetDimensionTimePacket(30000));
        assertEquals(6000, data().method_217());
        send(new SetDimensionMoonPhasePacket(-1));
        assertEquals(7, own().method_30273());
        send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.RAIN));
        // After the unknown weather code 7, the flag that RAIN set reads false.
        send(new SetDimensionWeatherPacket(7));
        assertFalse(data().method_156());
    }

    @Test
    void timeTextParsing() {
        // hh:mm maps to ((hh - 6) * 1000 + mm * 1000 / 60) mod 24000: 00:00 is 18000, and 23:59 is
        // 17000 + 983 = 17983. A bare number is ticks mod 24000, so 24001 is 1. An hour of 24, a
        // minute of 60, three fields and a number too big for long all give null.
        assertEquals(0L, TimePresets.parse("06:00"));
        assertEquals(18000L, TimePresets.parse("00:00"));
        assertEquals(17983L, TimePresets.parse("23:59"));
        assertEquals(1L, TimePresets.parse("24001"));
        assertNull(TimePresets.parse("24:00"));
        assertNull(TimePresets.parse("12:60"));
        assertNull(TimePresets.parse("1:2:3"));
        assertNull(TimePresets.parse("99999999999999999999"));
    }

    @Test
    void malformedTimeFieldsChangeNothing() {
        createOwn();
        openSettings("gui.personaldimension.controller.settings.time_entry");
        click("gui.personaldimension.controller.time.preset.noon");
        // 25:00 parses to null, so apply changes nothing and noon's 6000 stays.
        typeAndApply("25:00");
        assertEquals(6000, data().method_217());
        client().method_1507(null);
        class_2338 pos = place(ModBlocks.TIME_INTERFACE);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(TimeInterfaceScreen.class);
        click("gui.personaldimension.controller.time.preset.sunset");
        typeAndApply("12:75");
        // The sunset preset stored 12000 in the block entity, and the bad 12:75 left it there.
        assertEquals(12000, ((TimeInterfaceBlockEntity) own().method_8321(pos)).getDayTime());
    }

    /** The player opens the interface at pos again; its screen shows the setting labelled key as the stored one. */
    private static void reopenShows(class_2338 pos, String key) {
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        assertTrue(drawnSelected(key), "reopened screen shows " + key);
    }

    @Test
    void weatherInterfaceScreenStoresAndRedstoneAppliesIt() throws Exception {
        createOwn();
        class_2338 pos = place(ModBlocks.WEATHER_INTERFACE);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(WeatherInterfaceScreen.class);
        click("gui.personaldimension.controller.weather.thunder");
        // Thunder is stored as state 2 in the block entity, and the dimension's weather is
        // unchanged until the lever pulse.
        assertEquals(2, ((WeatherInterfaceBlockEntity) own().method_8321(pos)).getWeatherState());
        reopenShows(pos, "gui.personaldimension.controller.weather.thunder");
        assertFalse(data().method_156());
        lever(pos);
        assertTrue(data().method_156() && data().method_203());
        // The block's stored choice survives the restart, as the reopened screen shows.
        restart();
        reopenShows(pos, "gui.personaldimension.controller.weather.thunder");
    }

    @Test
    void timeInterfaceScreenStoresAndRedstoneSetsTheTime() {
        createOwn();
        class_2338 pos = place(ModBlocks.TIME_INTERFACE);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(TimeInterfaceScreen.class);
        typeAndApply("18:00");
        // 18:00 is 12000 ticks, the sunset preset's value, so the reopened screen marks sunset as
        // selected.
        reopenShows(pos, "gui.personaldimension.controller.time.preset.sunset");
        lever(pos);
        assertEquals(12000, data().method_217());
    }

    @Test
    void lightningInterfaceStrikesOneBoltInItsChunkOnlyWhileItRains() {
        createOwn();
        class_2338 pos = place(ModBlocks.LIGHTNING_INTERFACE);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(LightningInterfaceScreen.class);
        click("gui.personaldimension.lightning_interface.artificial");
        assertFalse(((LightningInterfaceBlockEntity) own().method_8321(pos)).isNatural());
        reopenShows(pos, "gui.personaldimension.lightning_interface.artificial");
        // Without rain the pulse strikes nothing; the next flip turns the lever off, so the one
        // after rain starts is a fresh rising edge.
        lever(pos);
        assertTrue(own().getEntities().stream().noneMatch(e -> e instanceof class_1538));
        lever(pos);
        send(new SetDimensionWeatherPacket(SetDimensionWeatherPacket.RAIN));
        for (int i = 0; i < 30; i++) server().tickServer();
        lever(pos);
        var bolts = own().getEntities().stream().filter(e -> e instanceof class_1538).toList();
        assertEquals(1, bolts.size());
        // Shifting right by 4 gives the chunk coordinate, and flooring first keeps negative
        // positions in the right chunk, so the bolt must fall in the block's 16-block column.
        assertEquals(pos.method_10263() >> 4, (int) Math.floor(bolts.get(0).method_23317()) >> 4);
        assertEquals(pos.method_10260() >> 4, (int) Math.floor(bolts.get(0).method_23321()) >> 4);
    }

    @Test
    void moonPhaseInterfaceScreenStoresAndRedstoneSetsThePhase() {
        createOwn();
        class_2338 pos = place(ModBlocks.MOON_PHASE_INTERFACE);
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(MoonPhaseInterfaceScreen.class);
        click("gui.personaldimension.controller.moon_phase.3");
        reopenShows(pos, "gui.personaldimension.controller.moon_phase.3");
        lever(pos);
        assertEquals(3, own().method_30273());
    }

    @Test
    void interfacesApplyOnlyOnARisingEdge() {
        createOwn();
        class_2338 pos = place(ModBlocks.MOON_PHASE_INTERFACE);
        // Stores phase 3 and pulses once, then sets phase 5 directly. Stone placed beside the
        // block while the lever stays on leaves 5, so a steady signal does not reapply. The next
        // flip powers off, and the one after applies 3 again.
        send(new SetMoonPhaseInterfacePacket(pos, 3));
        lever(pos);
        send(new SetDimensionMoonPhasePacket(5));
        own().method_8652(pos.method_10069(1, 0, 0), class_2246.STONE.method_9564(), 3);
        assertEquals(5, own().method_30273());
        lever(pos);
        assertEquals(5, own().method_30273());
        lever(pos);
        assertEquals(3, own().method_30273());
    }

    @Test
    void interfaceSettingsAreClampedAndRefusedOutsideOwnDimension() {
        createOwn();
        class_2338 weather = place(ModBlocks.WEATHER_INTERFACE);
        class_2338 moon = weather.method_10069(0, 0, 1);
        class_2338 time = weather.method_10069(0, 0, -1);
        own().method_8652(moon, ModBlocks.MOON_PHASE_INTERFACE.method_9564(), 3);
        own().method_8652(time, ModBlocks.TIME_INTERFACE.method_9564(), 3);
        // Weather and phase are clamped to their ranges (9 to 2, -3 to 0), while time wraps like
        // the clock (-1 to 23999).
        send(new SetWeatherInterfacePacket(weather, 9));
        send(new SetMoonPhaseInterfacePacket(moon, -3));
        send(new SetTimeInterfacePacket(time, -1));
        assertEquals(2, ((WeatherInterfaceBlockEntity) own().method_8321(weather)).getWeatherState());
        assertEquals(0, ((MoonPhaseInterfaceBlockEntity) own().method_8321(moon)).getMoonPhase());
        assertEquals(23999, ((TimeInterfaceBlockEntity) own().method_8321(time)).getDayTime());
        // A time packet aimed at a weather block changes nothing; it keeps state 2.
        send(new SetTimeInterfacePacket(weather, 100));
        assertEquals(2, ((WeatherInterfaceBlockEntity) own().method_8321(weather)).getWeatherState());

        // handleTravel takes the player out of the own dimension, so the next block is placed in
        // another level.
        PersonalDimensionService.handleTravel(player());
        class_2338 outside = place(ModBlocks.WEATHER_INTERFACE);
        client().method_1507(null);
        client().field_1724.useBlock(outside, class_1268.MAIN_HAND);
        // Using an interface there opens no screen and sends interface_wrong_dim.
        assertNull(client().screen);
        assertTrue(client().messages.stream().anyMatch(m -> m.getString().equals("personaldimension.message.interface_wrong_dim")));
        // While the player is away, a packet for the block back in the own dimension is refused
        // too, leaving state 2.
        send(new SetWeatherInterfacePacket(weather, 0));
        assertEquals(2, ((WeatherInterfaceBlockEntity) own().method_8321(weather)).getWeatherState());
    }
}
