/*
 * Shared base for redstone-driven interface blocks that carry a POWERED state property. POWERED is
 * set from the redstone signal at placement and recomputed whenever a neighbour changes. A
 * server-side rising edge calls the subclass's applyEffect. Right-clicking works only for the
 * player who owns the current dimension, as resolved by Platform.ownerOf. For that player the
 * client calls openScreen, while for anyone else only the server sends a refusal message.
 * Subclasses supply the effect, the screen and, as block-entity providers, their own block entity.
 */
package com.prilavio.personaldimension.block;

import com.prilavio.personaldimension.platform.Platform;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

/**
 * 维度交互方块的公共骨架:
 * <ul>
 *   <li>带一个 boolean {@link #POWERED} 属性, 由 {@link #method_9612} 维护 —— 这是红石输入面板.</li>
 *   <li>右键打开对应 Screen; 接口方块必须放在自己的维度内, 否则提示并拒绝打开.</li>
 * </ul>
 *
 * <p>红石信号的上升沿会直接在服务端调用 {@link #applyEffect} 应用方块上的配置.
 */
public abstract class AbstractDimensionInterfaceBlock extends class_2248 implements class_2343 {
    /** 红石供电状态, 由 {@link #method_9612} 维护. */
    public static final class_2746 POWERED = class_2741.field_12484;

    protected AbstractDimensionInterfaceBlock(class_4970.class_2251 properties) {
        super(properties);
        // POWERED is registered through the builder override below, which runs during the super
        // constructor, so the default state can already carry it here, starting unpowered.
        method_9590(method_9595().method_11664().method_11657(POWERED, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(POWERED);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // A block placed onto an already powered spot starts with POWERED true, so it fires
        // applyEffect only after the signal drops and rises again.
        boolean powered = context.method_8045().method_49803(context.method_8037());
        return method_9564().method_11657(POWERED, powered);
    }

    /**
     * 邻居方块变化时, 按当前红石信号重新算一遍 POWERED 并写回 state.
     */
    @Override
    protected void method_9612(class_2680 state, class_1937 level, class_2338 pos, class_2248 neighborBlock,
                               class_2338 neighborPos, boolean movedByPiston) {
        if (level.method_8608()) return;
        boolean powered = level.method_49803(pos);
        // An unchanged signal is not an edge, so returning here keeps a steady signal from
        // re-applying the effect on every neighbour update.
        if (powered == state.method_11654(POWERED)) return;

        // The new value is stored before the effect runs, so the next neighbour update compares
        // against it; flag 2 sends the change to clients without a further neighbour update.
        level.method_8652(pos, state.method_11657(POWERED, powered), 2);

        // 只在上升沿执行一次效果, 下降沿只更新状态. 效果在服务端直接执行.
        if (powered && level instanceof class_3218 serverLevel) {
            // Example: a signal going from off to on writes POWERED=true and applies the effect
            // once, while on to off only writes false.
            applyEffect(serverLevel, pos);
        }
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // 只有当前维度的 owner==player 才允许拉起 Screen; 否则给提示并拒绝.
        Optional<UUID> owner = Platform.ownerOf(level.method_27983());
        // An empty owner counts as not owned, so the interface refuses to open anywhere outside an
        // owned personal dimension.
        boolean inOwnDimension = owner.isPresent() && owner.get().equals(player.method_5667());
        if (!inOwnDimension) {
            if (!level.method_8608()) {
                player.method_7353(class_2561.method_43471("personaldimension.message.interface_wrong_dim"), true);
            }
            // The refusal returns the same result as a successful open, so the click is consumed
            // either way.
            return class_1269.field_5812;
        }
        if (level.method_8608()) {
            // The server does nothing more on an accepted click; only the client opens the screen.
            openScreen(pos);
        }
        return class_1269.field_5812;
    }

    /** 上升沿红石信号到来时真正改维度状态. */
    protected abstract void applyEffect(class_3218 level, class_2338 pos);

    /** 客户端打开对应 Screen. */
    protected abstract void openScreen(class_2338 pos);
}
