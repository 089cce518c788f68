package com.prilavio.personaldimension.client;

import java.util.List;
import java.util.UUID;

/**
 * 客户端侧的好友数据快照，用于好友 gui 构建分组列表与好友列表。
 *
 * <p>字段：
 * <ul>
 *   <li>{@link #groups} — 全部分组。</li>
 *   <li>{@link #friends} — 玩家自身的好友集合。</li>
 *   <li>{@link #defaultGroup} — 默认分组名。</li>
 * </ul>
 */
public record FriendDataSnapshot(
        List<GroupView> groups,
        List<FriendView> friends,
        String defaultGroup
) {
    /**
     * Mask is carried as given; its meaning is not decoded here.
     */
    public record GroupView(String name, int mask) {
    }

    public record FriendView(UUID id, String name, String group) {
    }
}
