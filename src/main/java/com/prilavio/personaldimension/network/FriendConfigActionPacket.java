/*
 * Carries one friend or group change from client to server as an action plus a fixed set of
 * argument slots. The factory methods fill only the slots their action uses and leave the rest at
 * fixed defaults. handle applies the action through FriendService with the sender's UUID as owner,
 * removes visitors who no longer have access, and sends the sender a fresh FriendDataPacket. Group
 * actions ignore target, and only SET_PERMISSION reads permOrdinal and flag.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.config.ConfigManager;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;
import com.prilavio.personaldimension.platform.Platform;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record FriendConfigActionPacket(Action action, UUID target, String argA, String argB, int permOrdinal,
                                       boolean flag) implements class_8710 {

    /**
     * The action is written to the wire as an enum value, so client and server must share this
     * same list of constants.
     */
    public enum Action {
        ADD_FRIEND,
        REMOVE_FRIEND,
        ASSIGN_GROUP,
        CREATE_GROUP,
        RENAME_GROUP,
        DELETE_GROUP,
        SET_PERMISSION,
        SET_DEFAULT_GROUP
    }

    public static final class_8710.class_9154<FriendConfigActionPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "friend_config_action"));

    /**
     * encode and decode must agree on the order: action, target, argA, argB, permOrdinal, flag.
     * Every slot is written even when the action does not use it.
     */
    public static final class_9139<ByteBuf, FriendConfigActionPacket> STREAM_CODEC = new class_9139<>() {
        @Override
        public FriendConfigActionPacket decode(ByteBuf buf) {
            class_2540 fb = new class_2540(buf);
            Action action = fb.method_10818(Action.class);
            UUID target = fb.method_10790();
            // Both strings are read with a length limit of 50, while encode writes them with no
            // explicit limit, so group names are bounded only on the reading side.
            String argA = fb.method_10800(50);
            String argB = fb.method_10800(50);
            int permOrdinal = fb.method_10816();
            boolean flag = fb.readBoolean();
            return new FriendConfigActionPacket(action, target, argA, argB, permOrdinal, flag);
        }

        @Override
        public void encode(ByteBuf buf, FriendConfigActionPacket p) {
            class_2540 fb = new class_2540(buf);
            fb.method_10817(p.action);
            fb.method_10797(p.target);
            fb.method_10814(p.argA);
            fb.method_10814(p.argB);
            fb.method_10804(p.permOrdinal);
            fb.method_52964(p.flag);
        }
    };

    /**
     * Fills the target slot for group actions that name no player; handle never reads it for those
     * actions.
     */
    private static final UUID EMPTY_UUID = new UUID(0L, 0L);

    public static FriendConfigActionPacket addFriend(UUID friend) {
        return new FriendConfigActionPacket(Action.ADD_FRIEND, friend, "", "", 0, false);
    }

    public static FriendConfigActionPacket removeFriend(UUID friend) {
        return new FriendConfigActionPacket(Action.REMOVE_FRIEND, friend, "", "", 0, false);
    }

    public static FriendConfigActionPacket assignGroup(UUID friend, String groupName) {
        return new FriendConfigActionPacket(Action.ASSIGN_GROUP, friend, groupName, "", 0, false);
    }

    public static FriendConfigActionPacket createGroup(String name) {
        return new FriendConfigActionPacket(Action.CREATE_GROUP, EMPTY_UUID, name, "", 0, false);
    }

    public static FriendConfigActionPacket renameGroup(String oldName, String newName) {
        return new FriendConfigActionPacket(Action.RENAME_GROUP, EMPTY_UUID, oldName, newName, 0, false);
    }

    public static FriendConfigActionPacket deleteGroup(String name) {
        return new FriendConfigActionPacket(Action.DELETE_GROUP, EMPTY_UUID, name, "", 0, false);
    }

    /**
     * The permission travels as its ordinal, and handle maps it back through Permission.values(),
     * so both sides must declare the permissions in the same order.
     */
    public static FriendConfigActionPacket setPermission(String groupName, Permission permission, boolean enabled) {
        return new FriendConfigActionPacket(Action.SET_PERMISSION, EMPTY_UUID, groupName, "", permission.ordinal(), enabled);
    }

    public static FriendConfigActionPacket setDefaultGroup(String name) {
        return new FriendConfigActionPacket(Action.SET_DEFAULT_GROUP, EMPTY_UUID, name, "", 0, false);
    }

    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        if (server == null) return;
        UUID owner = player.method_5667();

        // Every action uses the sender's UUID as owner, so a packet can only change the sender's
        // own friend configuration.
        switch (this.action) {
            case ADD_FRIEND -> FriendService.addFriend(server, owner, this.target);
            case REMOVE_FRIEND -> FriendService.removeFriend(server, owner, this.target);
            case ASSIGN_GROUP -> FriendService.assignGroup(server, owner, this.target, this.argA);
            case CREATE_GROUP -> FriendService.createGroup(server, owner, this.argA);
            case RENAME_GROUP -> FriendService.renameGroup(server, owner, this.argA, this.argB);
            case DELETE_GROUP -> FriendService.deleteGroup(server, owner, this.argA);
            case SET_PERMISSION -> {
                // The ordinal is range-checked before indexing. With 5 permissions, for example, 0
                // to 4 are accepted while 5 or -1 are dropped instead of throwing. A permission
                // that ConfigManager reports as disabled is dropped too, without any message.
                Permission[] all = Permission.values();
                if (this.permOrdinal >= 0 && this.permOrdinal < all.length) {
                    Permission perm = all[this.permOrdinal];
                    if (ConfigManager.isPermissionEnabled(perm)) {
                        FriendService.setGroupPermission(server, owner, this.argA, perm, this.flag);
                    }
                }
            }
            case SET_DEFAULT_GROUP -> FriendService.setDefaultGroup(server, owner, this.argA);
        }

        // 驱逐已无权限的在线访客
        PersonalDimensionService.evictUnauthorizedVisitors(server, owner);

        // 配置变更后立即刷新客户端好友数据
        Platform.sendToPlayer(player, FriendDataPacket.of(server, owner));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
