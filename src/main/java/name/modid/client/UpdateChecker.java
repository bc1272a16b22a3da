/*
 * init starts a background fetch and stores its future. onPlayerJoin attaches a callback to that
 * future, so the message still appears when the lookup finishes after the player has joined. The
 * newest version is read from the first element's version_number in a JSON array and compared with
 * the installed version using ComparableVersion ordering. The notified flag limits the chat
 * message to one per init.
 */
package name.modid.client;

import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.*;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import name.modid.CobblemonBattleExtras;
import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.apache.maven.artifact.versioning.ComparableVersion;

/**
 * Looks up the newest version in the background and tells the player once, on joining, when it is newer
 * than the installed one. The system property cobblemon_battle_extras.updateUrl points it elsewhere.
 */
public class UpdateChecker {

    private static final String DEFAULT_URL = "https://api.modrinth.com/v2/project/cobblemon-battle-extras/version";

    /**
     * Starts as an already-completed null, so a join before init does nothing.
     */
    private static CompletableFuture<String> latestVersion = CompletableFuture.completedFuture(null);
    private static boolean notified = false;

    public static void init() {
        notified = false;
        latestVersion = CompletableFuture.supplyAsync(UpdateChecker::fetchLatestVersion);
    }

    /** The newest version, listed first, or null when the server can't be read. */
    private static String fetchLatestVersion() {
        String url = System.getProperty("cobblemon_battle_extras.updateUrl", DEFAULT_URL);
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build();
            String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
            // Any failure, including an empty array or a missing field, lands in the catch and
            // yields null.
            return JsonParser.parseString(body).getAsJsonArray().get(0).getAsJsonObject().get("version_number").getAsString();
        } catch (Exception e) {
            CobblemonBattleInfoClient.LOGGER.warn("Update check failed: {}", e.toString());
            return null;
        }
    }

    public static void onPlayerJoin() {
        latestVersion.thenAccept(latest -> {
            String current = Services.PLATFORM.getModVersion(CobblemonBattleExtras.MOD_ID);
            Minecraft mc = Minecraft.getInstance();
            if (latest == null || notified || mc.player == null
                    || new ComparableVersion(latest).compareTo(new ComparableVersion(current)) <= 0) {
                return;
            }
            notified = true;
            mc.player.displayClientMessage(Component.literal(
                    "[Cobblemon Battle Extras] Version " + latest + " is available (you have " + current + ")."), false);
        });
    }
}
