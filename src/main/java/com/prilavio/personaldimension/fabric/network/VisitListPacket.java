/*
 * Carries a list of NamedPlayer owners, encoded by NamedPlayer.LIST_STREAM_CODEC, and passes it to
 * ClientFriendData.updateVisitList when handled. The client argument is not used. Both sides match
 * packets on the personaldimension:visit_list id in TYPE.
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

public record VisitListPacket(List<NamedPlayer> owners) implements class_8710 {
    public static final class_8710.class_9154<VisitListPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "visit_list"));
    public static final class_9139<ByteBuf, VisitListPacket> STREAM_CODEC = class_9139.method_56434(
            NamedPlayer.LIST_STREAM_CODEC, VisitListPacket::owners,
            VisitListPacket::new);

    public void handle(class_310 client) {
        ClientFriendData.updateVisitList(owners);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
