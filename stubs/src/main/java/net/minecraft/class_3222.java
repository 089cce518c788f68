// Stand-in for the game's ServerPlayer (Mojang name), intermediary net.minecraft.class_3222.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.BlockEvent;
import dev.architectury.event.events.common.InteractionEvent;
import dev.architectury.event.events.common.PlayerEvent;
import java.util.OptionalInt;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.CommonHooks;
import org.jetbrains.annotations.Nullable;

/**
 * A player on the server. Its actions (use an item, use a block, break a block, drop, attack, interact,
 * respawn, disconnect) fire what the host fires at that point and honour the listeners' answers.
 */
public class class_3222 extends class_1657 implements class_2165 {
    public class_3244 field_13987;
    public final MinecraftServer field_13995;
    private int containerCounter;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, profile);
        this.field_13995 = server;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public void method_14251(class_3218 level, double x, double y, double z, float yRot, float xRot) {
        if (level == method_37908()) moveTo(x, y, z, yRot, xRot);
        else method_5731(new class_5454(level, new class_243(x, y, z), yRot, xRot));
    }

    /**
     * Moves the player to another level (a NeoForge listener may refuse); Fabric's AFTER_PLAYER_CHANGE_WORLD and
     * Architectury's CHANGE_DIMENSION follow.
     */
    @Override
    @Nullable
    public class_1297 method_5731(class_5454 transition) {
        class_3218 origin = method_51469();
        class_3218 target = transition.comp_2820();
        class_243 pos = transition.pos();
        if (target == origin) {
            moveTo(pos.field_1352, pos.field_1351, pos.field_1350, transition.yRot(), transition.xRot());
            return this;
        }
        if (!CommonHooks.onTravelToDimension(this, target.method_27983())) return null;
        origin.removeEntity(this);
        setLevel(target);
        moveTo(pos.field_1352, pos.field_1351, pos.field_1350, transition.yRot(), transition.xRot());
        target.method_8649(this);
        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD.invoker().afterChangeWorld(this, origin, target);
        PlayerEvent.CHANGE_DIMENSION.invoker().change(this, origin.method_27983(), target.method_27983());
        return this;
    }

    @Override
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        field_13987.deliver(new class_3244.SystemChat(message, overlay));
    }

    @Override
    public boolean method_5687(int permissionLevel) {
        return field_13995.getProfilePermissions(method_7334()) >= permissionLevel;
    }

    /** Opens the provider's menu (closing any open one) and tells the client. */
    @Override
    public OptionalInt method_17355(@Nullable class_3908 provider) {
        if (provider == null) return OptionalInt.empty();
        if (field_7512 != inventoryMenu) method_7346();
        containerCounter = containerCounter % 100 + 1;
        class_1703 menu = provider.createMenu(containerCounter, method_31548(), this);
        if (menu == null) return OptionalInt.empty();
        field_7512 = menu;
        field_13987.deliver(new class_3244.OpenScreen(containerCounter, menu, provider.getDisplayName()));
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void method_7346() {
        boolean open = field_7512 != inventoryMenu;
        super.method_7346();
        if (open) field_13987.deliver(new class_3244.ContainerClose());
    }

    /** Stand-in own (Mojang name useItem): right click with the item in the hand. */
    public class_1269 useItem(class_1268 hand) {
        class_1937 level = method_37908();
        class_1271<class_1799> fabric = UseItemCallback.EVENT.invoker().interact(this, level, hand);
        if (fabric.getResult() != class_1269.field_5811) {
            setItemInHand(hand, fabric.getObject());
            return fabric.getResult();
        }
        EventResult arch = InteractionEvent.RIGHT_CLICK_ITEM.invoker().click(this, hand).result();
        if (arch.interrupts()) return answer(arch);
        class_1799 stack = method_5998(hand);
        if (stack.method_7960()) return class_1269.field_5811;
        class_1271<class_1799> result = stack.method_7909().method_7836(level, this, hand);
        setItemInHand(hand, result.getObject());
        return result.getResult();
    }

    /** Stand-in own: right click on the top face of the block at pos. */
    public class_1269 useBlock(class_2338 pos, class_1268 hand) {
        class_243 hit = new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5);
        return useItemOn(new class_3965(hit, class_2350.UP, pos, false), hand);
    }

    /** Stand-in own (Mojang name useItemOn): right click on a block: the block's use, then the item's use on it. */
    public class_1269 useItemOn(class_3965 hit, class_1268 hand) {
        class_1937 level = method_37908();
        class_2338 pos = hit.method_17777();
        class_1269 fabric = UseBlockCallback.EVENT.invoker().interact(this, level, hand, hit);
        if (fabric != class_1269.field_5811) return fabric;
        EventResult arch = InteractionEvent.RIGHT_CLICK_BLOCK.invoker().click(this, hand, pos, hit.getDirection());
        if (arch.interrupts()) return answer(arch);
        class_2680 state = level.method_8320(pos);
        if (hand == class_1268.MAIN_HAND) {
            class_1269 used = state.useWithoutItem(level, this, hit);
            if (used != class_1269.field_5811) return used;
        }
        class_1799 stack = method_5998(hand);
        return stack.method_7960() ? class_1269.field_5811 : stack.useOn(new class_1838(this, hand, hit));
    }

    /** Stand-in own (Mojang name destroyBlock): breaks the block unless Fabric's BEFORE or Architectury's BREAK refuses. */
    public boolean destroyBlock(class_2338 pos) {
        class_3218 level = method_51469();
        class_2680 state = level.method_8320(pos);
        if (state.method_26215()) return false;
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(level, this, pos, state, level.method_8321(pos))) return false;
        if (BlockEvent.BREAK.invoker().breakBlock(level, pos, state, this, null).interrupts()) return false;
        return level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** Stand-in own (Mojang name drop): throws one item (or the whole stack) of the selected slot. */
    public boolean drop(boolean fullStack) {
        class_1799 removed = method_31548().removeFromSelected(fullStack);
        return method_7329(removed, false, true) != null;
    }

    /** Stand-in own (Mojang name attack): Fabric's AttackEntityCallback and Architectury's ATTACK_ENTITY may cancel. */
    public void attack(class_1297 target) {
        class_1937 level = method_37908();
        if (AttackEntityCallback.EVENT.invoker().interact(this, level, class_1268.MAIN_HAND, target, null) != class_1269.field_5811) return;
        if (PlayerEvent.ATTACK_ENTITY.invoker().attack(this, level, target, class_1268.MAIN_HAND, null).interrupts()) return;
        if (target instanceof class_1309 living) living.hurt(new class_1282(this), 1.0F);
    }

    /** Stand-in own (Mojang name interactOn): right click on an entity. */
    public class_1269 interactOn(class_1297 entity, class_1268 hand) {
        class_1269 fabric = UseEntityCallback.EVENT.invoker().interact(this, method_37908(), hand, entity, null);
        if (fabric != class_1269.field_5811) return fabric;
        EventResult arch = InteractionEvent.INTERACT_ENTITY.invoker().interact(this, entity, hand);
        if (arch.interrupts()) return answer(arch);
        return entity.interact(this, hand);
    }

    /** A dead player stays in its level until it respawns. */
    @Override
    public void die(class_1282 source) {
        setHealth(0.0F);
    }

    /** Stand-in own (Mojang name respawn): the player list makes the new player object. */
    public class_3222 respawn() {
        return field_13995.method_3760().respawn(this, false);
    }

    /** Stand-in own (Mojang name disconnect): the player logs out. */
    public void disconnect() {
        field_13987.onDisconnect();
    }

    private static class_1269 answer(EventResult result) {
        return Boolean.TRUE.equals(result.value()) ? class_1269.field_5812 : class_1269.field_5814;
    }
}
