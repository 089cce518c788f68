// Our own tooling (stands in for nothing): starts the mod as the Fabric loader would, on an integrated server with one player.
package standin.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1132;
import net.minecraft.class_310;
import net.minecraft.class_3222;

public final class FabricLauncher {
    public static final UUID PLAYER_ID = UUID.fromString("8a7f3c2e-5b1d-4e6f-9a0b-1c2d3e4f5a6b");
    private static class_1132 server;
    private static class_310 client;
    private static class_3222 player;

    private FabricLauncher() {}

    public static class_1132 server() { return server; }
    public static class_310 client() { return client; }
    public static class_3222 player() { return player; }

    public static void main(String[] args) throws Exception {
        start(Path.of(args.length > 0 ? args[0] : "world"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) server.tickServer();
        stop();
    }

    /** Runs the mod's entrypoints (once per process), starts the server on {@code world} and logs the player in. */
    public static void start(Path world) throws Exception {
        if (client == null) {
            client = new class_310();
            for (Object entry : entrypoints("main")) ((ModInitializer) entry).onInitialize();
            for (Object entry : entrypoints("client")) ((ClientModInitializer) entry).onInitializeClient();
        }
        server = new class_1132(world);
        client.setSingleplayerServer(server);
        server.startServer();
        // The client connects before the join events fire, so what they send reaches it.
        player = server.joinPlayer(new GameProfile(PLAYER_ID, "Player"), p -> {
            ClientPlayNetworking.setConnection(p);
            client.joinLevel(p);
        });
        System.out.println("Player " + player.method_7334().getName() + " is in " + player.method_37908().method_27983().method_29177());
    }

    /** Stops the server (saving everything) and disconnects the client. */
    public static void stop() {
        client.leaveLevel();
        ClientPlayNetworking.setConnection(null);
        server.stopServer();
        System.out.println("Server stopped, world saved in " + server.getWorldPath());
        server = null;
        player = null;
    }

    /** New instances of the classes fabric.mod.json files on the class path name under entrypoints.{@code kind}. */
    private static List<Object> entrypoints(String kind) throws Exception {
        List<Object> out = new ArrayList<>();
        for (URL url : Collections.list(FabricLauncher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) continue;
                for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                    String name = e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString();
                    out.add(Class.forName(name).getDeclaredConstructor().newInstance());
                }
            }
        }
        return out;
    }
}
