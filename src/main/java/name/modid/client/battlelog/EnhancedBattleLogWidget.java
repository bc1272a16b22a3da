package name.modid.client.battlelog;

import java.util.ArrayList;
import java.util.List;

/**
 * The current battle's log lines and the experience lines that follow them.
 */
public class EnhancedBattleLogWidget {

    private static final List<String> LINES = new ArrayList<>();

    public static void init() {
        clear();
    }

    public static void addLine(String text) {
        LINES.add(text);
    }

    /** Up to the given number of the newest lines, oldest first. */
    public static List<String> getLatestLines(int count) {
        // The result is a copy, so later additions don't change it. Asking for 6 of 10 lines
        // returns indices 4 to 9. Asking for more than exist returns every line.
        return List.copyOf(LINES.subList(Math.max(0, LINES.size() - count), LINES.size()));
    }

    public static void clear() {
        LINES.clear();
    }
}
