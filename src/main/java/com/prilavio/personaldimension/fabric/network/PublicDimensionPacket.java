/*
 * Lets the client ask the server to enter, leave or delete the public dimension for the sending
 * player. The action is encoded as its ordinal and decoded with Action.values()[i], so the order
 * of the Action constants is part of the wire format and must match on both sides. handle only
 * picks which PersonalDimensionService method receives the sender.
 */
package com.prilavio.personaldimension.fabric.network;

import com.prilavio.personaldimension.fabric.dimension.PersonalDimensionService;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * 公共维度操作请求包（客户端 -> 服务端）。
 *
 * <p>承载三类操作：进入公共维度、离开公共维度、删除公共维度。
 * 全部在服务端 {@link #handle(class_3222)} 执行实际逻辑。
 *
 * <p>编解码格式：{@code Action:enum}（按 {@code Action#ordinal()} 编码）。
 *
 * @param action 公共维度操作类型
 */
public record PublicDimensionPacket(
        Action action
) implements class_8710 {

    /** 公共维度操作类型。 */
    public enum Action {
        /** 进入公共维度。 */
        ENTER,
        /** 离开公共维度。 */
        EXIT,
        /** 删除公共维度。 */
        DELETE
    }

    /** 网络包类型标识（命名空间 {@code personaldimension:public_dimension}）。 */
    public static final class_8710.class_9154<PublicDimensionPacket> TYPE = new class_8710.class_9154<>(
            class_2960.method_60655("personaldimension", "public_dimension"));

    /** 流编解码器：服务端 {@code decode}、客户端 {@code encode}，格式见类文档。 */
    public static final class_9139<class_2540, PublicDimensionPacket> STREAM_CODEC = class_9139.method_56434(
            class_9135.method_56375(i -> Action.values()[i], Enum::ordinal),
            PublicDimensionPacket::action, PublicDimensionPacket::new);

    /**
     * 服务端处理：分发到 {@link PersonalDimensionService} 对应方法。
     *
     * @param player 发起操作的玩家
     */
    public void handle(class_3222 player) {
        // No checks happen here; each action maps to exactly one service call with the sender as
        // the only argument.
        switch (action) {
            case ENTER -> PersonalDimensionService.teleportToPublic(player);
            case EXIT -> PersonalDimensionService.teleportOutOfPublic(player);
            case DELETE -> PersonalDimensionService.deletePublicDimension(player);
        }
    }

    /** {@inheritDoc} */
    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the TYPE whose id this packet is registered under.
        return TYPE;
    }
}
