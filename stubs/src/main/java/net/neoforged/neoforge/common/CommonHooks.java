// Stand-in for the loader's CommonHooks: the calls the patched game makes into the loader.
package net.neoforged.neoforge.common;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.neoforged.neoforge.event.entity.EntityTravelToDimensionEvent;

public final class CommonHooks {
    private CommonHooks() {
    }

    /** Called by the game before an entity changes dimension; false means a listener cancelled the trip. */
    public static boolean onTravelToDimension(class_1297 entity, class_5321<class_1937> dimension) {
        return !NeoForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(entity, dimension)).isCanceled();
    }
}
