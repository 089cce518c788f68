// Stand-in for the cross-loader API's EntityEvent (LIVING_HURT, LIVING_CHECK_SPAWN, ADD).
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1917;
import net.minecraft.class_1936;
import net.minecraft.class_1937;
import net.minecraft.class_3730;

public interface EntityEvent {
    Event<LivingHurt> LIVING_HURT = new Event<>(ls -> (entity, source, amount) ->
            EventResult.first(ls, l -> l.hurt(entity, source, amount)));
    Event<LivingCheckSpawn> LIVING_CHECK_SPAWN = new Event<>(ls -> (entity, world, x, y, z, type, spawner) ->
            EventResult.first(ls, l -> l.canSpawn(entity, world, x, y, z, type, spawner)));
    Event<Add> ADD = new Event<>(ls -> (entity, world) -> EventResult.first(ls, l -> l.add(entity, world)));

    interface LivingHurt {
        EventResult hurt(class_1309 entity, class_1282 source, float amount);
    }

    interface LivingCheckSpawn {
        EventResult canSpawn(class_1309 entity, class_1936 world, double x, double y, double z, class_3730 type,
                class_1917 spawner);
    }

    interface Add {
        EventResult add(class_1297 entity, class_1937 world);
    }
}
