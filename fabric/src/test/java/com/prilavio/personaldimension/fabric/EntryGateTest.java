/*
 * Checks the ENTER permission gate on visits to a personal dimension. The owner creates a void
 * dimension, Bob joins at a known overworld spot, and Bob's visit requests are handled directly.
 * The owner toggles ENTER for the default friend group by sending FriendConfigActionPacket.
 * Without the permission, both a visit request and a direct teleport leave Bob where he stood.
 * Revoking the permission sends a visitor back to his pre-visit spot, whether he is online at the
 * time or rejoins later.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.network.RequestVisitPacket;

import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.junit.jupiter.api.Test;

class EntryGateTest extends GameTestBase {

    private static class_3218 createOwn() {
        assertTrue(PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null));
        return PersonalDimensionService.getOwnLevel(player());
    }

    private static void enter(boolean allowed) {
        // Sent as the test player, who is the owner, so it changes the owner's own friend config.
        send(FriendConfigActionPacket.setPermission(OwnerFriendConfig.DEFAULT_GROUP_NAME, Permission.ENTER, allowed));
    }

    private static class_3222 bobAt(double x, double y, double z) {
        class_3222 bob = joinOther("Bob");
        // This start point is where Bob must end up whenever he is refused or sent back.
        bob.moveTo(x, y, z, 0, 0);
        return bob;
    }

    /**
     * Only the level and the two horizontal coordinates are compared; height is not checked.
     */
    private static void assertAt(class_3222 p, class_3218 level, double x, double z) {
        assertSame(level, p.method_37908());
        assertEquals(x, p.method_23317());
        assertEquals(z, p.method_23321());
    }

    @Test
    void visitorWithoutEnterPermissionIsRefusedEntry() {
        class_3218 own = createOwn();
        class_3222 bob = bobAt(10, 70, 10);
        new RequestVisitPacket(player().method_5667()).handle(bob);
        // Even a direct teleport into the dimension is undone for a visitor without ENTER.
        bob.method_14251(own, 0.5, 65, 0.5, 0, 0);
        assertAt(bob, server().method_30002(), 10, 10);
        // The refusal reaches Bob as a system chat message with the visit_denied key.
        assertTrue(bob.field_13987.sent.stream().anyMatch(m -> m instanceof class_3244.SystemChat c
                && c.content().getString().equals("personaldimension.message.visit_denied")));
        enter(true);
        new RequestVisitPacket(player().method_5667()).handle(bob);
        assertSame(own, bob.method_37908());
    }

    @Test
    void revokedVisitorsAreSentBackOnConfigChangeAndOnJoin() {
        class_3218 own = createOwn();
        enter(true);
        class_3222 bob = bobAt(10, 70, 10);
        new RequestVisitPacket(player().method_5667()).handle(bob);
        assertSame(own, bob.method_37908());
        // Revoking while Bob is inside returns him at once to where he came from, but leaves the
        // owner in place.
        enter(false);
        assertAt(bob, server().method_30002(), 10, 10);
        assertSame(own, player().method_37908(), "the owner stays");

        enter(true);
        bob.moveTo(-20, 70, 5, 0, 0);
        new RequestVisitPacket(player().method_5667()).handle(bob);
        bob.disconnect();
        // Bob is offline when the permission is revoked, so he is sent back only when he joins
        // again.
        enter(false);
        bob = joinOther("Bob");
        // On rejoining he is put back at -20, 5, the spot he left from on this second visit.
        assertAt(bob, server().method_30002(), -20, 5);
    }
}
