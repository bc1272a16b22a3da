/*
 * Each HUD frame while a battle is open, takes the active Pokémon rows from TypeIconRenderer and
 * looks up the stages BattleMessageSubscriber parsed, keyed by side and species name. The text
 * sits at the fourth icon slot of each row. It is left-aligned for the player and right-aligned to
 * that slot's edge for the opponent, so it lines up with the type icons. Rows whose stages are all
 * zero are skipped.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattlePokemon;

import java.util.List;
import java.util.StringJoiner;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Shows each active Pokémon's changed stat stages (e.g. "Atk +2 Def -1") beside its type icons.
 */
public class StatStageRenderer {

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("StatStageRenderer initialized");
    }

    private static void render(GuiGraphics gui) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        renderSide(gui, TypeIconRenderer.activePokemon(battle.getSide1()), "player");
        renderSide(gui, TypeIconRenderer.activePokemon(battle.getSide2()), "opponent");
    }

    private static void renderSide(GuiGraphics gui, List<ClientBattlePokemon> active, String side) {
        Minecraft mc = Minecraft.getInstance();
        boolean opponent = side.equals("opponent");
        for (int row = 0; row < active.size(); row++) {
            StringJoiner text = new StringJoiner(" ");
            BattleMessageSubscriber.getStatStages(side, active.get(row).getSpecies().getName()).forEach((stat, stage) -> {
                if (stage != 0) {
                    // Positive stages get an explicit plus, while negative ones already carry a
                    // minus: Atk 2 and Def -1 give "Atk +2 Def -1".
                    text.add(stat + (stage > 0 ? " +" : " ") + stage);
                }
            });
            if (text.length() == 0) {
                continue;
            }
            int x = TypeIconRenderer.iconX(opponent, 3, mc.getWindow().getGuiScaledWidth());
            // Example: an opponent slot at x 300 with 40-pixel text draws from 300 + 16 - 40 =
            // 276, ending at the slot's right edge.
            int drawX = opponent ? x + TypeIconRenderer.ICON_SIZE - mc.font.width(text.toString()) : x;
            int color = BattleOpacityHelper.applyOpacity(0xFFFFFF55, BattleOpacityHelper.getBattleOpacity());
            gui.drawString(mc.font, text.toString(), drawX, TypeIconRenderer.rowY(row) + 2, color, true);
        }
    }
}
