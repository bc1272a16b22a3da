/*
 * Keeps the client options in one static instance, loaded from and saved to
 * cobblemon_battle_extras.json in the platform config folder using the server config's JSON
 * helpers. The static getters read the current instance, so after a load they return the new
 * values without callers holding references.
 */
package name.modid.client;

import java.nio.file.Path;

import name.modid.BattleExtrasServerConfig;
import name.modid.platform.Services;

/**
 * Client options, kept as JSON in the config folder.
 */
public class BattleExtrasConfig {

    private static BattleExtrasConfig instance = new BattleExtrasConfig();

    public float battleAnimationSpeed = 1.0f;
    public boolean entryHazardsEnabled = true;
    public boolean controllerNavigationEnabled = true;

    private static Path file() {
        return Services.PLATFORM.getConfigDir().resolve("cobblemon_battle_extras.json");
    }

    /**
     * Loads the file, or the defaults when it is missing or unreadable.
     */
    public static void load() {
        BattleExtrasConfig loaded = BattleExtrasServerConfig.readJson(file(), BattleExtrasConfig.class);
        // The class has a no-argument constructor, so Gson leaves any field missing from the file
        // at its declared default.
        instance = loaded != null ? loaded : new BattleExtrasConfig();
    }

    public static void save() {
        BattleExtrasServerConfig.writeJson(file(), instance);
    }

    public static BattleExtrasConfig get() {
        return instance;
    }

    public static float getBattleAnimationSpeed() {
        return instance.battleAnimationSpeed;
    }

    public static boolean isEntryHazardsEnabled() {
        return instance.entryHazardsEnabled;
    }

    public static boolean isControllerNavigationEnabled() {
        return instance.controllerNavigationEnabled;
    }
}
