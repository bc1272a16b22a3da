/*
 * Each HUD frame, draws "Turn N" centred 4 pixels from the top, using the turn
 * BattleMessageSubscriber last parsed. Nothing shows outside a battle or before the first turn
 * line, since the count resets to 0.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Shows the current turn number at the top of the screen during battle.
 */
public class TurnCounterRenderer {

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("TurnCounterRenderer initialized");
    }

    private static void render(GuiGraphics gui) {
        int turn = BattleMessageSubscriber.getTurn();
        if (CobblemonClient.INSTANCE.getBattle() == null || turn <= 0) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        String text = "Turn " + turn;
        // Centred by halving both widths: a 40-pixel label on a 320-wide screen starts at 160 - 20
        // = 140.
        int x = mc.getWindow().getGuiScaledWidth() / 2 - mc.font.width(text) / 2;
        gui.drawString(mc.font, text, x, 4, BattleOpacityHelper.applyOpacity(0xFFFFFFFF, BattleOpacityHelper.getBattleOpacity()), true);
    }
}
