/*
 * Finds where a visiting friend should arrive in an owner's personal dimension. The friend's group
 * comes from FriendPermissionData, falling back to the owner's default group. That group is
 * matched against the owner's recorded teleporters in FriendVisitorTeleporterData, and the first
 * match gives a landing point centred one block above it.
 */
package com.prilavio.personaldimension.dimension;

import com.prilavio.personaldimension.friend.FriendPermissionData;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * 当访问者传送到所有者的维度时，根据访问者的分组查找好友传送门目标坐标。
 */
public final class FriendVisitorTeleporterService {
    private FriendVisitorTeleporterService() {}

    /**
     * 查询访客在所有者维度内应前往的好友传送门。
     *
     * @return 匹配到的传送目标（传送门位置上方 1 格），
     *         没有好友传送门、未找到分组或目标维度未加载时返回 null。
     */
    public static VisitorTarget getVisitorTarget(MinecraftServer server, UUID owner, UUID friend) {
        // With no friend configuration for the owner there is no group to route by, so there is no
        // target.
        OwnerFriendConfig config = FriendPermissionData.get(server).getConfig(owner);
        if (config == null) {
            return null;
        }
        String visitorGroup = config.friends().get(friend);
        // A friend with no group, or with an empty one, is routed to the owner's default group.
        if (visitorGroup == null || visitorGroup.isEmpty()) {
            visitorGroup = config.defaultGroupName();
        }
        if (visitorGroup == null) {
            return null;
        }

        // Only the owner's first teleporter bound to this group counts, in the order the records
        // are stored.
        FriendVisitorTeleporterData.TeleporterEntry entry = FriendVisitorTeleporterData.get(server).findByGroup(owner, visitorGroup);
        if (entry == null) {
            return null;
        }

        // A recorded dimension that the server returns no level for yields null instead of a point
        // in a missing level.
        class_3218 level = server.method_3847(entry.dimension());
        if (level == null) {
            return null;
        }

        // Centres the landing point on the block and sets it one block higher, e.g. a teleporter
        // at (10, 64, -3) gives (10.5, 65.0, -2.5).
        class_243 pos = new class_243(
                entry.pos().method_10263() + 0.5,
                entry.pos().method_10264() + 1,
                entry.pos().method_10260() + 0.5
        );
        return new VisitorTarget(pos, entry.controllerOnly());
    }

    /**
     * 传送目标：坐标加传送门是否为控制仪管理类型。
     *
     * @param pos            玩家传送落地坐标（传送门上方一格）
     * @param controllerOnly 该传送门是否由控制仪管理
     */
    public record VisitorTarget(class_243 pos, boolean controllerOnly) {}

    /**
     * 查询访客在所有者维度内应前往的好友传送门。
     *
     * <p>行为等同 {@link #getVisitorTarget}，返回时丢弃 controllerOnly 信息。</p>
     *
     * @deprecated 请改用 {@link #getVisitorTarget} 获取完整目标信息。
     */
    @Deprecated(since = "1.0.0", forRemoval = true)
    public static class_243 getVisitorSpawnPos(MinecraftServer server, UUID owner, UUID friend) {
        // Same lookup as getVisitorTarget, keeping only the position.
        VisitorTarget target = getVisitorTarget(server, owner, friend);
        return target == null ? null : target.pos();
    }
}
