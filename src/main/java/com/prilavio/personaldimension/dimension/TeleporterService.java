/*
 * Offers static operations on the shared TeleporterData for one server: list lookup, renaming and
 * teleporting. Rename updates the stored entry and then sends the owner's refreshed list if that
 * player is online. teleportTo checks, in order, the index, that the target level exists and that
 * a teleporter block entity still stands there, removing the entry if not. Only then does it
 * record a return point for a player leaving their own personal dimension and move them.
 */
package com.prilavio.personaldimension.dimension;

import com.prilavio.personaldimension.attachment.TravelPoint;
import com.prilavio.personaldimension.block.entity.TeleporterBlockEntity;
import com.prilavio.personaldimension.platform.Platform;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5321;
import net.minecraft.server.MinecraftServer;

/** 传送点核心服务: 路由查询、重命名、传送。 */
public final class TeleporterService {
    /**
     * Only static methods, so no instances are made.
     */
    private TeleporterService() {}

    public static List<TeleporterEntry> getList(MinecraftServer server, UUID owner) {
        return TeleporterData.get(server).get(owner);
    }

    public static void rename(MinecraftServer server, UUID owner, int index, String name, String note) {
        TeleporterData.get(server).rename(owner, index, name, note);
        // Looks up the owner among online players; when offline the rename is still stored but no
        // list is sent.
        class_3222 player = server.method_3760().method_14602(owner);
        if (player != null) {
            // Sends a fresh copy even when rename ignored an invalid index.
            Platform.sendTeleporterList(player, TeleporterData.get(server).get(owner));
        }
    }

    /** 传送至索引 index 的传送点, 返回是否成功 */
    public static boolean teleportTo(class_3222 player, int index) {
        MinecraftServer server = player.method_5682();
        if (server == null) return false;
        // The index refers to this copy, whose order matches the stored per-owner list.
        List<TeleporterEntry> list = getList(server, player.method_5667());
        if (index < 0 || index >= list.size()) {
            player.method_7353(class_2561.method_43471("personaldimension.message.teleporter_not_found"), true);
            return false;
        }
        TeleporterEntry target = list.get(index);
        class_3218 dstLevel = server.method_3847(target.dimension());
        // A null level means the target dimension is not available on this server, so the entry is
        // kept.
        if (dstLevel == null) {
            player.method_7353(class_2561.method_43471("personaldimension.message.teleporter_dim_unloaded"), true);
            return false;
        }
        if (!(dstLevel.method_8321(target.pos()) instanceof TeleporterBlockEntity)) {
            // 目标方块已破坏: 清理陈旧条目
            TeleporterData.get(server).remove(player.method_5667(), target.dimension(), target.pos());
            player.method_7353(class_2561.method_43471("personaldimension.message.teleporter_missing"), true);
            return false;
        }
        // 设置返回点: 从自己专属维度跳到其他传送点
        class_5321<class_1937> playerDim = player.method_37908().method_27983();
        // Only a player standing in the personal dimension whose key matches their own UUID gets a
        // return point saved.
        if (Platform.isPersonalDimension(playerDim) && playerDim.equals(Platform.levelKeyFor(player.method_5667()))) {
            Platform.updateTravelMemory(player, mem ->
                    mem.withOwn(TravelPoint.of(player)));
        }
        // 传送
        player.method_14251(dstLevel, target.x() + 0.5, target.y() + 1.0, target.z() + 0.5,
                player.method_36454(), player.method_36455());
        // The player is placed at the block's centre one block up (x+0.5, y+1.0, z+0.5) with
        // rotation kept; an empty entry name falls back to the dimension's display name.
        String displayName = target.name().isEmpty() ? dimensionDisplayName(target.dimension()) : target.name();
        player.method_43496(class_2561.method_43469("personaldimension.message.teleported_to",
                displayName));
        return true;
    }

    private static String dimensionDisplayName(class_5321<class_1937> dim) {
        // Three vanilla dimension ids get fixed names; any other id shows only its path, e.g.
        // "mymod:foo" shows as "foo".
        return "minecraft".equals(dim.method_29177().method_12836()) ? switch (dim.method_29177().method_12832()) {
            case "overworld" -> "主世界";
            case "the_nether" -> "下界";
            case "the_end" -> "末地";
            default -> dim.method_29177().method_12832();
        } : dim.method_29177().method_12832();
    }
}
