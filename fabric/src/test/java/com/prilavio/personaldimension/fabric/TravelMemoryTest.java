/*
 * Tests the travel memory that the mod keeps per player in four optional slots: outside, own,
 * public return and visit return. Each test moves the player with `moveTo`, sends the client
 * payloads that the screens would send, and then checks both the stored slots and where the player
 * ends up. The checks cover death, respawn and server restarts, which must all leave the memory
 * unchanged. Some travels must read a slot and then clear it, as a visit return does. If a stored
 * point's level no longer exists, travel must fall back to the spawn point.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilavio.personaldimension.attachment.TravelMemory;
import com.prilavio.personaldimension.attachment.TravelPoint;
import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.DeletePersonalDimensionPacket;
import com.prilavio.personaldimension.network.PersonalDimensionTravelPacket;
import com.prilavio.personaldimension.network.PublicDimensionPacket;
import com.prilavio.personaldimension.network.RequestVisitPacket;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.Optional;

import net.minecraft.class_1282;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_5321;

import org.junit.jupiter.api.Test;

class TravelMemoryTest extends GameTestBase {

    private static TravelPoint at(class_3222 p) {
        return TravelPoint.of(p);
    }

    /**
     * The point is read back from the player after the call, so it holds the position the game
     * actually applied rather than the requested numbers.
     */
    private static TravelPoint moveTo(class_3222 p, double x, double y, double z) {
        p.method_14251(p.method_51469(), x, y, z, 30F, 5F);
        return at(p);
    }

    private static TravelMemory memory(class_3222 p) {
        return Platform.getTravelMemory(p);
    }

    private static void travel() {
        send(new PersonalDimensionTravelPacket());
    }

    /**
     * Builds the expected fallback target by centring the spawn block on x and z and keeping its
     * y, with both angles 0. For example, a spawn block at (10, 64, -3) gives (10.5, 64, -2.5).
     */
    private static TravelPoint spawn() {
        class_2338 s = server().method_30002().method_43126();
        return new TravelPoint(class_1937.field_25179, s.method_10263() + 0.5, s.method_10264(), s.method_10260() + 0.5, 0, 0);
    }

    /**
     * Compares only the level and the three coordinates, not the two angles. Putting them in lists
     * makes one failure show all four values at once.
     */
    private static void assertAt(TravelPoint expected, class_3222 p) {
        TravelPoint actual = at(p);
        assertEquals(List.of(expected.dimension(), expected.x(), expected.y(), expected.z()),
                List.of(actual.dimension(), actual.x(), actual.y(), actual.z()));
    }

    /**
     * Leaving the own dimension must store the exit point as `own` and keep the entry point as
     * `outside`. The memory must then come back unchanged after death, after respawn and after a
     * restart, and the next travel must re-enter at the saved inside point.
     */
    @Test
    void returnPointsAreKeptThroughDeathAndRestart() throws Exception {
        class_5321<class_1937> own = ModDimensions.levelKeyFor(player().method_5667());
        TravelPoint outside = moveTo(player(), 5.5, 64, -2.5);
        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        TravelPoint inside = moveTo(player(), 3.5, 70, 4.5);
        travel();
        assertAt(outside, player());
        TravelMemory saved = memory(player());
        assertEquals(Optional.of(inside), saved.own());
        assertEquals(Optional.of(outside), saved.outside());

        player().die(new class_1282(null));
        // Memory is read from the object that `respawn` returns, so the check covers the copy
        // carried over to the new player.
        class_3222 respawned = player().respawn();
        assertEquals(saved, memory(respawned));
        restart();
        assertEquals(saved, memory(player()));
        travel();
        assertEquals(own, player().method_51469().method_27983());
        assertAt(inside, player());
    }

    /**
     * Each `with…`/`without…` call must touch exactly one of the four slots, which the test checks
     * against fully spelled-out records. A later save must also drop emptied slots, so that a
     * restart does not bring back values from an earlier save.
     */
    @Test
    void eachSlotChangesAloneAndAllFourAreSaved() throws Exception {
        TravelPoint a = new TravelPoint(class_1937.field_25179, 1, 2, 3, 4, 5);
        TravelPoint b = new TravelPoint(ModDimensions.levelKeyFor(player().method_5667()), 6, 7, 8, 9, 10);
        TravelPoint c = new TravelPoint(ModDimensions.PUBLIC_LEVEL_KEY, 11, 12, 13, 14, 15);
        TravelPoint d = new TravelPoint(class_1937.field_25179, 16, 17, 18, 19, 20);
        TravelMemory full = TravelMemory.EMPTY.withOutside(a).withOwn(b).withPublicReturn(c).withVisitReturn(d);
        assertEquals(new TravelMemory(Optional.of(a), Optional.of(b), Optional.of(c), Optional.of(d)), full);
        assertEquals(new TravelMemory(Optional.of(a), Optional.empty(), Optional.of(c), Optional.of(d)), full.withoutOwn());
        assertEquals(new TravelMemory(Optional.of(a), Optional.of(b), Optional.empty(), Optional.of(d)),
                full.withoutPublicReturn());
        assertEquals(new TravelMemory(Optional.of(a), Optional.of(b), Optional.of(c), Optional.empty()),
                full.withoutVisitReturn());
        // The update function ignores the current memory and replaces it with the full record.
        Platform.updateTravelMemory(player(), m -> full);
        restart();
        assertEquals(full, memory(player()));
        Platform.updateTravelMemory(player(), m -> full.withoutOwn().withoutVisitReturn());
        restart();
        assertEquals(full.withoutOwn().withoutVisitReturn(), memory(player()));
    }

    /**
     * Creating the public dimension leaves the player inside it, so the player exits first to get
     * a real starting point. Entering from outside stores that point as `publicReturn`, and
     * exiting lands there. In the second half, entering the public dimension from inside the own
     * dimension and then travelling must land back at the point that was left in the own
     * dimension.
     */
    @Test
    void publicDimensionReturnsToWhereItWasEntered() {
        PersonalDimensionService.createPublicDimension(player(), DimensionPreset.VOID, null);
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.EXIT));
        TravelPoint before = moveTo(player(), 7.5, 80, -3.5);
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.ENTER));
        assertTrue(ModDimensions.isPublicDimension(player().method_51469().method_27983()));
        assertEquals(Optional.of(before), memory(player()).publicReturn());
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.EXIT));
        assertAt(before, player());

        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        TravelPoint inOwn = moveTo(player(), 1.5, 65, 1.5);
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.ENTER));
        travel();
        assertAt(inOwn, player());
    }

    /**
     * A visit to Bob's dimension needs Bob to have a dimension, the player to be Bob's friend, and
     * the default group to hold `ENTER`. The pre-visit point is stored as `visitReturn`, and one
     * travel both returns the player there and empties the slot.
     */
    @Test
    void visitReturnIsUsedOnceThenCleared() {
        class_3222 bob = joinOther("Bob");
        PersonalDimensionService.createPersonalDimension(bob, DimensionPreset.VOID, null);
        FriendService.addFriend(server(), bob.method_5667(), player().method_5667());
        FriendService.setGroupPermission(server(), bob.method_5667(), OwnerFriendConfig.DEFAULT_GROUP_NAME,
                Permission.ENTER, true);
        TravelPoint before = moveTo(player(), 7.5, 80, -3.5);
        send(new RequestVisitPacket(bob.method_5667()));
        assertEquals(ModDimensions.levelKeyFor(bob.method_5667()), player().method_51469().method_27983());
        assertEquals(Optional.of(before), memory(player()).visitReturn());
        travel();
        assertAt(before, player());
        assertEquals(Optional.empty(), memory(player()).visitReturn());
    }

    @Test
    void lostReturnLevelLeadsToSpawnAndDeletionClearsOwnPoint() {
        // The player gets operator level 2 before the public dimension is created and later
        // deleted with the `DELETE` action.
        server().setOp(player().method_5667(), 2);
        PersonalDimensionService.createPublicDimension(player(), DimensionPreset.VOID, null);
        moveTo(player(), 2.5, 70, 2.5);
        PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null);
        // Because the own dimension was created while the player stood in the public dimension,
        // the `outside` point refers to the public level.
        assertEquals(ModDimensions.PUBLIC_LEVEL_KEY, memory(player()).outside().orElseThrow().dimension());
        send(new PublicDimensionPacket(PublicDimensionPacket.Action.DELETE));
        // With the public level deleted, the `outside` point's level is gone, so travel must end
        // at the spawn point. The `own` slot must survive that fallback and is emptied only by
        // deleting the personal dimension.
        travel();
        assertAt(spawn(), player());
        assertNotEquals(Optional.empty(), memory(player()).own());
        send(new DeletePersonalDimensionPacket());
        assertEquals(Optional.empty(), memory(player()).own());
    }
}
