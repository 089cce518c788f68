// Stand-in for the game's RegistryFriendlyByteBuf (Mojang name), intermediary net.minecraft.class_9129.
package net.minecraft;

import io.netty.buffer.ByteBuf;

public class class_9129 extends class_2540 {
    private final class_5455 registryAccess;

    public class_9129(ByteBuf source, class_5455 registryAccess) {
        super(source);
        this.registryAccess = registryAccess;
    }

    /** Stand-in's own (Mojang name). */
    public class_5455 registryAccess() {
        return registryAccess;
    }
}
