/*
 * Block with a block entity that links itself to FriendVisitorTeleporterData. A server-side
 * placement by a player stores that player as owner in the block entity and registers the position
 * under their UUID. Removal reads the stored owner back to unregister the same dimension and
 * position. Right-click opens the management screen on the client, but only for the owner of the
 * current dimension. getSpawnPos returns a point centred one block above the block.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.block.entity.FriendVisitorTeleporterBlockEntity;
import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.platform.Platform;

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
 * 好友传送方块：放置时登记到 FriendVisitorTeleporterData，维度所有者右键打开管理界面。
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
        // Only server-side placements by a server player register; a non-player placer or the
        // client side returns here.
        if (level.method_8608() || !(placer instanceof class_3222 player)) return;
        Optional<UUID> dimOwner = Platform.ownerOf(level.method_27983());
        // Only a dimension owned by someone else stops registration; an empty owner is allowed,
        // unlike the right-click check below.
        if (dimOwner.isPresent() && !dimOwner.get().equals(player.method_5667())) return;
        if (level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be) {
            be.setOwner(player.method_5667());
            // The entry is keyed by owner UUID, dimension and position, the same three values the
            // removal path passes to remove.
            FriendVisitorTeleporterData.get(player.field_13995)
                .add(player.method_5667(), level.method_27983(), pos, List.of(), true);
        }
    }

    @Override
    public void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Only replacement by a different block unregisters, so a state change of this same block
        // keeps the entry.
        if (!level.method_8608() && !state.method_27852(newState.method_26204())) {
            // A block entity without an owner is skipped, since placement by a non-player or in
            // another player's dimension never sets one.
            if (level.method_8321(pos) instanceof FriendVisitorTeleporterBlockEntity be && be.getOwner() != null) {
                // The cast relies on the client check above, which leaves only server levels here.
                FriendVisitorTeleporterData.get(((class_3218) level).method_8503())
                    .remove(be.getOwner(), level.method_27983(), pos);
            }
        }
        // The super call comes after the lookup, so the block entity is still readable above.
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    @Override
    protected class_1269 method_55766(
        class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hit
    ) {
        Optional<UUID> dimOwner = Platform.ownerOf(level.method_27983());
        // Here an empty owner refuses, so the screen opens only inside the clicking player's own
        // dimension.
        if (dimOwner.isEmpty() || !dimOwner.get().equals(player.method_5667())) {
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("personaldimension.message.not_owner"), true);
            }
            return class_1269.field_5812;
        }
        if (level.method_8608()) Platform.openFriendVisitorTeleporterScreen(pos);
        return class_1269.field_5812;
    }

    /**
     * Example: pos (10, 64, -3) gives (10.5, 65.0, -2.5).
     */
    public static class_243 getSpawnPos(class_1937 level, class_2338 pos) {
        // 在方块上方 1 格生成，避免卡墙
        return new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1, pos.method_10260() + 0.5);
    }
}
