// Stand-in for the game's PlayerList (Mojang name), intermediary net.minecraft.class_3324.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import dev.architectury.event.events.common.PlayerEvent;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

/** The online players; each one's state is kept at <world>/playerdata/<uuid>.json between sessions. */
public class class_3324 {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private final MinecraftServer server;
    private final List<class_3222> players = new ArrayList<>();

    /** Stand-in own. */
    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public List<class_3222> method_14571() {
        return players;
    }

    @Nullable
    public class_3222 method_14602(UUID id) {
        for (class_3222 p : players) if (p.method_5667().equals(id)) return p;
        return null;
    }

    /** Stand-in own (Mojang name placeNewPlayer): restores the saved state, then the player enters its level. */
    public void placeNewPlayer(class_3222 player) {
        load(player);
        players.add(player);
        player.method_51469().method_8649(player);
    }

    /** Stand-in own (Mojang name remove): Architectury's PLAYER_QUIT fires, the state is saved, the player leaves. */
    public void remove(class_3222 player) {
        PlayerEvent.PLAYER_QUIT.invoker().quit(player);
        save(player);
        player.method_51469().removeEntity(player);
        players.remove(player);
    }

    /**
     * Stand-in own (Mojang name respawn): a new player object at the overworld spawn replaces the old one; it gets
     * the attachments (after a death only the copy-on-death ones) and its client moves to that level. Fabric's
     * AFTER_RESPAWN and Architectury's PLAYER_RESPAWN fire.
     */
    public class_3222 respawn(class_3222 old, boolean keepAll) {
        class_1297.class_5529 reason = keepAll ? class_1297.class_5529.CHANGED_DIMENSION : class_1297.class_5529.KILLED;
        old.method_51469().removeEntity(old);
        players.remove(old);
        class_3218 level = server.method_30002();
        class_3222 fresh = new class_3222(server, level, old.method_7334());
        fresh.copyAttachmentsFrom(old, !keepAll);
        fresh.copyDataAttachmentsFrom(old, !keepAll);
        class_2338 spawn = level.method_43126();
        fresh.moveTo(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        old.field_13987.field_14140 = fresh;
        fresh.field_13987 = old.field_13987;
        players.add(fresh);
        level.method_8649(fresh);
        fresh.field_13987.deliver(new class_3244.Respawn(level.method_27983()));
        ServerPlayerEvents.AFTER_RESPAWN.invoker().afterRespawn(old, fresh, keepAll);
        PlayerEvent.PLAYER_RESPAWN.invoker().respawn(fresh, keepAll, reason);
        return fresh;
    }

    /** Stand-in own (Mojang name broadcastSystemMessage). */
    public void broadcastSystemMessage(class_2561 message, boolean overlay) {
        players.forEach(p -> p.method_7353(message, overlay));
    }

    /** Stand-in own (Mojang name saveAll). */
    public void saveAll() {
        players.forEach(this::save);
    }

    private Path file(class_3222 player) {
        return server.getWorldPath().resolve("playerdata").resolve(player.method_5667() + ".json");
    }

    /** Stand-in own (Mojang name save): level, position, health, inventory and the persistent attachments (Fabric's and NeoForge's). */
    public void save(class_3222 player) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("level", player.method_37908().method_27983().method_29177().toString());
        out.put("pos", List.of(player.method_23317(), player.method_23318(), player.method_23321()));
        out.put("rot", List.of(player.method_36454(), player.method_36455()));
        out.put("health", player.getHealth());
        List<Object> items = new ArrayList<>();
        class_1661 inv = player.method_31548();
        for (int i = 0; i < inv.getContainerSize(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (!stack.method_7960()) items.add(Map.of("slot", i,
                    "id", class_7923.field_41178.method_10221(stack.method_7909()).toString(), "count", stack.getCount()));
        }
        out.put("inventory", items);
        out.put("attachments", player.writeAttachments());
        out.put("data", player.writeDataAttachments());
        try {
            Files.createDirectories(file(player).getParent());
            Files.writeString(file(player), GSON.toJson(out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stand-in own (Mojang name load): restores what save wrote; a level that no longer exists means the overworld spawn. */
    @SuppressWarnings("unchecked")
    public void load(class_3222 player) {
        class_3218 overworld = server.method_30002();
        class_2338 spawn = overworld.method_43126();
        player.moveTo(spawn.method_10263() + 0.5, spawn.method_10264(), spawn.method_10260() + 0.5, 0.0F, 0.0F);
        Path file = file(player);
        if (!Files.exists(file)) return;
        Map<String, Object> in;
        try {
            in = GSON.fromJson(Files.readString(file), Map.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        class_3218 level = server.method_3847(class_5321.method_29179(class_7924.field_41223, class_2960.method_60654((String) in.get("level"))));
        if (level != null) {
            List<Number> pos = (List<Number>) in.get("pos");
            List<Number> rot = (List<Number>) in.get("rot");
            player.setLevel(level);
            player.moveTo(pos.get(0).doubleValue(), pos.get(1).doubleValue(), pos.get(2).doubleValue(),
                    rot.get(0).floatValue(), rot.get(1).floatValue());
        }
        player.setHealth(((Number) in.get("health")).floatValue());
        for (Map<String, Object> item : (List<Map<String, Object>>) in.get("inventory")) {
            class_1792 it = class_7923.field_41178.method_10223(class_2960.method_60654((String) item.get("id")));
            player.method_31548().method_5447(((Number) item.get("slot")).intValue(), new class_1799(it, ((Number) item.get("count")).intValue()));
        }
        player.readAttachments((Map<String, Object>) in.get("attachments"));
        player.readDataAttachments((Map<String, Object>) in.get("data"));
    }
}
