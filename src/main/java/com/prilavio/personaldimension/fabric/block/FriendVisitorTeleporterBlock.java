/*
 * A teleporter block tied to the player who placed it. Its block entity remembers that owner, and
 * FriendVisitorTeleporterData holds a matching server-wide entry keyed by owner, dimension and
 * position. Placing the block adds the entry, and removing it deletes the entry using the owner
 * read from the block entity, so the two must stay in step. Only the dimension's owner can open
 * its screen, and getSpawnPos gives the point on top of the block.
 */
package com.prilavio.personaldimension.fabric.block;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.fabric.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.fabric.client.ClientScreenOpener;
import com.prilavio.personaldimension.fabric.dimension.ModDimensions;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * Owner-side visitor teleporter. Placing it records its position in
 * {@link FriendVisitorTeleporterData}; breaking it removes that record.
 */
public class FriendVisitorTeleporterBlock extends class_2248 implements class_2343 {
    public FriendVisitorTeleporterBlock(class_4970.class_2251 properties) {
        super(properties);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new FriendVisitorTeleporterBlockEntity(pos, state);
    }

    @Override
    public void method_9567(class_1937 level, class_2338 pos, class_2680 state, class_1309 placer, class_1799 stack) {
        // Registration happens only on the server and only when a server player placed the block;
        // any other placer registers nothing.
        if (level.method_8608() || !(placer instanceof class_3222 player)) {
            return;
        }
        // Inside someone else's dimension the teleporter is not registered.
        Optional<UUID> dimOwner = ModDimensions.ownerOf(level.method_27983());
        // A level with no owner still allows registration; only another player's dimension is
        // excluded.
        if (dimOwner.isPresent() && !dimOwner.get().equals(player.method_5667())) {
            return;
        }
        if (level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be) {
            // The owner is stored on the block entity first, because removal later reads it to
            // find the matching entry.
            be.setOwner(player.method_5667());
            FriendVisitorTeleporterData.get(player.field_13995)
                    .add(player.method_5667(), level.method_27983(), pos, List.of(), true);
        }
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean isMoving) {
        // The entry is removed only when the block is replaced by a different block. A block
        // entity with no owner was never registered and is skipped.
        if (!level.method_8608() && !state.method_27852(newState.method_26204())
                && level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be
                && be.getOwner() != null) {
            // The cast holds because this branch runs only on the server side.
            FriendVisitorTeleporterData.get(((class_3218) level).method_8503())
                    .remove(be.getOwner(), level.method_27983(), pos);
        }
        // The super call comes last, so the block entity can still be read above.
        super.method_9536(state, level, pos, newState, isMoving);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit) {
        Optional<UUID> dimOwner = ModDimensions.ownerOf(level.method_27983());
        // Unlike placement, a level with no owner is also refused here.
        if (dimOwner.isEmpty() || !dimOwner.get().equals(player.method_5667())) {
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("personaldimension.message.not_owner"), true);
            }
            return class_1269.field_5812;
        }
        if (level.method_8608()) {
            ClientScreenOpener.openFriendVisitorTeleporterScreen(pos);
        }
        return class_1269.field_5812;
    }

    /** Landing spot centered on top of the block. */
    public static class_243 getSpawnPos(class_1937 level, class_2338 pos) {
        // For example, the position (10, 64, -3) gives (10.5, 65.0, -2.5).
        return new class_243(pos.method_10263() + 0.5D, pos.method_10264() + 1.0D, pos.method_10260() + 0.5D);
    }
}
