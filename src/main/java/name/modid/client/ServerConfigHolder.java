/*
 * Client-side copy of the two server options, which updateFromServer overwrites together and the
 * renderers read statically. Until the first sync it reports the defaults: ball types not hidden
 * and speed 1.0.
 */
package name.modid.client;

/**
 * The server's options as last synced to this client.
 */
public class ServerConfigHolder {

    private static boolean hideOpponentPokeballTypes = false;
    private static float battleSpeedMultiplier = 1.0f;

    public static void updateFromServer(boolean hideOpponentPokeballTypes, float battleSpeedMultiplier) {
        ServerConfigHolder.hideOpponentPokeballTypes = hideOpponentPokeballTypes;
        ServerConfigHolder.battleSpeedMultiplier = battleSpeedMultiplier;
    }

    public static boolean isHideOpponentPokeballTypes() {
        return hideOpponentPokeballTypes;
    }

    public static float getBattleSpeedMultiplier() {
        return battleSpeedMultiplier;
    }
}
