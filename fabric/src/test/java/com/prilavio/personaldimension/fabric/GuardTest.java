/*
 * Checks the server-side guard that limits what a visitor can do in someone else's personal
 * dimension. visitWith creates the owner's dimension, grants ENTER plus the chosen permissions to
 * the default group and brings Bob in, filling the own, bob and floor fields that the other
 * helpers and every test rely on, so it has to run first. The tests then try breaking, placing,
 * entity actions, item handling and teleporter placement, granting more permissions mid-test to
 * show the change takes effect at once. They also check that an assigned group wins over the
 * default, that the owner, unowned levels and the public dimension are not guarded, and that
 * losing ENTER puts Bob out.
 */
package com.prilavio.personaldimension.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.prilavio.personaldimension.dimension.DimensionPreset;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.fabric.block.ModBlocks;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.network.FriendConfigActionPacket;
import com.prilavio.personaldimension.network.PublicDimensionPacket;
import com.prilavio.personaldimension.network.RequestVisitPacket;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1542;
import net.minecraft.class_1713;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.junit.jupiter.api.Test;

class GuardTest extends GameTestBase {
    private static final String DEFAULT = OwnerFriendConfig.DEFAULT_GROUP_NAME;
    private class_3218 own;
    private class_3222 bob;
    private class_2338 floor;

    /** The client's player owns a dimension; Bob visits it with ENTER and the given permissions. */
    private void visitWith(Permission... perms) {
        assertTrue(PersonalDimensionService.createPersonalDimension(player(), DimensionPreset.VOID, null));
        own = PersonalDimensionService.getOwnLevel(player());
        // The block under the owner's feet right after creation, the floor Bob is tested against.
        floor = class_2338.method_49637(player().method_23317(), player().method_23318() - 1, player().method_23321());
        grant(DEFAULT, Permission.ENTER);
        grant(DEFAULT, perms);
        bob = joinOther("Bob");
        // Calls the packet's handler for Bob directly instead of going through networking.
        new RequestVisitPacket(player().method_5667()).handle(bob);
        assertSame(own, bob.method_37908());
    }

    private static void grant(String group, Permission... perms) {
        for (Permission p : perms) send(FriendConfigActionPacket.setPermission(group, p, true));
    }

    private class_1308 pig() {
        class_1308 pig = class_1299.PIG.method_5883(own);
        // Placed at x 2, z 2, one block above the floor level.
        pig.moveTo(2, floor.method_10264() + 1, 2, 0, 0);
        own.method_8649(pig);
        return pig;
    }

    private long itemEntities() {
        // Counts dropped-item entities in the owner's dimension, to check that nothing a visitor
        // does leaves items lying there.
        return own.getEntities().stream().filter(e -> e instanceof class_1542).count();
    }

    @Test
    void visitorWithoutPermissionCannotBreakOrPlaceBlocks() {
        visitWith(Permission.INTERACT_BLOCK);
        // INTERACT_BLOCK alone does not cover breaking, so the floor stays.
        assertFalse(bob.destroyBlock(floor));
        assertFalse(own.method_8320(floor).method_26215());
        bob.setItemInHand(class_1268.MAIN_HAND, new class_1799(class_2246.STONE, 4));
        bob.useBlock(floor, class_1268.MAIN_HAND);
        assertTrue(own.method_8320(floor.method_10069(0, 1, 0)).method_26215());
        // The refused placement does not use up the stack, so all 4 remain.
        assertEquals(4, bob.method_5998(class_1268.MAIN_HAND).getCount());
        assertTrue(bob.field_13987.sent.stream().anyMatch(m -> m instanceof class_3244.SystemChat c
                && c.content().getString().startsWith("personaldimension.message.no_permission")));
        // Newly granted permissions take effect without Bob having to visit again.
        grant(DEFAULT, Permission.BREAK, Permission.PLACE);
        bob.useBlock(floor, class_1268.MAIN_HAND);
        assertFalse(own.method_8320(floor.method_10069(0, 1, 0)).method_26215());
        assertTrue(bob.destroyBlock(floor));
    }

    @Test
    void entityActionsNeedInteractAttackAndPvp() {
        visitWith(Permission.INTERACT_BLOCK);
        class_1308 pig = pig();
        float health = pig.getHealth();
        // A refused interaction returns class_1269.field_5814.
        assertEquals(class_1269.field_5814, bob.interactOn(pig, class_1268.MAIN_HAND));
        bob.attack(pig);
        // Damage from a source that names Bob is blocked as well, not only a direct attack.
        pig.hurt(new class_1282(bob), 1.0F);
        assertEquals(health, pig.getHealth());
        grant(DEFAULT, Permission.INTERACT_ENTITY, Permission.ATTACK);
        assertNotEquals(class_1269.field_5814, bob.interactOn(pig, class_1268.MAIN_HAND));
        bob.attack(pig);
        assertTrue(pig.getHealth() < health);
        float owner = player().getHealth();
        bob.attack(player());
        // ATTACK covers mobs only, so the owner's health stays the same.
        assertEquals(owner, player().getHealth(), "hitting a player needs PVP, not ATTACK");
    }

