/*
 * Checks every BlockItem placement at the start of place, before any block is set. A placement is
 * refused in three cases, tested in this order: a FriendVisitorTeleporterBlock in a dimension that
 * ModDimensions reports as public; either teleporter block in a dimension that
 * ModDimensions.ownerOf gives to another player; and any block when
 * GuardService.deny reports the PLACE permission as missing. Each refusal sets the
 * callback's return value, which cancels the rest of place, and then calls resyncInventory for the
 * player.
 */
package com.prilavio.personaldimension.fabric.mixin;

import com.prilavio.personaldimension.block.FriendVisitorTeleporterBlock;
import com.prilavio.personaldimension.block.TeleporterBlock;
import com.prilavio.personaldimension.dimension.ModDimensions;
import com.prilavio.personaldimension.dimension.GuardService;
import com.prilavio.personaldimension.friend.Permission;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * mixin到BlockItem#place：在入口直接拦截方块放置。
 */
@Mixin(class_1747.class)
public class BlockItemPlaceMixin {
    @Inject(method = "place(Lnet/minecraft/world/item/context/BlockPlaceContext;)Lnet/minecraft/world/InteractionResult;", at = @At("HEAD"), cancellable = true)
    private void onPlace(class_1750 context, CallbackInfoReturnable<class_1269> callback) {
        class_1937 level = context.method_8045();
        // Returns early when the level's field_9236 flag is set, so the checks run only for levels
        // without that flag.
        if (level.field_9236) {
            return;
        }
        // When the placer is not a class_3222, including when it is null, the method skips every
        // check below, the PLACE permission check among them.
        if (!(context.method_8036() instanceof class_3222 player)) {
            return;
        }
        class_2248 block = ((class_1747) (Object) this).method_7711();
        // This check runs before the owner check, so a visitor teleporter is refused in a public
        // dimension no matter who owns that dimension.
        if (block instanceof FriendVisitorTeleporterBlock) {
            if (ModDimensions.isPublicDimension(level.method_27983())) {
                callback.setReturnValue(class_1269.field_5814);
                player.method_7353(class_2561.method_43471("personaldimension.message.cannot_place_visitor_teleporter"), true);
                GuardService.resyncInventory(player);
                return;
            }
        }
        if (block instanceof TeleporterBlock || block instanceof FriendVisitorTeleporterBlock) {
            Optional<UUID> dimOwner = ModDimensions.ownerOf(level.method_27983());
            // If ownerOf is empty, both teleporters can be placed, and the dimension's owner
            // always passes. For example, player A placing a TeleporterBlock in B's dimension gets
            // the cannot_place_teleporter message.
            if (dimOwner.isPresent() && !dimOwner.get().equals(player.method_5667())) {
                callback.setReturnValue(class_1269.field_5814);
                player.method_7353(class_2561.method_43471(block instanceof FriendVisitorTeleporterBlock
                        ? "personaldimension.message.cannot_place_visitor_teleporter"
                        : "personaldimension.message.cannot_place_teleporter"), true);
                GuardService.resyncInventory(player);
                return;
            }
        }
        // Unlike the two teleporter refusals, this refusal sends no message from here.
        if (GuardService.deny(player, Permission.PLACE)) {
            callback.setReturnValue(class_1269.field_5814);
            GuardService.resyncInventory(player);
        }
    }
}
