// Stand-in for the cross-loader API's PlayerEvent (the player events this project listens to).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_5321;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(ls -> player -> ls.forEach(l -> l.join(player)));
    Event<PlayerQuit> PLAYER_QUIT = new Event<>(ls -> player -> ls.forEach(l -> l.quit(player)));
    Event<PlayerRespawn> PLAYER_RESPAWN = new Event<>(ls -> (player, conqueredEnd, reason) ->
            ls.forEach(l -> l.respawn(player, conqueredEnd, reason)));
    Event<ChangeDimension> CHANGE_DIMENSION = new Event<>(ls -> (player, oldLevel, newLevel) ->
            ls.forEach(l -> l.change(player, oldLevel, newLevel)));
    Event<AttackEntity> ATTACK_ENTITY = new Event<>(ls -> (player, level, target, hand, result) ->
            EventResult.first(ls, l -> l.attack(player, level, target, hand, result)));
    Event<PickupItemPredicate> PICKUP_ITEM_PRE = new Event<>(ls -> (player, entity, stack) ->
            EventResult.first(ls, l -> l.canPickup(player, entity, stack)));

    interface PlayerJoin {
        void join(class_3222 player);
    }

    interface PlayerQuit {
        void quit(class_3222 player);
    }

    interface PlayerRespawn {
        void respawn(class_3222 newPlayer, boolean conqueredEnd, class_1297.class_5529 removalReason);
    }

    interface ChangeDimension {
        void change(class_3222 player, class_5321<class_1937> oldLevel, class_5321<class_1937> newLevel);
    }

    interface AttackEntity {
        EventResult attack(class_1657 player, class_1937 level, class_1297 target, class_1268 hand, class_3966 result);
    }

    interface PickupItemPredicate {
        EventResult canPickup(class_1657 player, class_1542 entity, class_1799 stack);
    }
}