    @Test
    void visitorKeepsItemsWhenDroppingAndCannotPickUpOrUseThem() {
        visitWith();
        bob.method_31548().method_5447(0, new class_1799(class_2246.STONE, 5));
        bob.drop(false);
        // Also tries the drop through a player action packet.
        bob.field_13987.method_12066(new class_2846(class_2846.class_2847.field_12975, class_2338.field_10980, class_2350.DOWN));
        bob.inventoryMenu.method_34254(new class_1799(class_2246.STONE, 2));
        bob.field_13987.method_12076(new class_2813(0, -999, 0, class_1713.field_7790));
        // The click at slot -999 is refused as well, so the carried stack of 2 is still held.
        assertEquals(2, bob.inventoryMenu.method_34255().getCount());
        bob.inventoryMenu.method_7595(bob);
        assertEquals(0, itemEntities());
        // The carried 2 return to the inventory instead of being dropped: 5 + 2 = 7 items and no
        // item entities.
        assertEquals(7, bob.method_31548().items.stream().mapToInt(class_1799::getCount).sum());
        class_1542 item = new class_1542(own, 1, floor.method_10264() + 1, 1, new class_1799(class_2246.ICE));
        own.method_8649(item);
        bob.pickUp(item);
        // The ice is not picked up, so the item entity stays in the world.
        assertEquals(1, itemEntities());
        bob.setItemInHand(class_1268.MAIN_HAND, new class_1799(class_1802.field_8187));
        // Bob has no permissions but ENTER, so using the held item is refused.
        assertEquals(class_1269.field_5814, bob.useItem(class_1268.MAIN_HAND));
    }

    @Test
    void guardResolvesOwnerGroupsAndUnownedLevels() {
        visitWith();
        class_2338 chest = floor.method_10069(2, 0, 0);
        own.method_8652(chest, class_2246.field_10034.method_9564(), 3);
        class_2338 block = floor.method_10069(-2, 0, 0);
        own.method_8652(block, class_2246.STONE.method_9564(), 3);
        bob.setItemInHand(class_1268.MAIN_HAND, new class_1799(class_1802.field_8187));
        grant(DEFAULT, Permission.USE_BUCKET);
        // The bucket permission does not cover a chest, which needs CONTAINER.
        assertEquals(class_1269.field_5814, bob.useBlock(chest, class_1268.MAIN_HAND), "a bucket on a chest needs CONTAINER");
        send(FriendConfigActionPacket.addFriend(bob.method_5667()));
        send(FriendConfigActionPacket.createGroup("builders"));
        grant("builders", Permission.ENTER, Permission.BREAK);
        send(FriendConfigActionPacket.assignGroup(bob.method_5667(), "builders"));
        // Bob is now a friend in builders, so its BREAK applies even though the default group has
        // no BREAK.
        assertTrue(bob.destroyBlock(block), "the assigned group's permissions apply");
        assertTrue(player().destroyBlock(floor), "the owner is never guarded");
        class_2338 outside = new class_2338(0, 70, 0);
        server().method_30002().method_8652(outside, class_2246.STONE.method_9564(), 3);
        send(FriendConfigActionPacket.deleteGroup("builders"));
        // With builders gone, Bob falls back to the default group, which has just lost ENTER.
        send(FriendConfigActionPacket.setPermission(DEFAULT, Permission.ENTER, false));
        // Losing ENTER puts Bob back in the overworld at once.
        assertSame(server().method_30002(), bob.method_37908());
        assertTrue(bob.destroyBlock(outside), "levels without an owner are not guarded");
        assertTrue(PersonalDimensionService.createPublicDimension(player(), DimensionPreset.VOID, null));
        // The ENTER action is handled for Bob directly and moves him into the public dimension.
        new PublicDimensionPacket(PublicDimensionPacket.Action.ENTER).handle(bob);
        class_3218 pub = PersonalDimensionService.getPublicLevel(server());
        assertSame(pub, bob.method_37908());
        // The block under Bob's feet in the public dimension.
        class_2338 pubFloor = class_2338.method_49637(bob.method_23317(), bob.method_23318() - 1, bob.method_23321());
        assertTrue(bob.destroyBlock(pubFloor), "the public dimension is not guarded");
    }

    @Test
    void teleportersArePlacedOnlyInOwnDimensionAndVisitorTeleportersNotInThePublicOne() {
        visitWith(Permission.INTERACT_BLOCK, Permission.PLACE);
        bob.setItemInHand(class_1268.MAIN_HAND, new class_1799(ModBlocks.TELEPORTER_ITEM));
        bob.useBlock(floor, class_1268.MAIN_HAND);
        // Bob has PLACE, but a teleporter can be placed only in one's own dimension, so the spot
        // stays empty.
        assertTrue(own.method_8320(floor.method_10069(0, 1, 0)).method_26215());
        assertTrue(bob.field_13987.sent.stream().anyMatch(m -> m instanceof class_3244.SystemChat c
                && c.content().getString().equals("personaldimension.message.cannot_place_teleporter")));
        assertTrue(PersonalDimensionService.createPublicDimension(player(), DimensionPreset.VOID, null));
        class_2338 ground = class_2338.method_49637(player().method_23317(), player().method_23318() - 1, player().method_23321());
        hold(ModBlocks.FRIEND_VISITOR_TELEPORTER_ITEM);
        client().field_1724.useBlock(ground, class_1268.MAIN_HAND);
        // The friend visitor teleporter is refused on this spot, while the plain teleporter below
        // is placed on the same one.
        assertTrue(player().method_37908().method_8320(ground.method_10069(0, 1, 0)).method_26215());
        hold(ModBlocks.TELEPORTER_ITEM);
        client().field_1724.useBlock(ground, class_1268.MAIN_HAND);
        assertSame(ModBlocks.TELEPORTER, player().method_37908().method_8320(ground.method_10069(0, 1, 0)).method_26204());
    }
}
