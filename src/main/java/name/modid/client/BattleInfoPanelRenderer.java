/*
 * Each HUD frame while a battle is open, draws side 1 from the left edge and side 2 right-aligned,
 * one row per actor stacked downward from PANEL_Y. Ball ids for each actor come from
 * TeamBallClientData, keyed by actor UUID, and become item textures in the id's namespace. Icons
 * are drawn through EntryHazardRenderer.renderIcon at the battle opacity, and at half that opacity
 * for slots TeamBallClientData marks as fainted.
 */
package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.*;

import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.net.TeamBallClientData;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Shows each side's team as a row of the balls its Pokémon were caught in, fainted ones dimmed. While
 * the server hides opponents' ball types, the opponent's row is drawn as plain Poké Balls.
 */
public class BattleInfoPanelRenderer {

    private static final int BALL_SPACING = 18;
    private static final int PANEL_Y = 120;
    private static final ResourceLocation PLAIN_BALL = ballTexture("cobblemon:poke_ball");

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("BattleInfoPanelRenderer initialized");
    }

    private static ResourceLocation ballTexture(String ballId) {
        ResourceLocation ball = ResourceLocation.parse(ballId);
        // Example: "cobblemon:great_ball" becomes
        // cobblemon:textures/item/poke_balls/great_ball.png.
        return ResourceLocation.fromNamespaceAndPath(ball.namespace(), "textures/item/poke_balls/" + ball.getPath() + ".png");
    }

    private static void render(GuiGraphics gui) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        renderSide(gui, battle.getSide1(), false, screenWidth);
        renderSide(gui, battle.getSide2(), true, screenWidth);
    }

    private static void renderSide(GuiGraphics gui, ClientBattleSide side, boolean opponent, int screenWidth) {
        float opacity = BattleOpacityHelper.getBattleOpacity();
        int y = PANEL_Y;
        for (ClientBattleActor actor : side.getActors()) {
            List<String> team = TeamBallClientData.getTeam(actor.getUuid());
            // Opponent rows end 4 pixels from the right edge: a six-ball team on a 400-wide screen
            // starts at 400 - 4 - 108 = 288.
            int x = opponent ? screenWidth - 4 - team.size() * BALL_SPACING : 4;
            for (int i = 0; i < team.size(); i++) {
                // The hide option is read for every icon, so a new sync takes effect on the next
                // frame.
                ResourceLocation texture = opponent && ServerConfigHolder.isHideOpponentPokeballTypes() ? PLAIN_BALL : ballTexture(team.get(i));
                float alpha = TeamBallClientData.isFainted(actor.getUuid(), i) ? opacity * 0.5f : opacity;
                EntryHazardRenderer.renderIcon(gui, texture, x + i * BALL_SPACING, y, alpha);
            }
            y += BALL_SPACING;
        }
    }
}
