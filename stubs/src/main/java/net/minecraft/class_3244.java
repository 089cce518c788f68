// Stand-in for the game's ServerGamePacketListenerImpl (Mojang name), intermediary net.minecraft.class_3244.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.server.MinecraftServer;
import net.neoforged.neoforge.common.extensions.ICommonPacketListener;

/**
 * A player's server-side connection. What the server sends is kept in {@link #sent} and handed to
 * {@link #client} when a client is attached (one process: no wire).
 */
public class class_3244 implements ICommonPacketListener {
    public class_3222 field_14140;
    private final MinecraftServer server;
    /** Stand-in own: everything sent to this player, oldest first. */
    public final List<Object> sent = new ArrayList<>();
    /** Stand-in own: the attached client's receiver of what is sent, or null. */
    public Consumer<Object> client;

    /** Stand-in own (Mojang name ClientboundSystemChatPacket): a chat or action bar message. */
    public record SystemChat(class_2561 content, boolean overlay) {}

    /** Stand-in own (Mojang name ClientboundOpenScreenPacket): the server opened a menu for the player. */
    public record OpenScreen(int containerId, class_1703 menu, class_2561 title) {}

    /** Stand-in own (Mojang name ClientboundContainerClosePacket): the server closed the open menu. */
    public record ContainerClose() {}

    /** Stand-in own (Mojang name ClientboundEntityEventPacket, the OP_PERMISSION_LEVEL events): the player's new permission level. */
    public record PermissionLevel(int level) {}

    /** Stand-in own (Mojang name ClientboundRespawnPacket): the player was respawned into the given level. */
    public record Respawn(class_5321<class_1937> level) {}

    /** Stand-in own (Mojang name ClientboundSetTimePacket): a level's clock. */
    public record SetTime(class_5321<class_1937> level, long gameTime, long dayTime) {}

    public class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.field_14140 = player;
        player.field_13987 = this;
    }

    public void method_14364(class_2596<?> packet) {
        deliver(packet);
    }

    /** Stand-in own: sends one of the records above (or any packet) to the client. */
    public void deliver(Object packet) {
        sent.add(packet);
        if (client != null) client.accept(packet);
    }

    public class_3222 method_32311() {
        return field_14140;
    }

    /** Digging, dropping and swapping actions; only the drop actions act here. */
    public void method_12066(class_2846 packet) {
        class_2846.class_2847 action = packet.method_12363();
        if (action == class_2846.class_2847.field_12975) field_14140.drop(false);
        else if (action == class_2846.class_2847.field_12970) field_14140.drop(true);
    }

    /** A click in the open menu. */
    public void method_12076(class_2813 packet) {
        field_14140.field_7512.method_7593(packet.method_12192(), packet.method_12193(), packet.method_12195(), field_14140);
    }

    /** Stand-in own (Mojang name onDisconnect): Fabric's DISCONNECT fires, then the player list lets the player go. */
    public void onDisconnect() {
        ServerPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(this, server);
        server.method_3760().remove(field_14140);
    }
}
