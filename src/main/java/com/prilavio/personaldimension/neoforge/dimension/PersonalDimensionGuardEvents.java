/*
 * Checks server players who travel into a personal dimension. The owner is worked out from the
 * target dimension; other dimensions and the owner's own trips pass untouched. A non-owner without
 * ENTER permission has the trip cancelled and gets a message. Otherwise a registered controller
 * visit lets the trip through as is. If the player has a visitor target that is not
 * controller-only, the trip goes ahead but GuardService marks the player for a redirect.
 */
package com.prilavio.personaldimension.neoforge.dimension;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterService;
import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public final class PersonalDimensionGuardEvents {
    private PersonalDimensionGuardEvents() {}

    @SubscribeEvent
    public static void onTravelToDimension(EntityTravelToDimensionEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer sp)) return;
        Optional<UUID> owner = ModDimensions.ownerOf(event.getDimension());
        if (owner.isEmpty()) return;
        if (owner.get().equals(sp.getUUID())) return;

        MinecraftServer server = sp.getServer();
        if (server == null) return;

        // 无进入权限 → 取消传送并提示
        if (!FriendService.hasPermission(server, owner.get(), sp.getUUID(), Permission.ENTER)) {
            event.setCanceled(true);
            // The true argument shows the message on the action bar instead of in chat.
            sp.displayClientMessage(Component.translatable("personaldimension.message.visit_denied"), true);
            return;
        }

        // 已登记的控制器访问 → 放行
        if (PersonalDimensionService.consumeControllerVisit(sp.getUUID())) {
            // A controller visit skips the visitor target lookup and sets no redirect mark.
            return;
        }
        FriendVisitorTeleporterService.VisitorTarget target =
                FriendVisitorTeleporterService.getVisitorTarget(server, owner.get(), sp.getUUID());
        if (target == null) {
            return;
        }
        // A controller-only target, or no target at all, leaves the player wherever the trip
        // lands, without a redirect.
        if (target.controllerOnly()) {
            return;
        }

        // 标记为待重定向到访客目标点
        GuardService.markPendingRedirect(sp.getUUID());
    }
}
