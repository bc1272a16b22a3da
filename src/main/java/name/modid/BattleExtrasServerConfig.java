/*
 * Holds the server's options in one static instance, which load replaces wholesale and save writes
 * out as pretty-printed JSON under FILE_NAME in the given folder. readJson and writeJson are
 * shared helpers that the client config also uses. Both swallow their own failures: reading
 * returns null, and writing only logs a warning. get never returns null, because the instance
 * starts as defaults and load falls back to defaults.
 */
package name.modid;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Server-side options, kept as JSON in the server's config folder and synced to players.
 */
public class BattleExtrasServerConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "cobblemon_battle_extras_server.json";
    private static BattleExtrasServerConfig instance = new BattleExtrasServerConfig();

    public boolean hideOpponentPokeballTypes = false;
    public float battleSpeedMultiplier = 1.0f;

    public static BattleExtrasServerConfig get() {
        return instance;
    }

    public static void load(Path configDir) {
        BattleExtrasServerConfig loaded = readJson(configDir.resolve(FILE_NAME), BattleExtrasServerConfig.class);
        // Gson returns null for an empty file, so an empty file also falls back to defaults.
        instance = loaded != null ? loaded : new BattleExtrasServerConfig();
    }

    public static void save(Path configDir) {
        writeJson(configDir.resolve(FILE_NAME), instance);
    }

    /** The file's contents, or null when it is missing or unreadable. */
    public static <T> T readJson(Path file, Class<T> type) {
        try (Reader reader = Files.newBufferedReader(file)) {
            return GSON.fromJson(reader, type);
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeJson(Path file, Object value) {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(value));
        } catch (Exception e) {
            CobblemonBattleExtras.LOGGER.warn("Could not save {}", file, e);
        }
    }
}
