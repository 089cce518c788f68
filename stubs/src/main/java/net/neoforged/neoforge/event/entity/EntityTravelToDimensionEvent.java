// Stand-in for the loader's EntityTravelToDimensionEvent (cancellable, fired before a dimension change).
package net.neoforged.neoforge.event.entity;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_5321;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTravelToDimensionEvent extends EntityEvent implements ICancellableEvent {
    private final class_5321<class_1937> dimension;

    public EntityTravelToDimensionEvent(class_1297 entity, class_5321<class_1937> dimension) {
        super(entity);
        this.dimension = dimension;
    }

    public class_5321<class_1937> getDimension() {
        return dimension;
    }
}
