package name.modid.client;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import name.modid.CobblemonBattleExtras;
import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.apache.maven.artifact.versioning.ComparableVersion;

/**
 * Looks up the newest released version in the background and tells the player once, on joining a
 * world, when it is newer than the installed one. The system property
 * {@code cobblemon_battle_extras.updateUrl} points the check at another server.
 */
public class UpdateChecker {

    private static final String DEFAULT_URL = "https://api.modrinth.com/v2/project/cobblemon-battle-extras/version";

    private static CompletableFuture<String> latestVersion = CompletableFuture.completedFuture(null);
    private static boolean notified = false;

    public static void init() {
        notified = false;
        latestVersion = CompletableFuture.supplyAsync(UpdateChecker::fetchLatestVersion);
    }

    /**
     * @return the newest version listed, or null when the server can't be read
     */
    private static String fetchLatestVersion() {
        String url = System.getProperty("cobblemon_battle_extras.updateUrl", DEFAULT_URL);
        try {
            HttpRequest request = HttpRequest.newBuilder(URI.create(url)).timeout(Duration.ofSeconds(10)).build();
            String body = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
            String newest = null;
            for (JsonElement version : JsonParser.parseString(body).getAsJsonArray()) {
                String number = version.getAsJsonObject().get("version_number").getAsString();
                if (newest == null || new ComparableVersion(number).compareTo(new ComparableVersion(newest)) > 0) {
                    newest = number;
                }
            }
            return newest;
        } catch (Exception e) {
            CobblemonBattleInfoClient.LOGGER.warn("Update check failed: {}", e.toString());
            return null;
        }
    }

    public static void onPlayerJoin() {
        latestVersion.thenAccept(latest -> {
            String current = Services.PLATFORM.getModVersion(CobblemonBattleExtras.MOD_ID);
            Minecraft mc = Minecraft.getInstance();
            synchronized (UpdateChecker.class) {
                if (latest == null || notified || mc.player == null
                        || new ComparableVersion(latest).compareTo(new ComparableVersion(current)) <= 0) {
                    return;
                }
                notified = true;
            }
            mc.player.displayClientMessage(Component.literal(
                    "[Cobblemon Battle Extras] Version " + latest + " is available (you have " + current + ")."), false);
        });
    }
}
