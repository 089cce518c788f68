// Stand-in for the loader's PacketDistributor: sends payloads between the integrated server and the client.
package net.neoforged.neoforge.network;

import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    /** Delivers to the player's own client (one client per process); a player with no client attached receives nothing. */
    public static void sendToPlayer(class_3222 player, class_8710 payload, class_8710... more) {
        if (player.field_13987 == null || player.field_13987.client == null) return;
        var registries = player.method_5682().method_30611();
        NetworkRegistry.deliver(payload, true, class_310.method_1551().field_1724, registries);
        for (class_8710 p : more) NetworkRegistry.deliver(p, true, class_310.method_1551().field_1724, registries);
    }

    /** Delivers to the integrated server, as sent by the server-side player of the local client. */
    public static void sendToServer(class_8710 payload, class_8710... more) {
        class_310 client = class_310.method_1551();
        class_1132 server = client.method_1576();
        class_3222 sender = server.method_3760().method_14602(client.field_1724.method_5667());
        NetworkRegistry.deliver(payload, false, sender, server.method_30611());
        for (class_8710 p : more) NetworkRegistry.deliver(p, false, sender, server.method_30611());
    }
}
