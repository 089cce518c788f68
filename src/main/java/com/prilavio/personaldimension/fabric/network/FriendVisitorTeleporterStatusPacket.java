/*
 * Tells the client which teleporters are bound to the current visitor, which are bound to other
 * players, and whether the target dimension is controller-only, so the visitor screen can show
 * this. The codec is built from two string-list field codecs and one boolean codec, joined through
 * the accessors and the canonical constructor, so the wire order is the order of the record
 * components. handle only stores the packet on the client.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.client.FriendVisitorTeleporterClientData;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 好友访客传送器状态同步包（服务端 -> 客户端）。
 *
 * <p>客户端收到后写入 {@code FriendVisitorTeleporterClientData} 供访客界面使用。
 *
 * <p>编解码格式：
 * <pre>boundToCurrent:[UTF] + boundToOthers:[UTF] + controllerOnly:BOOL</pre>
 *
 * @param boundToCurrent  绑定到当前访客的传送器名称列表
 * @param boundToOthers   绑定到其他玩家的传送器名称列表
 * @param controllerOnly  目标维度是否仅控制器可用
 */
public record FriendVisitorTeleporterStatusPacket(
        List<String> boundToCurrent,
        List<String> boundToOthers,
        boolean controllerOnly
) implements class_8710 {

    /** 网络包类型标识（命名空间 {@code personaldimension:friend_visitor_teleporter_status}）。 */
    public static final class_8710.class_9154<FriendVisitorTeleporterStatusPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "friend_visitor_teleporter_status"));

    /** 流编解码器：服务端 {@code encode}、客户端 {@code decode}，格式见类文档。 */
    public static final class_9139<ByteBuf, FriendVisitorTeleporterStatusPacket> STREAM_CODEC = class_9139.method_56436(
            class_9135.field_48554.method_56433(class_9135.method_56363()), FriendVisitorTeleporterStatusPacket::boundToCurrent,
            class_9135.field_48554.method_56433(class_9135.method_56363()), FriendVisitorTeleporterStatusPacket::boundToOthers,
            class_9135.field_48547, FriendVisitorTeleporterStatusPacket::controllerOnly,
            FriendVisitorTeleporterStatusPacket::new);

    /** 客户端处理：写入本地缓存，供访客界面消费。 */
    public void handle(class_310 client) {
        // The whole record is passed on, so both name lists and the flag reach the client data
        // together; the client argument is not used.
        FriendVisitorTeleporterClientData.update(this);
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the same TYPE the codec is registered under, so the packet is matched to this
        // codec on both sides.
        return TYPE;
    }
}
