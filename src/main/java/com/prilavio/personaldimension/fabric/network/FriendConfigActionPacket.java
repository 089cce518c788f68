/*
 * Carries one friend or permission-group edit from client to server in a single fixed-shape
 * record, then applies it on the server. The static factories fill only the fields their action
 * uses and set the rest to empty strings, zero and false, so the codec can always write all six
 * fields in one fixed order. On receipt, handle dispatches on action to FriendService. After that
 * it always evicts visitors from the owner's dimension and then sends a fresh FriendDataPacket, in
 * that order, so the reply shows the state after the edit and after any eviction.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.fabric.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * 好友配置操作包（客户端 -> 服务端）。
 *
 * <p>承载所有好友 / 权限组修改请求：添加或删除好友、为好友分组、创建 / 删除 / 重命名权限组、
 * 设置权限组权限、设置默认权限组。服务端 {@link #handle(class_3222)} 收到后：
 * <ol>
 *   <li>按操作类型调用 {@link FriendService} 对应方法修改数据；</li>
 *   <li>调用 {@link PersonalDimensionService#evictUnauthorizedVisitors(MinecraftServer, UUID)}
 *       清理已在自己维度内但不再有权限的访客；</li>
 *   <li>向操作者发送最新的 {@link FriendDataPacket} 刷新客户端好友数据。</li>
 * </ol>
 *
 * <p>为了用一个定长记录承载多种操作，字段含义随 {@link #action} 复用：
 * <ul>
 *   <li>{@link #argA}：组名 / 重命名操作的旧名；</li>
 *   <li>{@link #argB}：重命名操作的新名（其他操作留空）；</li>
 *   <li>{@link #permOrdinal}：权限项序号（仅 {@code SET_PERMISSION}）；</li>
 *   <li>{@link #flag}：授权开关（仅 {@code SET_PERMISSION}）。</li>
 * </ul>
 *
 * <p>编解码格式：{@code Action:enum + UUID + UTF(argA) + UTF(argB) + VarInt(permOrdinal) + BOOL}。
 */
