/*
 * Server-to-client payload holding a list of named players, encoded with NamedPlayer's list codec.
 * On arrival, handle passes the list to ClientFriendData.updateOnline.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.friend.NamedPlayer;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record OnlinePlayersPacket(List<NamedPlayer> players) implements class_8710 {
    public static final class_8710.class_9154<OnlinePlayersPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "online_players"));

    /**
     * Single-field codec, so the wire form is just the encoded player list.
     */
    public static final class_9139<ByteBuf, OnlinePlayersPacket> STREAM_CODEC = class_9139.method_56434(
            NamedPlayer.LIST_STREAM_CODEC, OnlinePlayersPacket::players,
            OnlinePlayersPacket::new
    );

    /**
     * Invoked reflectively with no arguments on the receiving side.
     */
    public void handle() {
        ClientFriendData.updateOnline(players);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
