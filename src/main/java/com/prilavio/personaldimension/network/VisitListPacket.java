/*
 * Sends the client a list of NamedPlayer owners, stored through ClientFriendData.updateVisitList.
 */
package com.prilavio.personaldimension.network;

import com.prilavio.personaldimension.client.ClientFriendData;
import com.prilavio.personaldimension.friend.NamedPlayer;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

public record VisitListPacket(List<NamedPlayer> owners) implements class_8710 {
    public static final class_8710.class_9154<VisitListPacket> TYPE = new class_8710.class_9154(class_2960.method_60655("personaldimension", "visit_list"));
    /**
     * The list format comes from NamedPlayer.LIST_STREAM_CODEC.
     */
    public static final class_9139<ByteBuf, VisitListPacket> STREAM_CODEC = class_9139.method_56434(
            NamedPlayer.LIST_STREAM_CODEC, VisitListPacket::owners, VisitListPacket::new);

    public void handle() {
        // The list is passed on as one whole update.
        ClientFriendData.updateVisitList(this.owners);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
