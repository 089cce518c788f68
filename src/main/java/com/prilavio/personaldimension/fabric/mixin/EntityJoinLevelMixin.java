/*
 * Hooks addFreshEntity on class_3218 so that SpawnControlEvents can veto class_1308 mobs joining
 * the level, while all other entities pass through untouched. Every mob that reaches the check is
 * logged at debug level, and each veto is logged at info level.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.fabric.spawn.SpawnControlEvents;

import net.minecraft.class_1297;
import net.minecraft.class_1308;
import net.minecraft.class_3218;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_3218.class)
public class EntityJoinLevelMixin {

    private static final Logger LOGGER = LoggerFactory.getLogger("PD-Mixin");

    @Inject(
            method = "addFreshEntity",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onAddFreshEntity(class_1297 entity, CallbackInfoReturnable<Boolean> cir) {
        if (!(entity instanceof class_1308 mob)) {
            return;
        }

        class_3218 level = (class_3218) (Object) this;
        LOGGER.debug("EntityJoinLevelMixin触发: {} 维度: {}", 
                mob.method_5864(), level.method_27983().method_29177());

        // Setting the return value to false cancels the original addFreshEntity body, so the mob
        // is never added and the caller sees false.
        if (SpawnControlEvents.shouldCancelEntityJoin(level, mob)) {
            LOGGER.info("拦截生物加入: {} 在 {}", mob.method_5864(), level.method_27983().method_29177());
            cir.setReturnValue(false);
        }
    }
}
