/*
 * Sends one owner's friend configuration from server to client: the groups with their permission
 * masks, the friends with their names and assigned groups, and the default group name. of builds
 * it on the server from FriendPermissionData, and FriendConfigActionPacket sends it back after
 * each change. On the client, handle converts the views into FriendDataSnapshot types and passes
 * them to ClientFriendData.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.client.FriendDataSnapshot;
import com.prilavio.personaldimension.friend.FriendPermissionData;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.OwnerFriendConfig;
import com.prilavio.personaldimension.friend.PermissionGroup;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public record FriendDataPacket(List<GroupView> groups, List<FriendView> friends,
                               String defaultGroup) implements class_8710 {

    /**
     * 分组名与其权限掩码
     */
    public record GroupView(String name, int mask) {
    }

    /**
     * 名字在服务端解析好下发
     */
    public record FriendView(UUID id, String name, String group) {
    }

    public static final class_8710.class_9154<FriendDataPacket> TYPE =
            new class_8710.class_9154(class_2960.method_60655("personaldimension", "friend_data"));

    /**
     * Counts come before entries so decode knows how many to read. For example, 2 groups and 1
     * friend encode as 2, two name/mask pairs, 1, one UUID/name/group triple, and then the default
     * group name.
     */
    public static final class_9139<ByteBuf, FriendDataPacket> STREAM_CODEC = new class_9139<>() {
        @Override
        public FriendDataPacket decode(ByteBuf buf) {
            class_2540 fb = new class_2540(buf);
            // The decoded count also sets the list's initial capacity.
            int groupCount = fb.method_10816();
            List<GroupView> groups = new ArrayList<>(groupCount);
            for (int i = 0; i < groupCount; i++) {
                groups.add(new GroupView(fb.method_19772(), fb.method_10816()));
            }
            int friendCount = fb.method_10816();
            List<FriendView> friends = new ArrayList<>(friendCount);
            for (int i = 0; i < friendCount; i++) {
                // Arguments are evaluated left to right, so the UUID, name and group are read in
                // the order encode wrote them.
                friends.add(new FriendView(fb.method_10790(), fb.method_19772(), fb.method_19772()));
            }
            return new FriendDataPacket(groups, friends, fb.method_19772());
        }

        @Override
        public void encode(ByteBuf buf, FriendDataPacket p) {
            class_2540 fb = new class_2540(buf);
            fb.method_10804(p.groups.size());
            for (GroupView g : p.groups) {
                fb.method_10814(g.name());
                fb.method_10804(g.mask());
            }
            fb.method_10804(p.friends.size());
            for (FriendView f : p.friends) {
                fb.method_10797(f.id());
                fb.method_10814(f.name());
                fb.method_10814(f.group());
            }
            // The default group name comes last and is written as a plain string, so it must not
            // be null here.
            fb.method_10814(p.defaultGroup);
        }
    };

    /**
     * 构造好友/分组快照包，供向玩家下发其分组配置。
     *
     * @param server 服务端实例
     * @param owner  配置拥有者 UUID
     * @return 好友/权限配置的快照包
     */
    public static FriendDataPacket of(MinecraftServer server, UUID owner) {
        // getOrCreateConfig always returns a config, so an owner with no stored configuration
        // still gets a packet without a null check.
        OwnerFriendConfig config = FriendPermissionData.get(server).getOrCreateConfig(owner);
        List<GroupView> groups = new ArrayList<>();
        // Groups and friends reach the client in the iteration order of the config's maps.
        for (PermissionGroup group : config.groups().values()) {
            groups.add(new GroupView(group.getName(), group.mask()));
        }
        List<FriendView> friends = new ArrayList<>();
        for (Map.Entry<UUID, String> e : config.friends().entrySet()) {
            // Each friend's display name is resolved through FriendService.resolveName every time
            // a packet is built.
            friends.add(new FriendView(e.getKey(), FriendService.resolveName(server, e.getKey()), e.getValue()));
        }
        // A missing default group becomes an empty string, so encode never receives null from a
        // packet built by of.
        String defaultGroup = config.defaultGroupName() == null ? "" : config.defaultGroupName();
        return new FriendDataPacket(groups, friends, defaultGroup);
    }

    public void handle() {
        // The client cache receives FriendDataSnapshot's own view records, copied one by one, not
        // this packet's nested records.
        List<FriendDataSnapshot.GroupView> groups = new ArrayList<>(this.groups.size());
        for (GroupView g : this.groups) {
            groups.add(new FriendDataSnapshot.GroupView(g.name(), g.mask()));
        }
        List<FriendDataSnapshot.FriendView> friends = new ArrayList<>(this.friends.size());
        for (FriendView f : this.friends) {
            friends.add(new FriendDataSnapshot.FriendView(f.id(), f.name(), f.group()));
        }
        ClientFriendData.updateConfig(new FriendDataSnapshot(groups, friends, this.defaultGroup));
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
