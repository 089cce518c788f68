// Stand-in for the cross-loader API's InteractionEvent (RIGHT_CLICK_BLOCK, INTERACT_ENTITY, RIGHT_CLICK_ITEM).
package dev.architectury.event.events.common;

import dev.architectury.event.CompoundEventResult;
import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;

public interface InteractionEvent {
    Event<RightClickBlock> RIGHT_CLICK_BLOCK = new Event<>(ls -> (player, hand, pos, face) ->
            EventResult.first(ls, l -> l.click(player, hand, pos, face)));
    Event<InteractEntity> INTERACT_ENTITY = new Event<>(ls -> (player, entity, hand) ->
            EventResult.first(ls, l -> l.interact(player, entity, hand)));
    Event<RightClickItem> RIGHT_CLICK_ITEM = new Event<>(ls -> (player, hand) ->
            CompoundEventResult.first(ls, l -> l.click(player, hand)));

    interface RightClickBlock {
        EventResult click(class_1657 player, class_1268 hand, class_2338 pos, class_2350 face);
    }

    interface InteractEntity {
        EventResult interact(class_1657 player, class_1297 entity, class_1268 hand);
    }

    interface RightClickItem {
        CompoundEventResult<class_1799> click(class_1657 player, class_1268 hand);
    }
}
