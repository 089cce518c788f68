// Stand-in for the loader's RegisterMenuScreensEvent (mod bus, client: binds menu types to their screens).
package net.neoforged.neoforge.client.event;

import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_3929;
import net.minecraft.class_3936;
import net.minecraft.class_437;
import net.neoforged.bus.api.Event;

public class RegisterMenuScreensEvent extends Event {
    public <M extends class_1703, U extends class_437 & class_3936<M>> void register(class_3917<? extends M> menuType,
            class_3929.class_3930<M, U> factory) {
        class_3929.method_17542(menuType, factory);
    }
}
