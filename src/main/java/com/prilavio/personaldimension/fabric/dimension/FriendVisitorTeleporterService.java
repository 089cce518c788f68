/*
 * Finds where a visitor lands in an owner's dimension. The visitor's friend group, or the owner's
 * default group, picks a teleporter entry from FriendVisitorTeleporterData. That entry's block
 * position becomes a standing point carrying the controllerOnly flag. Any missing link in this
 * chain gives null.
 */
package com.prilavio.personaldimension.fabric.dimension;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterData;
import com.prilavio.personaldimension.friend.FriendPermissionData;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;

import java.util.UUID;

import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.server.MinecraftServer;

/**
 * 解析访客在某主人维度内应传至的逻辑组传送器坐标。
 */
public final class FriendVisitorTeleporterService {
    private FriendVisitorTeleporterService() {
    }

    /**
     * 传送目标：位置 + 传送器的 controllerOnly 标记。
     */
    public record VisitorTarget(class_243 pos, boolean controllerOnly) {
    }

    /**
     * 获取访客在主人维度的传送目标。
     *
     * @return 目标（含 controllerOnly）；主人无好友配置、访客无对应 group、逻辑组无传送器或其维度未加载时返回 null
     */
    public static VisitorTarget getVisitorTarget(MinecraftServer server, UUID owner, UUID visitor) {
        OwnerFriendConfig config = FriendPermissionData.get(server).getConfig(owner);
        if (config == null) return null;

        // A visitor absent from the friend map, or listed with an empty group name, falls back to
        // the default group.
        String visitorGroup = config.friends().get(visitor);
        if (visitorGroup == null || visitorGroup.isEmpty()) {
            visitorGroup = config.defaultGroupName();
        }
        if (visitorGroup == null) return null;

        FriendVisitorTeleporterData.TeleporterEntry entry =
                FriendVisitorTeleporterData.get(server).findByGroup(owner, visitorGroup);
        if (entry == null) return null;

        // The level is only checked for presence; the position comes from the entry itself.
        class_3218 level = server.method_3847(entry.dimension());
        if (level == null) return null;

        // Centres the point on the block horizontally and lifts it one block: (10, 64, -3) becomes
        // (10.5, 65, -2.5).
        class_243 pos = new class_243(entry.pos().method_10263() + 0.5, entry.pos().method_10264() + 1,
                entry.pos().method_10260() + 0.5);
        return new VisitorTarget(pos, entry.controllerOnly());
    }

    /**
     * 仅获取传送位置。
     *
     * @deprecated 改用 {@link #getVisitorTarget}
     */
    @Deprecated(since = "1.0.0", forRemoval = true)
    public static class_243 getVisitorSpawnPos(MinecraftServer server, UUID owner, UUID visitor) {
        VisitorTarget target = getVisitorTarget(server, owner, visitor);
        return target == null ? null : target.pos();
    }
}
