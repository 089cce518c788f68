// Stand-in for the cross-loader API's BlockEvent (BREAK and PLACE).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import dev.architectury.utils.value.IntValue;
import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public interface BlockEvent {
    Event<Break> BREAK = new Event<>(ls -> (level, pos, state, player, xp) ->
            EventResult.first(ls, l -> l.breakBlock(level, pos, state, player, xp)));
    Event<Place> PLACE = new Event<>(ls -> (level, pos, state, placer) ->
            EventResult.first(ls, l -> l.placeBlock(level, pos, state, placer)));

    interface Break {
        EventResult breakBlock(class_1937 level, class_2338 pos, class_2680 state, class_3222 player, IntValue xp);
    }

    interface Place {
        EventResult placeBlock(class_1937 level, class_2338 pos, class_2680 state, class_1297 placer);
    }
}
