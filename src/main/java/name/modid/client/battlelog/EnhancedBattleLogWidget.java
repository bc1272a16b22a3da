package name.modid.client.battlelog;

import java.util.ArrayList;
import java.util.List;

/**
 * The current battle's log lines and the experience lines that follow them, each with its colour.
 */
public class EnhancedBattleLogWidget {

    public record Line(String text, int color) {
    }

    private static final List<Line> LINES = new ArrayList<>();

    public static void init() {
        clear();
    }

    public static void addLine(String text, int color) {
        LINES.add(new Line(text, color));
    }

    /**
     * @return up to the given number of the newest lines, oldest first
     */
    public static List<Line> getLatestLines(int count) {
        return List.copyOf(LINES.subList(Math.max(0, LINES.size() - count), LINES.size()));
    }

    public static void clear() {
        LINES.clear();
    }
}
