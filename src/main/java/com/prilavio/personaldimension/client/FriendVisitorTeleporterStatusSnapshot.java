package com.prilavio.personaldimension.client;

import java.util.List;

/**
 * 好友访客传送器的分组绑定状态快照。
 *
 * <p>字段：
 * <ul>
 *   <li>{@link #boundToCurrent} — 绑定到当前传送器的分组。</li>
 *   <li>{@link #boundToOthers} — 绑定到其他传送器的分组。</li>
 *   <li>{@link #controllerOnly} — 是否仅限控制器。</li>
 * </ul>
 */
public record FriendVisitorTeleporterStatusSnapshot(
        List<String> boundToCurrent,
        List<String> boundToOthers,
        boolean controllerOnly
) {
}
