/*
 * Each frame takes at most the six newest lines from EnhancedBattleLogWidget and, while XPTracker
 * counts a battle as running, draws them in a box anchored to the bottom-right corner, with
 * colours passed through the battle opacity.
 */
package name.modid.client.battlelog;

import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.BattleOpacityHelper;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Draws the latest lines of the enhanced battle log in a box at the bottom right, during a battle and
 * for the short time after it in which experience arrives.
 */
public class EnhancedBattleLogRenderer {

    private static final int MAX_LINES = 6;
    private static final int WIDTH = 160;
    private static final int LINE_HEIGHT = 10;

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("EnhancedBattleLogRenderer initialized");
    }

    private static void render(GuiGraphics gui) {
        List<String> lines = EnhancedBattleLogWidget.getLatestLines(MAX_LINES);
        // isInBattle stays true for 200 ticks after a battle ends, so experience lines added in
        // that window are still shown.
        if (!XPTracker.isInBattle() || lines.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        float opacity = BattleOpacityHelper.getBattleOpacity();
        // Leaves a 4-pixel margin between the box and the right edge.
        int x = mc.getWindow().getGuiScaledWidth() - WIDTH - 4;
        // Places the box so that its bottom (y, plus ten per line, plus 4) sits 4 pixels above the
        // screen bottom: with 6 lines on a 270-high screen, y is 202 and the box ends at 266.
        int y = mc.getWindow().getGuiScaledHeight() - lines.size() * LINE_HEIGHT - 8;
        gui.fill(x, y, x + WIDTH, y + lines.size() * LINE_HEIGHT + 4, BattleOpacityHelper.applyOpacity(0x90000000, opacity));
        for (int i = 0; i < lines.size(); i++) {
            gui.drawString(mc.font, lines.get(i), x + 3, y + 3 + i * LINE_HEIGHT, BattleOpacityHelper.applyOpacity(0xFFFFFFFF, opacity), false);
        }
    }
}
