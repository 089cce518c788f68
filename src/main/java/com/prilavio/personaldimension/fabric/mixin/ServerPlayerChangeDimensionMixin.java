/*
 * Runs before a server player changes dimension and uses two pieces of shared per-UUID state. It
 * reads and clears pending controller-visit grants held by PersonalDimensionService, and it may
 * leave a pending-redirect mark in GuardService. The target's owner comes from ModDimensions and
 * the permission from FriendService. A grant is cleared whenever it is consulted, so one grant
 * admits at most one change.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.dimension.FriendVisitorTeleporterService;
import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.PersonalDimensionService;
import com.prilavio.personaldimension.friend.FriendService;
import com.prilavio.personaldimension.friend.Permission;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5454;
import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 玩家跨维度进入他人个人维度时的访问检查（在 {@code changeDimension} HEAD 处）。
 *
 * <p>流程：
 * <ol>
 *   <li>目标维度不是个人维度（无 owner）→ 不动（正常放行）</li>
 *   <li>目标 owner == self → 不动（自己维度任意进）</li>
 *   <li>ENTER 权限被拒 → 消费 controller 访问授权 + 提示 + 取消传送</li>
 *   <li>有待消费的 controller 访问授权 → 放行</li>
 *   <li>访客目标存在且不是仅 controller → 标记待重定向后放行</li>
 * </ol>
 */
@Mixin(class_3222.class)
public class ServerPlayerChangeDimensionMixin {

    @Inject(method = "changeDimension", at = @At("HEAD"), cancellable = true)
    private void personaldimension$onPreChangeDimension(class_5454 transition,
                                                         CallbackInfoReturnable<class_1297> cir) {
        class_3222 self = (class_3222) (Object) this;
        class_3218 target = transition.comp_2820();
        // An empty owner means the target is not a personal dimension.
        Optional<UUID> owner = ModDimensions.ownerOf(target.method_27983());
        if (owner.isEmpty()) return;
        if (owner.get().equals(self.method_5667())) return;  // 自己维度

        MinecraftServer server = self.method_5682();
        // With no server there is no way to check permission, so the change is allowed.
        if (server == null) return;

        if (!FriendService.hasPermission(server, owner.get(), self.method_5667(), Permission.ENTER)) {
            // The result is ignored. The call only clears any pending grant so that it cannot
            // carry over to a later change.
            PersonalDimensionService.consumeControllerVisit(self.method_5667());
            self.method_7353(class_2561.method_43471("personaldimension.message.visit_denied"), true);
            // Setting a return value cancels the original changeDimension, which then reports the
            // player itself as its result.
            cir.setReturnValue(self);
            return;
        }

        // 若有待消费的 controller 访问授权，放行本次
        if (PersonalDimensionService.consumeControllerVisit(self.method_5667())) return;

        FriendVisitorTeleporterService.VisitorTarget visitTarget =
                FriendVisitorTeleporterService.getVisitorTarget(server, owner.get(), self.method_5667());
        // A null target or a controller-only target marks nothing, and the change still goes
        // through because the player has ENTER permission.
        if (visitTarget != null && !visitTarget.controllerOnly()) {
            // 访客有连接器路由：标记待重定向，放行本次跨维度
            GuardService.markPendingRedirect(self.method_5667());
        }
    }
}
