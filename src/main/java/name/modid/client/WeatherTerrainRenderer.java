/*
 * Writes the current weather and terrain near the top of the screen, each as a centered line, and
 * only while a battle is active. The values come from BattleMessageSubscriber, and a null value
 * means that line is skipped.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Shows the current weather and terrain at the top of the screen during battle.
 */
public class WeatherTerrainRenderer {

    private static final int COLOR_WEATHER = 0xFF88CCFF;
    private static final int COLOR_TERRAIN = 0xFF88FF88;

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("WeatherTerrainRenderer initialized");
    }

    private static void render(GuiGraphics gui) {
        if (CobblemonClient.INSTANCE.getBattle() == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        float opacity = BattleOpacityHelper.getBattleOpacity();
        int centerX = mc.getWindow().getGuiScaledWidth() / 2;
        int y = 14;
        // Labels and values alternate, so the loop steps by two and reads each value at i + 1.
        String[] lines = {"Weather: ", BattleMessageSubscriber.getWeather(), "Terrain: ", BattleMessageSubscriber.getTerrain()};
        for (int i = 0; i < lines.length; i += 2) {
            if (lines[i + 1] != null) {
                String text = lines[i] + lines[i + 1];
                int color = i == 0 ? COLOR_WEATHER : COLOR_TERRAIN;
                // Centering subtracts half the text width: with centerX 480 and a text width of
                // 100, the text starts at 430.
                gui.drawString(mc.font, text, centerX - mc.font.width(text) / 2, y, BattleOpacityHelper.applyOpacity(color, opacity), true);
                // y advances only for a drawn line, so the terrain line moves up to y 14 when
                // there is no weather.
                y += 10;
            }
        }
    }
}
