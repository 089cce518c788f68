/*
 * Server-side guard on the menu itself, shared by every container. clicked cancels drop-type
 * clicks for a player denied DROP_ITEM and resyncs that player's inventory. removed moves a
 * still-carried stack into the inventory before the menu closes. Both hooks return at once when
 * the player's level reports method_8608 as true, so their checks do not run on that side.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.friend.Permission;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1799;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 服务器端拦截：在容器菜单的 {@code clicked} 处阻止丢弃动作，
 * 并在关闭容器时把光标物品放回背包。
 */
@Mixin(value = class_1703.class)
public abstract class ContainerMenuClickMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("Personaldimension");

    @Shadow public abstract class_1799 method_34255();
    @Shadow public abstract void method_34254(class_1799 stack);

    /**
     * This is the same rule as the screen and packet hooks. With slotNum -999, PICKUP gives true.
     * With slotNum 5, PICKUP gives false. THROW gives true at any slot.
     */
    private static boolean isDropAction(int slotNum, class_1713 clickType) {
        return clickType == class_1713.field_7795
                || (slotNum == -999 && clickType == class_1713.field_7790);
    }

    /**
     * 场景2/3 服务器端核心拦截：
     *
     * <ul>
     *   <li>{@code slot == -999 && clickType == PICKUP} → 拖拽到容器外(TOSS)</li>
     *   <li>{@code clickType == THROW}                  → Q键丢弃</li>
     * </ul>
     */
    @Inject(method = "clicked",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$clicked(int slotNum, int buttonNum, class_1713 clickType,
                             class_1657 player, CallbackInfo ci) {
        if (player.method_37908().method_8608()) return;

        if (!isDropAction(slotNum, clickType)) return;
        // The cheap isDropAction test runs first, so GuardService is queried only for actual drop
        // clicks.
        if (GuardService.deny(player, Permission.DROP_ITEM)) {
            LOGGER.info("[Fabric-clicked-拦截] slot={}, clickType={}", slotNum, clickType);
            // The resync happens before the cancel, and the cancel then skips the whole original
            // clicked logic.
            GuardService.resyncInventory(player);
            ci.cancel();
        }
    }

    @Inject(method = "removed",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$removed(class_1657 player, CallbackInfo ci) {
        if (player.method_37908().method_8608()) return;

        class_1799 carried = method_34255();
        if (carried == null || carried.method_7960()) return;

        // Players allowed to drop keep the original removed behaviour for their carried stack.
        if (!GuardService.deny(player, Permission.DROP_ITEM)) return;

        player.method_31548().method_7398(carried);
        method_34254(class_1799.field_8037);
        LOGGER.info("[Fabric-removed] 关闭容器时光标物品已放回背包: player={}",player.method_5477());
        // Only a denied player with a carried stack reaches this cancel. By then the cursor is
        // already empty and the stack is in the inventory.
        ci.cancel();
    }
}
