/*
 * Drives the friend and visit features end to end through the real client screens and through
 * packets sent on behalf of extra players who have no client. Each test builds its state with
 * packets or clicks, then checks the owner's stored friend config, the permissions FriendService
 * resolves, or where a player ends up. Screens are driven by finding drawn text or widgets and
 * sending mouse presses and releases at their coordinates. Permission caps changed by disable()
 * are reset after every test, and a server restart keeps stored dimensions and permissions.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import com.prilavio.personaldimension.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.client.FriendVisitorTeleporterClientData;
import com.prilavio.personaldimension.client.gui.FriendManagerScreen;
import com.prilavio.personaldimension.client.gui.FriendVisitorTeleporterScreen;
import com.prilavio.personaldimension.client.gui.OnlinePlayerPickerScreen;
import com.prilavio.personaldimension.client.gui.PermissionGroupScreen;
import com.prilavio.personaldimension.client.gui.VisitScreen;
import com.prilavio.personaldimension.config.ConfigManager;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.dimension.template.DimensionTemplate;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.friend.FriendPermissionData;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.NamedPlayer;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.network.RequestVisitListPacket;
import com.prilavio.personaldimension.network.RequestVisitPacket;
import com.prilavio.personaldimension.network.SetFriendVisitorTeleporterPacket;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_437;
import net.minecraft.class_8710;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class FriendsTest extends GameTestBase {
    private static final String DEFAULT = OwnerFriendConfig.DEFAULT_GROUP_NAME;
    /**
     * Where a visitor lands when a teleporter placed by placeTeleporter(1, 1) (block at 1, 0, 1)
     * is bound to their group: half a block in on x and z, one block up.
     */
    private static final class_243 ON_TP = new class_243(1.5, 1, 1.5);
    /**
     * Where a visitor lands when no bound teleporter redirects them.
     */
    private static final class_243 SURFACE = new class_243(0.5, 0, 0.5);

    @AfterEach
    void restorePermissionConfig() {
        // disable() replaces the permission caps, so they are reinitialised after every test; the
        // mid-test call in the resolution test shows this brings a disabled PVP back.
        Config.init();
    }

    private static UUID me() {
        return player().method_5667();
    }

    private static OwnerFriendConfig config() {
        // Looks the config up again on each call, so assertions see what the server has stored
        // after each packet.
        return FriendPermissionData.get(server()).getConfig(me());
    }

    /** A payload from the client of a player that has none here. */
    private static void as(class_3222 p, class_8710 payload) {
        // Hands the payload straight to the server-side receiver as if it came from p, since extra
        // players from joinOther have no client to send it through.
        ServerPlayNetworking.receive(p, payload);
    }

    private static class_3218 createOwn(class_3222 p) {
        assertTrue(PersonalDimensionService.createPersonalDimension(p, DimensionPreset.VOID, null));
        return server().method_3847(ModDimensions.levelKeyFor(p.method_5667()));
    }

    private static void disable(Permission p) {
        // The supplier returns a map that names only p, with both flags false.
        ConfigManager.initPermissionConfig(() -> Map.of(p, new ConfigManager.PermissionConfig(false, false)));
    }

    private static List<class_332.Text> texts() {
        return client().renderScreen(0, 0).texts();
    }

    private static boolean shows(String text) {
        // Matches whole strings only, so a translation key must be drawn exactly as given.
        return texts().stream().anyMatch(t -> t.text().equals(text));
    }

    private static void clickAt(double x, double y) {
        class_437 s = client().screen;
        s.method_25402(x, y, 0);
        // Both press and release are sent, because widgets may act only on release.
        s.method_25406(x, y, 0);
    }

    /** Clicks into the screen's text field, erases it and types {@code text}. */
    private static void type(String text) {
        // Takes the first text field among the screen's children and fails if there is none.
        class_342 box = (class_342) client().screen.method_25396().stream().filter(w -> w instanceof class_342).findFirst().orElseThrow();
        // Clicks two pixels inside the field's corner so that it takes focus before keys are sent.
        clickAt(box.method_46426() + 2, box.method_46427() + 2);
        while (!box.method_1882().isEmpty()) client().screen.method_25404(259, 0, 0);
        // Characters go to the screen, which passes them to the field focused by the click above.
        for (char c : text.toCharArray()) client().screen.charTyped(c, 0);
    }

    private static void openFriendsTab() {
        openController();
        clickText("gui.personaldimension.controller.tab.friends");
    }

    private static class_243 pos(class_3222 p) {
        return new class_243(p.method_23317(), p.method_23318(), p.method_23321());
    }

    private static void assertAt(class_3222 p, class_3218 level, class_243 pos) {
        // Compares level keys rather than level objects.
        assertEquals(level.method_27983(), p.method_37908().method_27983());
        assertEquals(pos, pos(p));
    }

    @Test
    void friendManagerAddsByUuidCyclesTheGroupAndRemovalEvictsTheVisitor() {
        class_3218 own = createOwn(player());
        class_3222 bob = joinOther("Bob");
        class_243 bobHome = pos(bob);
        send(FriendConfigActionPacket.createGroup("guests"));
        send(FriendConfigActionPacket.setPermission("guests", Permission.ENTER, true));
        openFriendsTab();
        click("gui.personaldimension.friend.manage");
        screen(FriendManagerScreen.class);
        // A name rather than a UUID, used to check that the add is refused and nothing is stored.
        type("bob");
        click("gui.personaldimension.friend.add_by_uuid");
        assertTrue(shows("gui.personaldimension.friend.uuid_invalid"));
        assertTrue(config().friends().isEmpty());
        type(bob.method_5667().toString());
        click("gui.personaldimension.friend.add_by_uuid");
        client().tick();
        // A friend added by UUID is stored with the empty group name; each click on the group
        // button then moves it on, first to the default group and then to guests.
        assertEquals(Map.of(bob.method_5667(), ""), config().friends());
        assertTrue(shows("Bob"));
        click("gui.personaldimension.friend.group_prefix");
        client().tick();
        assertEquals(DEFAULT, config().friends().get(bob.method_5667()));
        click("gui.personaldimension.friend.group_prefix");
        client().tick();
        assertEquals("guests", config().friends().get(bob.method_5667()));
        // Bob can enter only because guests was given ENTER.
        as(bob, new RequestVisitPacket(me()));
        assertEquals(own.method_27983(), bob.method_37908().method_27983());
        click("gui.personaldimension.friend.remove");
        assertTrue(config().friends().isEmpty());
        // Removing the friend sends Bob back to the exact overworld spot he held before the visit.
        assertAt(bob, server().method_30002(), bobHome);
    }

    @Test
    void onlinePickerListsTheOthersAndAddsOne() {
        class_3222 bob = joinOther("Bob");
        openFriendsTab();
        click("gui.personaldimension.friend.manage");
        click("gui.personaldimension.friend.add_from_online");
        screen(OnlinePlayerPickerScreen.class);
        client().tick();
        assertEquals(List.of(new NamedPlayer(bob.method_5667(), "Bob")), ClientFriendData.onlinePlayers());
        click("gui.personaldimension.friend.add");
        client().tick();
        assertEquals(Set.of(bob.method_5667()), config().friends().keySet());
        class_339 added = (class_339) client().screen.method_25396().stream()
                .filter(w -> w instanceof class_339 b && b.method_25369().getString().equals("gui.personaldimension.friend.added"))
                .findFirst().orElseThrow();
        // The picker row for the player just added now reads "added", and its field_22763 flag is
        // false.
        assertFalse(added.field_22763);
    }

    @Test
    void permissionGroupScreenCreatesRenamesTogglesSetsDefaultAndDeletes() {
        disable(Permission.PVP);
        openFriendsTab();
        click("gui.personaldimension.friend.manage");
        click("gui.personaldimension.friend.manage_groups");
        PermissionGroupScreen screen = screen(PermissionGroupScreen.class);
        client().tick();
        click("gui.personaldimension.group.create");
        // A name made only of spaces is rejected, so the next assertion still finds only the
        // default group.
        type("   ");
        click("gui.personaldimension.group.confirm");
        assertEquals(Set.of(DEFAULT), config().groups().keySet());
        click("gui.personaldimension.group.create");
        type("guests");
        click("gui.personaldimension.group.confirm");
        client().tick();
        click("gui.personaldimension.group.rename");
        type("crew");
        click("gui.personaldimension.group.confirm");
        client().tick();
        // The renamed group keeps its place after the default group.
        assertEquals(List.of(DEFAULT, "crew"), List.copyOf(config().groups().keySet()));
        Set<String> clicked = new java.util.HashSet<>();
        // Each of the three passes clicks every permission label drawn on the current page, then
        // moves the list on.
        for (int page = 0; page < 3; page++) {
            for (class_332.Text t : texts()) {
                // The set makes each label get clicked once, since a label seen again after
                // scrolling would be toggled back off by a second click.
                if (t.text().startsWith("gui.personaldimension.permission.") && clicked.add(t.text())) clickAt(t.x() + 1, t.y() + 1);
            }
            class_332.Text any = texts().stream().filter(t -> t.text().startsWith("gui.personaldimension.permission.")).findFirst().orElseThrow();
            // Three calls with -1 over a permission label move the list on for the next pass.
            screen.method_25401(any.x(), any.y() + 1, 0, -1);
            screen.method_25401(any.x(), any.y() + 1, 0, -1);
            screen.method_25401(any.x(), any.y() + 1, 0, -1);
        }
        EnumSet<Permission> expected = EnumSet.complementOf(EnumSet.of(Permission.PVP));
        // Every permission except the disabled PVP ended up on, so the passes reached all of them.
        assertEquals(expected, config().group("crew").permissions());
        // PVP's key was never drawn while it was disabled, so it could not be clicked.
        assertFalse(clicked.contains(Permission.PVP.translationKey()));
        click("gui.personaldimension.group.set_default");
        // set_default and delete act on crew, the group the screen has selected after the rename.
        assertEquals("crew", config().defaultGroupName());
        click("gui.personaldimension.group.delete");
        assertEquals(Set.of(DEFAULT), config().groups().keySet());
    }

    @Test
    void permissionResolutionFollowsGroupsDefaultAndConfigCaps() {
        UUID bob = joinOther("Bob").method_5667();
        UUID carol = joinOther("Carol").method_5667();
        send(FriendConfigActionPacket.createGroup("builders"));
        send(FriendConfigActionPacket.setPermission("builders", Permission.BREAK, true));
        send(FriendConfigActionPacket.setPermission("builders", Permission.PVP, true));
        send(FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, true));
        send(FriendConfigActionPacket.addFriend(bob));
        send(FriendConfigActionPacket.assignGroup(bob, "builders"));
        // Creating a group that already exists leaves its permissions and members as they are, as
        // the next assertion shows.
        send(FriendConfigActionPacket.createGroup("builders"));
        assertEquals(EnumSet.of(Permission.BREAK, Permission.PVP), FriendService.resolve(server(), me(), bob));
        // Carol is no friend, so she gets the default group's permissions.
        assertEquals(EnumSet.of(Permission.ENTER), FriendService.resolve(server(), me(), carol));
        send(FriendConfigActionPacket.renameGroup("builders", "crew"));
        // Renaming to the default group's name is refused: Bob stays in crew and keeps its
        // permissions.
        send(FriendConfigActionPacket.renameGroup("crew", DEFAULT));
        assertEquals(EnumSet.of(Permission.BREAK, Permission.PVP), FriendService.resolve(server(), me(), bob));
        disable(Permission.PVP);
        assertEquals(EnumSet.of(Permission.BREAK), FriendService.resolve(server(), me(), bob));
        // A config cap applies even when the owner is checked against their own dimension.
        assertFalse(FriendService.hasPermission(server(), me(), me(), Permission.PVP));
        // Sent while PVP is disabled by config; the assertion after Config.init shows crew still
        // holds PVP, so the change did not take.
        send(FriendConfigActionPacket.setPermission("crew", Permission.PVP, false));
        // A hand-built SET_PERMISSION for crew with value 99, which, per the same assertion,
        // leaves the group's permissions unchanged.
        send(new FriendConfigActionPacket(FriendConfigActionPacket.Action.SET_PERMISSION, new UUID(0, 0), "crew", "", 99, false));
        Config.init();
        assertEquals(EnumSet.of(Permission.BREAK, Permission.PVP), FriendService.resolve(server(), me(), bob));
        send(FriendConfigActionPacket.deleteGroup("crew"));
        // Once his group is deleted, Bob falls back to the default group's ENTER.
        assertEquals(EnumSet.of(Permission.ENTER), FriendService.resolve(server(), me(), bob));
        send(FriendConfigActionPacket.deleteGroup(DEFAULT));
        // After the default group is deleted, friends and non-friends alike resolve to no
        // permissions.
        assertEquals(EnumSet.noneOf(Permission.class), FriendService.resolve(server(), me(), bob));
        assertEquals(EnumSet.noneOf(Permission.class), FriendService.resolve(server(), me(), carol));
    }

    @Test
    void visitScreenListsTheFriendAndEntersAtTheSurfaceWithAReturnPoint() {
        class_3222 bob = joinOther("Bob");
        class_3218 bobs = createOwn(bob);
        // Bob grants ENTER to his own default group, which also covers the client's player, who is
        // not his friend.
        as(bob, FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, true));
        class_243 home = pos(player());
        openFriendsTab();
        click("gui.personaldimension.visit.entry");
        screen(VisitScreen.class);
        client().tick();
        // The list holds the owners whose dimensions this player may enter.
        assertEquals(List.of(new NamedPlayer(bob.method_5667(), "Bob")), ClientFriendData.visitList());
        click("gui.personaldimension.visit.enter");
        assertAt(player(), bobs, SURFACE);
        send(new PersonalDimensionTravelPacket());
        // The travel packet brings the player back to the exact spot they left before entering.
        assertAt(player(), server().method_30002(), home);
    }

    @Test
    void visitAfterARestartLandsOnTheSurfaceOfATemplateDimension() throws Exception {
        class_3222 bob = joinOther("Bob");
        class_2680[] dirt = new class_2680[DimensionTemplate.AREA];
        java.util.Arrays.fill(dirt, class_2246.field_10566.method_9564());
        // A one-layer template of dirt covering DimensionTemplate.AREA, given at height 64.
        assertTrue(PersonalDimensionService.createPersonalDimension(bob, DimensionPreset.CUSTOM, DimensionTemplate.of(64, List.<class_2680[]>of(dirt))));
        as(bob, FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, true));
        UUID bobId = bob.method_5667();
        // A restart saves the world and reloads it, so the dimension and Bob's ENTER must come
        // back from storage.
        restart();
        send(new RequestVisitPacket(bobId));
        // Arrival is at y 65, one above the template layer given at 64.
        assertAt(player(), server().method_3847(ModDimensions.levelKeyFor(bobId)), new class_243(0.5, 65, 0.5));
    }

    @Test
    void visitIsRefusedWithoutDimensionOrEnterAndTheListOmitsThem() {
        class_3222 bob = joinOther("Bob");
        class_3222 carol = joinOther("Carol");
        class_243 home = pos(player());
        // Bob has no dimension yet, so the request is answered with visit_unavailable.
        send(new RequestVisitPacket(bob.method_5667()));
        assertTrue(client().messages.stream().anyMatch(m -> m.getString().equals("personaldimension.message.visit_unavailable")));
        createOwn(bob);
        createOwn(carol);
        as(carol, FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, true));
        send(new RequestVisitListPacket());
        // Bob's dimension exists but grants no ENTER, so only Carol is listed.
        assertEquals(List.of(new NamedPlayer(carol.method_5667(), "Carol")), ClientFriendData.visitList());
        send(new RequestVisitPacket(bob.method_5667()));
        assertTrue(client().messages.stream().anyMatch(m -> m.getString().equals("personaldimension.message.visit_denied")));
        disable(Permission.ENTER);
        // Carol grants ENTER, but disabling ENTER in config overrides it, and the player stays at
        // home.
        send(new RequestVisitPacket(carol.method_5667()));
        assertAt(player(), server().method_30002(), home);
    }

    private static class_2338 placeTeleporter(int x, int z) {
        hold(ModBlocks.FRIEND_VISITOR_TELEPORTER_ITEM);
        // Using the item on the block at y -1 puts the teleporter at y 0 in the same column.
        client().field_1724.useBlock(new class_2338(x, -1, z), class_1268.MAIN_HAND);
        class_2338 pos = new class_2338(x, 0, z);
        assertInstanceOf(FriendVisitorTeleporterBlock.class, player().method_37908().method_8320(pos).method_26204());
        return pos;
    }

    private static void openTeleporter(class_2338 pos) {
        client().field_1724.useBlock(pos, class_1268.MAIN_HAND);
        screen(FriendVisitorTeleporterScreen.class);
        client().tick();
    }

    @Test
    void teleporterScreenBindsAGroupAndVisitorsArriveOnItByTheChosenMethods() {
        // The owner's dimension is created before Bob joins, so Bob starts in the overworld.
        class_3218 own = createOwn(player());
        class_3222 bob = joinOther("Bob");
        class_3218 overworld = server().method_30002();
        send(FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, true));
        openTeleporter(placeTeleporter(1, 1));
        click(DEFAULT);
        click("gui.personaldimension.friend_visitor_teleporter.bind");
        client().tick();
        // The teleporter now reports the default group as bound to itself.
        assertEquals(List.of(DEFAULT), FriendVisitorTeleporterClientData.boundToCurrent());
        as(bob, new RequestVisitPacket(me()));
        assertAt(bob, own, ON_TP);
        bob.method_14251(overworld, 0, 70, 0, 0, 0);
        // Moving Bob out with method_14251 and back in lands him on the surface, since with
        // controller-only on, the teleporter redirects only visit requests.
        bob.method_14251(own, 0.5, 0, 0.5, 0, 0);
        assertAt(bob, own, SURFACE);
        click("gui.personaldimension.friend_visitor_teleporter.controller_only");
        client().tick();
        // Turning controller-only off makes the teleporter redirect any arrival, as the next move
        // shows.
        assertFalse(FriendVisitorTeleporterClientData.controllerOnly());
        bob.method_14251(overworld, 0, 70, 0, 0, 0);
        bob.method_14251(own, 0.5, 0, 0.5, 0, 0);
        assertAt(bob, own, ON_TP);
    }

    @Test
    void aGroupMovesToAnotherTeleporterOnlyThroughUnbindAndOnlyTheOwnerConfigures() {
        class_3218 own = createOwn(player());
        class_3222 bob = joinOther("Bob");
        send(FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, true));
        class_2338 first = placeTeleporter(1, 1);
        // The group is bound to the first teleporter by packet, so the second sees it as bound
        // elsewhere.
        send(new SetFriendVisitorTeleporterPacket(first, List.of(DEFAULT), true));
        class_2338 second = placeTeleporter(-1, -1);
        openTeleporter(second);
        assertEquals(List.of(DEFAULT), FriendVisitorTeleporterClientData.boundToOthers());
        click(DEFAULT);
        click("gui.personaldimension.friend_visitor_teleporter.unbind");
        client().tick();
        assertEquals(List.of(), FriendVisitorTeleporterClientData.boundToOthers());
        click(DEFAULT);
        // With the group unbound, it can now be bound to the second teleporter.
        click("gui.personaldimension.friend_visitor_teleporter.bind");
        as(bob, new RequestVisitPacket(me()));
        // Landing on the teleporter at (-1, 0, -1) puts Bob half a block in from its corner and
        // one block up.
        assertAt(bob, own, new class_243(-0.5, 1, -0.5));
        // Bob is no owner, so his attempt to clear the second teleporter does nothing; the next
        // visit still lands on it.
        as(bob, new SetFriendVisitorTeleporterPacket(second, List.of(), true));
        // Bob is moved away first, so the next assertion shows a new arrival rather than the old
        // spot.
        bob.method_14251(own, 5, 0, 5, 0, 0);
        player().destroyBlock(first);
        as(bob, new RequestVisitPacket(me()));
        // Destroying the first teleporter does not affect the group bound to the second.
        assertAt(bob, own, new class_243(-0.5, 1, -0.5));
        player().destroyBlock(second);
        as(bob, new RequestVisitPacket(me()));
        // With no teleporter left, the visit falls back to the surface.
        assertAt(bob, own, SURFACE);
    }
}
