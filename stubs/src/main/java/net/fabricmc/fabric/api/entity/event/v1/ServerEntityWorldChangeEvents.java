// Stand-in for the loader API's ServerEntityWorldChangeEvents (only AFTER_PLAYER_CHANGE_WORLD is used).
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Only the player event exists here; Fabric's class also has AFTER_ENTITY_CHANGE_WORLD.
 */
public final class ServerEntityWorldChangeEvents {
    private ServerEntityWorldChangeEvents() {}

    public static final Event<AfterPlayerChange> AFTER_PLAYER_CHANGE_WORLD = new Event<>(ls ->
            (player, origin, destination) -> ls.forEach(l -> l.afterChangeWorld(player, origin, destination)));

    public interface AfterPlayerChange {
        void afterChangeWorld(class_3222 player, class_3218 origin, class_3218 destination);
    }
}