public record FriendConfigActionPacket(
        Action action,
        UUID target,
        String argA,
        String argB,
        int permOrdinal,
        boolean flag
) implements class_8710 {

    /** 空 UUID，用于组操作等不需要目标玩家 UUID 的场景占位。 */
    private static final UUID EMPTY_UUID = new UUID(0L, 0L);

    /** 好友配置操作类型。 */
    public enum Action {
        /**
         * The codec reads and writes Action as a whole enum value, so client and server must share
         * this same list of constants.
         */
        ADD_FRIEND,
        REMOVE_FRIEND,
        ASSIGN_GROUP,
        CREATE_GROUP,
        RENAME_GROUP,
        DELETE_GROUP,
        SET_PERMISSION,
        SET_DEFAULT_GROUP
    }

    /** 网络包类型标识（命名空间 {@code personaldimension:friend_config_action}）。 */
    public static final class_8710.class_9154<FriendConfigActionPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "friend_config_action"));

    /**
     * 流编解码器：客户端 {@code encode}、服务端 {@code decode}，格式见类文档。
     */
    public static final class_9139<ByteBuf, FriendConfigActionPacket> STREAM_CODEC = new class_9139<>() {
        @Override
        public FriendConfigActionPacket decode(ByteBuf buf) {
            // Fields are read back in exactly the order encode writes them; changing the order on
            // one side only would shift every later field.
            class_2540 friendlyBuf = new class_2540(buf);
            Action action = friendlyBuf.method_10818(Action.class);
            UUID target = friendlyBuf.method_10790();
            // Both strings are always read, even for actions that leave them empty, because encode
            // always writes both.
            String argA = friendlyBuf.method_10800(50);
            String argB = friendlyBuf.method_10800(50);
            // permOrdinal is taken as sent; it is bounded only in handle, right before it indexes
            // Permission.values().
            int permOrdinal = friendlyBuf.method_10816();
            boolean flag = friendlyBuf.readBoolean();
            return new FriendConfigActionPacket(action, target, argA, argB, permOrdinal, flag);
        }

        @Override
        public void encode(ByteBuf buf, FriendConfigActionPacket packet) {
            class_2540 friendlyBuf = new class_2540(buf);
            // The write order here must stay in step with the read order in decode: action,
            // target, argA, argB, permOrdinal, flag.
            friendlyBuf.method_10817(packet.action);
            friendlyBuf.method_10797(packet.target);
            friendlyBuf.method_10814(packet.argA);
            friendlyBuf.method_10814(packet.argB);
            friendlyBuf.method_10804(packet.permOrdinal);
            friendlyBuf.method_52964(packet.flag);
        }
    };

    /** 添加好友。 */
    public static FriendConfigActionPacket addFriend(UUID friend) {
        // Friend actions need only the target UUID, so both group strings stay empty and the
        // permission fields stay at zero and false.
        return new FriendConfigActionPacket(Action.ADD_FRIEND, friend, "", "", 0, false);
    }

    /** 移除好友。 */
    public static FriendConfigActionPacket removeFriend(UUID friend) {
        return new FriendConfigActionPacket(Action.REMOVE_FRIEND, friend, "", "", 0, false);
    }

    /** 把好友分配到指定权限组。 */
    public static FriendConfigActionPacket assignGroup(UUID friend, String group) {
        return new FriendConfigActionPacket(Action.ASSIGN_GROUP, friend, group, "", 0, false);
    }

    /** 创建新权限组。 */
    public static FriendConfigActionPacket createGroup(String name) {
        // Group actions have no player target, so EMPTY_UUID fills target; handle never reads
        // target for CREATE_GROUP, RENAME_GROUP, DELETE_GROUP, SET_PERMISSION or
        // SET_DEFAULT_GROUP.
        return new FriendConfigActionPacket(Action.CREATE_GROUP, EMPTY_UUID, name, "", 0, false);
    }

    /** 重命名权限组（旧名 -> 新名）。 */
    public static FriendConfigActionPacket renameGroup(String sourceName, String targetName) {
        // The old name goes in argA and the new name in argB, and handle passes them to
        // renameGroup in that same order.
        return new FriendConfigActionPacket(Action.RENAME_GROUP, EMPTY_UUID, sourceName, targetName, 0, false);
    }

    /** 删除权限组。 */
    public static FriendConfigActionPacket deleteGroup(String name) {
        return new FriendConfigActionPacket(Action.DELETE_GROUP, EMPTY_UUID, name, "", 0, false);
    }

    /** 设置某个权限组的某项权限开关。 */
    public static FriendConfigActionPacket setPermission(String group, Permission permission, boolean enabled) {
        // The permission travels as its ordinal, so both sides must share the same Permission
        // order; for example, the third constant is sent as 2 and looked up on the server as
        // values()[2].
        return new FriendConfigActionPacket(Action.SET_PERMISSION, EMPTY_UUID,
                group, "", permission.ordinal(), enabled);
    }

    /** 设置默认权限组。 */
    public static FriendConfigActionPacket setDefaultGroup(String name) {
        return new FriendConfigActionPacket(Action.SET_DEFAULT_GROUP, EMPTY_UUID, name, "", 0, false);
    }

    /**
     * 服务端处理：执行操作、清理失去权限的访客、回推最新好友数据。
     *
     * @param player 发起操作的玩家
     */
    public void handle(class_3222 player) {
        MinecraftServer server = player.method_5682();
        // Without a server there is nothing to change and nothing to reply with, so the request is
        // dropped without a response.
        if (server == null) {
            return;
        }
        // The owner is always the sender's own UUID, never a packet field, so every action below
        // changes only the sender's configuration.
        UUID owner = player.method_5667();
        switch (action) {
            case ADD_FRIEND -> FriendService.addFriend(server, owner, target);
            case REMOVE_FRIEND -> FriendService.removeFriend(server, owner, target);
            case ASSIGN_GROUP -> FriendService.assignGroup(server, owner, target, argA);
            case CREATE_GROUP -> FriendService.createGroup(server, owner, argA);
            case RENAME_GROUP -> FriendService.renameGroup(server, owner, argA, argB);
            case DELETE_GROUP -> FriendService.deleteGroup(server, owner, argA);
            case SET_PERMISSION -> {
                Permission[] values = Permission.values();
                // An ordinal outside 0 to length-1 skips the change instead of throwing. With four
                // permissions, for example, 4 or -1 do nothing, but eviction and the reply below
                // still run.
                if (permOrdinal >= 0 && permOrdinal < values.length) {
                    FriendService.setGroupPermission(server, owner, argA, values[permOrdinal], flag);
                }
            }
            case SET_DEFAULT_GROUP -> FriendService.setDefaultGroup(server, owner, argA);
        }
        // 配置变更后，清理维度内不再有权限的访客
        PersonalDimensionService.evictUnauthorizedVisitors(server, owner);
        // The reply goes only to the sender and is built after eviction; FriendDataPacket.of reads
        // the stored config again, so the client gets current data even when the action changed
        // nothing.
        ServerPlayNetworking.send(player, FriendDataPacket.of(server, owner));
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
