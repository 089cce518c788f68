/*
 * Both injected handlers run at the start of the menu's click entry points and follow one path: a
 * level-side check, then isDropAction, then shouldDenyClient. A denial logs the slot and click
 * type and cancels the vanilla body. When no integrated server is running, shouldDenyClient
 * returns false and the click goes ahead unchanged.
 */
package com.prilavio.personaldimension.fabric.mixin.client;

import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.friend.Permission;

import net.minecraft.class_1132;
import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_746;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side early cancel for AbstractContainerMenu.clicked and doClick so that
 * drop actions are blocked on the client when GuardService.deny returns true
 * for the matching player on the integrated server.
 */
@Mixin(class_1703.class)
public class ContainerMenuClickClientMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("Personaldimension");

    /**
     * True for field_7795 at any slot, or for field_7790 only when the slot is -999; for example,
     * slot 5 with field_7790 is not treated as a drop.
     */
    private static boolean isDropAction(int slotNum, class_1713 clickType) {
        // -999 is the slot index used for clicks outside the container
        return clickType == class_1713.field_7795
                || (slotNum == -999
                    && clickType == class_1713.field_7790);
    }

    /**
     * Each failed step returns false, so the click is allowed whenever the check cannot be made:
     * wrong level side, no local player, no integrated server, or no matching server player.
     */
    private static boolean shouldDenyClient(class_1657 player) {
        if (!player.method_37908().method_8608()) return false;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return false;

        class_746 clientPlayer = mc.field_1724;
        class_1132 server = mc.method_1576();
        if (server == null) return false;

        // The lookup uses the local player's UUID, not the player passed in, because
        // GuardService.deny takes the server-side player object from the integrated server's
        // player list.
        class_3222 sp = server.method_3760().method_14602(clientPlayer.method_5667());
        if (sp == null) return false;

        return GuardService.deny(sp, Permission.DROP_ITEM);
    }

    @Inject(method = "clicked", at = @At("HEAD"), cancellable = true)
    private void personaldimension$clickedClient(int slotNum, int buttonNum, class_1713 clickType,
                                                 class_1657 player, CallbackInfo ci) {
        if (!player.method_37908().method_8608()) return;
        if (!isDropAction(slotNum, clickType)) return;

        // Cancelling at HEAD means none of the vanilla clicked logic runs for this click on the
        // client.
        if (shouldDenyClient(player)) {
            LOGGER.info("[Fabric-clicked-客户端拦截] slot={}, clickType={}", slotNum, clickType);
            ci.cancel();
        }
    }

    @Inject(method = "doClick", at = @At("HEAD"), cancellable = true)
    private void personaldimension$doClick(int slotNum, int dragType, class_1713 clickType,
                                            class_1657 player, CallbackInfo ci) {
        if (!player.method_37908().method_8608()) return;
        if (!isDropAction(slotNum, clickType)) return;

        // The same filter is applied to doClick, so a drop is stopped whichever of the two entry
        // points is reached.
        if (shouldDenyClient(player)) {
            LOGGER.info("[Fabric-doClick-客户端拦截] slot={}, clickType={}", slotNum, clickType);
            ci.cancel();
        }
    }
}
