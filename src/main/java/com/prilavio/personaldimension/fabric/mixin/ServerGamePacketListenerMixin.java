/*
 * Server-side checks in the packet handlers, the earliest point where a client's drop request
 * arrives. handlePlayerAction cancels one player action, and handleContainerClick cancels
 * drop-type container clicks, in both cases for a player GuardService denies DROP_ITEM. Both hooks
 * resync the inventory before cancelling. Because of the method_18854 gate, each packet is judged
 * only once, on its second run.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.friend.Permission;

import net.minecraft.class_1713;
import net.minecraft.class_2813;
import net.minecraft.class_2846;
import net.minecraft.class_3222;
import net.minecraft.class_3244;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 服务器端拦截：玩家网络包入口。
 *
 * <p>场景1：关闭背包界面按Q丢弃 → {@code handlePlayerAction}</p>
 * <p>场景2/3：容器内 TOSS (slot=-999, PICKUP) + THROW (clickType=THROW) → {@code handleContainerClick}</p>
 */
@Mixin(value = class_3244.class)
public class ServerGamePacketListenerMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("Personaldimension");

    /**
     * This is the player the connection belongs to. Every check and resync below uses it.
     */
    @Shadow public class_3222 field_14140;

    /**
     * 场景1：关闭背包时按Q丢弃物品
     */
    @Inject(method = "handlePlayerAction",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$handlePlayerAction(class_2846 packet, CallbackInfo ci) {
        // The handler first runs on the network thread and hands the packet over to the server
        // thread, where it runs again; the check waits for that run.
        if (!this.field_14140.field_13995.method_18854()) return;
        // Only the action field_12975 is judged. Every other player action passes through
        // untouched.
        if (packet.method_12363() == class_2846.class_2847.field_12975) {
            boolean deny = GuardService.deny(this.field_14140, Permission.DROP_ITEM);
            LOGGER.info("[Fabric-场景1] 关背包按Q丢弃: player={}, deny={}",
                    this.field_14140.method_5477(), deny);
            if (deny) {
                // Resync comes first, and then the cancel skips the original handler for this
                // packet.
                GuardService.resyncInventory(this.field_14140);
                ci.cancel();
            }
        }
    }

    @Inject(method = "handleContainerClick",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$handleContainerClick(class_2813 packet, CallbackInfo ci) {
        // As in handlePlayerAction, only the run on the server thread is checked.
        if (!this.field_14140.field_13995.method_18854()) return;
        class_1713 clickType = packet.method_12195();
        int slotNum = packet.method_12192();
        int buttonNum = packet.method_12193();
        // This line logs every click packet that passes the thread gate, including non-drop
        // clicks, before the drop filter runs.
        LOGGER.info("[Fabric-场景2/3-包入口] thread={}, player={}, slot={}, button={}, clickType={}",
                Thread.currentThread().getName(),this.field_14140.method_5477(), slotNum, buttonNum, clickType);
        // This is the same drop rule as ContainerMenuClickMixin.isDropAction, written inline. A
        // change to one rule should be made in both places.
        boolean isDrop = clickType == class_1713.field_7795
                || (slotNum == -999 && clickType == class_1713.field_7790);
        if (!isDrop) return;
        boolean deny = GuardService.deny(this.field_14140, Permission.DROP_ITEM);
        LOGGER.info("[Fabric-场景2/3-丢弃检测] player={}, slot={}, clickType={}, deny={}",
                this.field_14140.method_5477(), slotNum, clickType, deny);
        if (deny) {
            LOGGER.info("[Fabric-场景2/3-拦截丢弃] player={}, slot={}, clickType={} 已在包源头拦截",
                    this.field_14140.method_5477(), slotNum, clickType);
            GuardService.resyncInventory(this.field_14140);
            // Cancelling here stops the click before the menu's clicked method is reached, so the
            // menu-level hook does not see it.
            ci.cancel();
        }
    }
}
