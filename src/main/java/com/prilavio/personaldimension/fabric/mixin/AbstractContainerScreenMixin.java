/*
 * Client-side hooks on container screens that block item-dropping gestures for a player who lacks
 * DROP_ITEM. Each hook asks shouldDenyDrop, which maps the client player to its server player on
 * the in-process server and defers to GuardService. keyPressed swallows the drop key.
 * mouseReleased swallows a left-button release outside every slot while a stack is carried.
 * slotClicked cancels THROW clicks and PICKUP clicks at slot -999. onClose returns a carried stack
 * to the inventory instead of leaving it on the cursor.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.friend.Permission;

import net.minecraft.class_1132;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_465;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 客户端拦截（Mixin 版）：在容器界面中阻止无权限的丢弃操作。
 */
@Mixin(value = class_465.class)
public abstract class AbstractContainerScreenMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("Personaldimension");

    /**
     * field_2776 and field_2800 are the screen's x and y offsets. They are added to slot positions
     * to get screen coordinates in the mouseReleased hit test.
     */
    @Shadow protected int field_2776;
    @Shadow protected int field_2800;
    @Shadow public abstract class_1703 method_17577();

    /**
     * Returns false, so the drop is allowed, whenever there is no local player, method_1576 yields
     * no server, or no server player has the client player's UUID. In all of those cases the
     * decision is left to the server-side hooks.
     */
    private static boolean shouldDenyDrop(class_310 mc) {
        if (mc.field_1724 == null) return false;
        class_746 player = mc.field_1724;
        class_1132 server = mc.method_1576();
        if (server == null) return false;
        // The player is found by UUID because GuardService takes the server-side player object,
        // not the client one.
        class_3222 sp = server.method_3760().method_14602(player.method_5667());
        if (sp == null) return false;
        return GuardService.deny(sp, Permission.DROP_ITEM);
    }

    /**
     * 场景2: 容器打开时按Q丢弃物品
     */
    @Inject(method = "keyPressed",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$keyPressed(int keyCode, int scanCode, int modifiers,
                                CallbackInfoReturnable<Boolean> cir) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        // Only the key binding field_1869 continues. method_1417 is asked whether this keyCode and
        // scanCode match it, and any other key is handled normally.
        if (!mc.field_1690.field_1869.method_1417(keyCode, scanCode)) return;

        if (!shouldDenyDrop(mc)) return;

        LOGGER.info("[Fabric-客户端拦截] 场景2: 背包内按Q丢弃已拦截");
        // Setting true as the return value cancels the original keyPressed and reports the key as
        // handled.
        cir.setReturnValue(true);
    }

    /**
     * 场景3: 物品拖拽到容器外(TOSS)
     */
    @Inject(method =  "mouseReleased",
            at = @At("HEAD"),//拦在方法开头，在原方法改变光标物品状态之前取消
            cancellable = true)
    private void personaldimension$mouseReleased(double mouseX, double mouseY, int button,
                                  CallbackInfoReturnable<Boolean> cir) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;
        // Only button 0 is checked. Releases of any other button fall through to the original
        // handler.
        if (button != 0) return;

        class_1799 carried = method_17577().method_34255();
        // With nothing carried, a release cannot drop anything, so there is nothing to block.
        if (carried == null || carried.method_7960()) return;

        boolean onSlot = false;
        // Each slot is treated as a 16 by 16 square at its menu position plus the screen offset.
        // For a slot at (8,18) with offsets (100,50), it covers x 108 to 123 and y 68 to 83. A
        // release at x=124 is outside that slot.
        for (class_1735 s : method_17577().field_7761) {
            int slotScreenX = s.field_7873 + field_2776;
            int slotScreenY = s.field_7872 + field_2800;
            if (mouseX >= slotScreenX && mouseX < slotScreenX + 16
            && mouseY >= slotScreenY && mouseY < slotScreenY + 16) {
                onSlot = true;
                break;
            }
        }
        if (onSlot) return; //在物品格上松开不拦截，交给正常逻辑处理

        // The permission lookup runs only after the hit test, so ordinary drops onto a slot never
        // query GuardService.
        if (!shouldDenyDrop(mc)) return;
        LOGGER.info("[Fabric-客户端拦截] 场景3: 拖拽丢弃(mouseReleased)已拦截 (mouseX={}, mouseY={})",
                mouseX, mouseY);
        cir.setReturnValue(true);
    }

    /**
     * 拦截丢弃类型的格子点击（THROW，或在容器外 PICKUP）
     */
    @Inject(method = "slotClicked",
            at = @At("HEAD"),
            cancellable = true)
    private void personaldimension$slotClicked(class_1735 slot, int slotId, int button, class_1713 clickType, CallbackInfo ci) {
        // THROW always counts as a drop. PICKUP counts only at slotId -999, the id used for a
        // click outside the slots.
        boolean isDrop = clickType == class_1713.field_7795
                || (slotId == -999 && clickType == class_1713.field_7790);
        if (!isDrop) return;

        class_310 mc = class_310.method_1551();
        if (!shouldDenyDrop(mc)) return;

        LOGGER.info("[Fabric-客户端拦截] slotClicked 丢弃动作已拦截: slotId={}, clickType={}",
                slotId, clickType);
        // Cancelling at HEAD skips the original slotClicked, so no click is sent for this action.
        ci.cancel();
    }

    /**
     * 场景4：关闭容器时光标物品放回背包
     */
    @Inject(method = "onClose",
            at = @At("HEAD"))
    private void personaldimension$onClose(CallbackInfo ci) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        class_746 player = mc.field_1724;
        class_1799 carried = method_17577().method_34255();
        if (carried == null || carried.method_7960()) return;

        // When method_7337 holds, the carried stack is cleared without a permission check and is
        // not put back into the inventory.
        if (player.method_7337()) {
            method_17577().method_34254(class_1799.field_8037);
            return;
        }
        if (!shouldDenyDrop(mc)) return;

        // The stack goes into the inventory through method_7398, and then the cursor is emptied.
        // This hook is not cancellable, so the original onClose still runs afterwards.
        player.method_31548().method_7398(carried);
        method_17577().method_34254(class_1799.field_8037);
        LOGGER.info("[Fabric-客户端拦截] 场景4: 关闭容器时光标物品已放回背包 (item={})",carried.method_7909());
    }

}
