// Stand-in for the game's GameProfileCache (Mojang name), intermediary net.minecraft.class_3312.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

/** The names of players seen so far, by uuid, kept in a JSON file. */
public class class_3312 {
    private final Path file;
    private final Map<UUID, String> names = new LinkedHashMap<>();

    /** Stand-in own: reads the file when present. */
    public class_3312(Path file) {
        this.file = file;
        if (Files.exists(file)) {
            try {
                Map<String, String> saved = new Gson().fromJson(Files.readString(file), new TypeToken<Map<String, String>>() {}.getType());
                saved.forEach((id, name) -> names.put(UUID.fromString(id), name));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Optional<GameProfile> method_14512(UUID id) {
        return Optional.ofNullable(names.get(id)).map(name -> new GameProfile(id, name));
    }

    /** Stand-in own (Mojang name add). */
    public void add(GameProfile profile) {
        names.put(profile.getId(), profile.getName());
    }

    /** Stand-in own (Mojang name save). */
    public void save() {
        Map<String, String> out = new LinkedHashMap<>();
        names.forEach((id, name) -> out.put(id.toString(), name));
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(out));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
