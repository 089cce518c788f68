/*
 * Sends the list of online players from server to client. The codec is a single-field composite
 * that hands the whole list to NamedPlayer.LIST_STREAM_CODEC, so the layout of each entry is
 * defined there rather than here. On the client, handle forwards the list to
 * ClientFriendData.updateOnline.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.client.ClientFriendData;
import com.prilavio.personaldimension.friend.NamedPlayer;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/**
 * 在线玩家列表同步包（服务端 -> 客户端）。
 *
 * <p>客户端 {@link #handle(class_310)} 收到后交由
 * {@code ClientFriendData#updateOnline} 刷新本地缓存。
 *
 * <p>编解码格式：{@code players:[NamedPlayer]}（委托 {@link NamedPlayer#LIST_STREAM_CODEC}）。
 *
 * @param players 在线玩家列表
 */
public record OnlinePlayersPacket(List<NamedPlayer> players) implements class_8710 {

    /** 网络包类型标识（命名空间 {@code personaldimension:online_players}）。 */
    public static final class_8710.class_9154<OnlinePlayersPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "online_players"));

    /** 流编解码器：服务端 {@code encode}、客户端 {@code decode}，格式见类文档。 */
    public static final class_9139<ByteBuf, OnlinePlayersPacket> STREAM_CODEC = class_9139.method_56434(
            NamedPlayer.LIST_STREAM_CODEC, OnlinePlayersPacket::players, OnlinePlayersPacket::new);

    /** 客户端处理：更新本地在线玩家缓存。 */
    public void handle(class_310 client) {
        // Only the list is forwarded; the client argument is not used.
        ClientFriendData.updateOnline(players);
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
