/*
 * Builds a full snapshot of one owner's friend configuration on the server and carries it to the
 * client, where handle passes the whole packet to ClientFriendData. The of method copies groups
 * and friends out of the stored config into plain view records and resolves each friend's display
 * name while building. The codec writes the group count and entries, then the friend count and
 * entries, then the default group name. decode reads the fields back in that same order.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.client.ClientFriendData;
import com.prilavio.personaldimension.fabric.friend.FriendService;
import com.prilavio.personaldimension.friend.FriendPermissionData;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.PermissionGroup;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

/**
 * 好友数据快照包（服务端 -> 客户端）。
 *
 * <p>承载某个维度主人的完整好友配置快照：权限组列表（含权限掩码）、好友列表（含所属组）
 * 与默认权限组名。每次好友配置操作（{@link FriendConfigActionPacket}）后回推刷新。
 *
 * <p>客户端 {@link #handle(class_310)} 收到后交由 {@code ClientFriendData#updateConfig}
 * 更新本地快照。
 *
 * <p>编解码格式：
 * <pre>groupCount:VarInt + [groupName:UTF + groupMask:VarInt]* + friendCount:VarInt +
 * [friendUuid:UUID + friendName:UTF + groupName:UTF]* + defaultGroupName:UTF</pre>
 *
 * @param groups        权限组列表（含权限掩码）
 * @param friends       好友列表（含昵称与所属组）
 * @param defaultGroup  默认权限组名（未配置时为空串）
 */
public record FriendDataPacket(
        List<GroupView> groups,
        List<FriendView> friends,
        String defaultGroup
) implements class_8710 {

    /**
     * 权限组视图。
     *
     * @param name  组名
     * @param mask  权限掩码
     */
    public record GroupView(String name, int mask) {}

    /**
     * 好友视图。
     *
     * @param id     好友 UUID
     * @param name   好友玩家昵称
     * @param group  好友所属权限组名
     */
    public record FriendView(UUID id, String name, String group) {}

    /**
     * 构建指定玩家的好友数据快照。
     *
     * @param server 服务端实例
     * @param owner  配置主人 UUID
     * @return 对应的好友数据包
     */
    public static FriendDataPacket of(MinecraftServer server, UUID owner) {
        // Fetched through getOrCreateConfig rather than a plain lookup, so the code below uses
        // config without a null check.
        OwnerFriendConfig config = FriendPermissionData.get(server).getOrCreateConfig(owner);
        List<GroupView> groups = new ArrayList<>();
        for (PermissionGroup group : config.groups().values()) {
            // Each group is sent as its name plus permission mask only, in the order
            // config.groups() iterates.
            groups.add(new GroupView(group.getName(), group.mask()));
        }
        List<FriendView> friends = new ArrayList<>();
        for (Map.Entry<UUID, String> e : config.friends().entrySet()) {
            // Each map entry holds a friend UUID and that friend's group name; the display name is
            // resolved again every time a snapshot is built.
            friends.add(new FriendView(e.getKey(), FriendService.resolveName(server, e.getKey()), e.getValue()));
        }
        // A null default group becomes an empty string so that encode always has a string to write
        // for the last field.
        String defaultGroup = config.defaultGroupName() == null ? "" : config.defaultGroupName();
        return new FriendDataPacket(groups, friends, defaultGroup);
    }

    /** 网络包类型标识（命名空间 {@code personaldimension:friend_data}）。 */
    public static final class_8710.class_9154<FriendDataPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "friend_data"));

    /**
     * 流编解码器：客户端 {@code decode}、服务端 {@code encode}，格式见类文档。
     */
    public static final class_9139<ByteBuf, FriendDataPacket> STREAM_CODEC = new class_9139<>() {
        @Override
        public FriendDataPacket decode(ByteBuf buf) {
            class_2540 friendlyBuf = new class_2540(buf);
            // Each count is read before its entries so the list can be sized up front; each group
            // entry is read as name, then mask, matching encode.
            int groupCount = friendlyBuf.method_10816();
            List<GroupView> groups = new ArrayList<>(groupCount);
            for (int i = 0; i < groupCount; i++) {
                groups.add(new GroupView(friendlyBuf.method_19772(), friendlyBuf.method_10816()));
            }
            int friendCount = friendlyBuf.method_10816();
            List<FriendView> friends = new ArrayList<>(friendCount);
            for (int i = 0; i < friendCount; i++) {
                // Within a friend entry the order is UUID, name, group; Java evaluates constructor
                // arguments left to right, which keeps these three reads in that order.
                friends.add(new FriendView(friendlyBuf.method_10790(), friendlyBuf.method_19772(), friendlyBuf.method_19772()));
            }
            // The default group name is the last field on the wire, so it is read only after both
            // lists.
            return new FriendDataPacket(groups, friends, friendlyBuf.method_19772());
        }

        @Override
        public void encode(ByteBuf buf, FriendDataPacket packet) {
            class_2540 friendlyBuf = new class_2540(buf);
            // Sizes are written before their entries so decode knows how many entries to read; an
            // empty list is sent as a count of 0 with no entries.
            friendlyBuf.method_10804(packet.groups.size());
            for (GroupView g : packet.groups) {
                friendlyBuf.method_10814(g.name());
                friendlyBuf.method_10804(g.mask());
            }
            friendlyBuf.method_10804(packet.friends.size());
            for (FriendView f : packet.friends) {
                friendlyBuf.method_10797(f.id());
                friendlyBuf.method_10814(f.name());
                friendlyBuf.method_10814(f.group());
            }
            friendlyBuf.method_10814(packet.defaultGroup);
        }
    };

    /**
     * 客户端处理：写入本地快照。
     *
     * @param client 客户端实例
     */
    public void handle(class_310 client) {
        // The whole packet is handed over, lists included; the client argument is not used.
        ClientFriendData.updateConfig(this);
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
