/*
 * Hooks Player drop so that a player denied DROP_ITEM keeps the stack instead of throwing it. When
 * the drop is denied, drop returns null, a copy of the stack is offered back to the inventory
 * through method_7394, and only a remainder that is still non-empty is spawned as a class_1542 at
 * the player. The inventory is resynced in either case.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.friend.Permission;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * mixin到Player#drop：拦截丢弃物品。
 */
@Mixin(class_1657.class)
public class ItemTossMixin {
    @Inject(method = "drop(Lnet/minecraft/world/item/ItemStack;ZZ)Lnet/minecraft/world/entity/item/ItemEntity;", at = @At("HEAD"), cancellable = true)
    private void onDrop(class_1799 stack, boolean throwRandomly, boolean returnToInventory, CallbackInfoReturnable<class_1542> callback) {
        class_1657 player = (class_1657) (Object) this;
        if (!GuardService.deny(player, Permission.DROP_ITEM)) {
            return;
        }
        callback.setReturnValue(null);
        // The spawn below depends on what method_7394 leaves in copy. If copy is empty afterwards,
        // no entity is created.
        class_1799 copy = stack.method_7972();
        player.method_31548().method_7394(copy);
        if (!copy.method_7960()) {
            // The entity is placed at the player's x and z, 0.3 below the y that method_23320
            // returns, and method_6982(40) is applied to it before it is added to the world.
            class_1542 entity = new class_1542(player.method_37908(), player.method_23317(), player.method_23320() - 0.3D, player.method_23321(), copy);
            entity.method_6982(40);
            player.method_37908().method_8649(entity);
        }
        GuardService.resyncInventory(player);
    }
}
