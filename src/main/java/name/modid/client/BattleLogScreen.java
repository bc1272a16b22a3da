/*
 * Takes a snapshot of BattleLogger.listLogs when the screen is built, so logs saved while it is
 * open appear only after reopening. shownLines switches between two modes: when null, file names
 * are listed in cyan; otherwise the chosen file's lines are shown in grey. Rows are 12 pixels
 * apart starting at y 24, and drawing stops at the last row that fits the screen height.
 */
package name.modid.client;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import name.modid.CobblemonBattleInfoClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Lists the saved battle logs, newest first; clicking one shows its lines, and another click goes back.
 */
public class BattleLogScreen extends Screen {

    private static final int TOP = 24;
    private static final int ROW_HEIGHT = 12;

    private final List<Path> logs = BattleLogger.listLogs();
    private List<String> shownLines;

    private BattleLogScreen() {
        super(Component.literal("Battle Logs"));
    }

    public static void open() {
        Minecraft.getInstance().setScreen(new BattleLogScreen());
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Example: a click at y 50 gives floor(26 / 12) = row 2, the third log. A click above TOP
        // gives a negative row and opens nothing.
        int row = (int) Math.floor((mouseY - TOP) / ROW_HEIGHT);
        if (shownLines != null) {
            shownLines = null;
        } else if (row >= 0 && row < logs.size()) {
            try {
                shownLines = Files.readAllLines(logs.get(row));
            } catch (IOException e) {
                CobblemonBattleInfoClient.LOGGER.warn("Could not read {}", logs.get(row));
            }
        }
        return true;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawString(font, title.getString(), width / 2 - font.width(title.getString()) / 2, 8, 0xFFFFFFFF);
        List<String> rows = shownLines != null ? shownLines : logs.stream().map(log -> log.getFileName().toString()).toList();
        if (rows.isEmpty()) {
            graphics.drawString(font, "No battle logs yet", 8, TOP, 0xFFAAAAAA);
        }
        for (int i = 0; i < rows.size() && TOP + (i + 1) * ROW_HEIGHT <= height; i++) {
            graphics.drawString(font, rows.get(i), 8, TOP + i * ROW_HEIGHT, shownLines != null ? 0xFFDDDDDD : 0xFF55FFFF);
        }
    }
}
