/*
 * Registers a HUD hook that draws a centred two-line box while a battle is open and
 * BattleMessageSubscriber still reports an announced ability. The box is as wide as the longer
 * name plus 4 pixels of padding on each side. The backdrop and both lines take the current battle
 * opacity. Any exception while drawing is swallowed so the rest of the HUD keeps rendering.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Shows a box naming the Pokémon and its ability for a few seconds after the ability is announced.
 */
public class AbilityPopupRenderer {

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("AbilityPopupRenderer initialized");
    }

    private static void render(GuiGraphics gui) {
        String pokemon = BattleMessageSubscriber.getAbilityPokemon();
        if (CobblemonClient.INSTANCE.getBattle() == null || pokemon == null) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        float opacity = BattleOpacityHelper.getBattleOpacity();
        String ability = BattleMessageSubscriber.getAbilityName();
        // Example: names 50 and 70 pixels wide give a 78-pixel box, which starts at x 121 on a
        // 320-wide screen.
        int width = Math.max(mc.font.width(pokemon), mc.font.width(ability)) + 8;
        int x = (mc.getWindow().getGuiScaledWidth() - width) / 2;
        int y = 40;
        gui.fill(x, y, x + width, y + 24, BattleOpacityHelper.applyOpacity(0xC0000000, opacity));
        gui.drawString(mc.font, pokemon, x + 4, y + 3, BattleOpacityHelper.applyOpacity(0xFFFFFFFF, opacity), true);
        gui.drawString(mc.font, ability, x + 4, y + 13, BattleOpacityHelper.applyOpacity(0xFFFFCC55, opacity), true);
    }
}
