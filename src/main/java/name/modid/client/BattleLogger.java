/*
 * Writes one text file per finished battle into battle_logs, inside a cobblemon_battle_extras
 * folder under the platform config folder, and lists those files for BattleLogScreen. File names
 * begin with a zero-padded timestamp, so sorting the names in reverse puts the newest first.
 * Failures are logged as warnings rather than thrown.
 */
package name.modid.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

/**
 * Saves each finished battle's message lines to a text file under the config folder.
 */
public class BattleLogger {

    private static final DateTimeFormatter FILE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss-SSS");

    public static void init() {
        CobblemonBattleInfoClient.debug("Battle logs are kept in {}", logDir());
    }

    public static Path logDir() {
        return Services.PLATFORM.getConfigDir().resolve("cobblemon_battle_extras").resolve("battle_logs");
    }

    /** Writes the lines to a new file named after the time; a second one in the same millisecond is numbered. */
    public static void onBattleEnd(List<String> lines) {
        try {
            Files.createDirectories(logDir());
            String name = "battle_" + LocalDateTime.now().format(FILE_TIME);
            Path file = logDir().resolve(name + ".txt");
            // If the timestamped name is taken, the loop tries name_2.txt, then name_3.txt and so
            // on until it finds a free name.
            for (int n = 2; Files.exists(file); n++) {
                file = logDir().resolve(name + "_" + n + ".txt");
            }
            Files.write(file, lines);
            CobblemonBattleInfoClient.debug("Battle log saved to {}", file);
        } catch (IOException e) {
            CobblemonBattleInfoClient.LOGGER.warn("Could not save battle log", e);
        }
    }

    /** The saved logs, newest first. */
    public static List<Path> listLogs() {
        if (!Files.isDirectory(logDir())) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(logDir())) {
            // Only .txt files count. Because '_' sorts after '.', a numbered duplicate such as
            // name_2.txt comes before name.txt in reversed order, matching its later save.
            return files.filter(f -> f.getFileName().toString().endsWith(".txt"))
                    .sorted(Comparator.comparing((Path f) -> f.getFileName().toString()).reversed())
                    .toList();
        } catch (IOException e) {
            CobblemonBattleInfoClient.LOGGER.warn("Could not list battle logs", e);
            return List.of();
        }
    }
}
