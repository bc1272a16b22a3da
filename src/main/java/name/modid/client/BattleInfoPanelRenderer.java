package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.cobblemon.mod.common.client.battle.ClientBattleActor;
import com.mojang.blaze3d.systems.RenderSystem;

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

    private static final int BALL_SIZE = 8;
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
        return ResourceLocation.fromNamespaceAndPath(ball.namespace(), "textures/item/poke_balls/" + ball.getPath() + ".png");
    }

    private static void render(GuiGraphics gui) {
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }
        int screenWidth = Minecraft.getInstance().getWindow().getGuiScaledWidth();
        float opacity = BattleOpacityHelper.getBattleOpacity();
        int y = PANEL_Y;
        for (ClientBattleActor actor : battle.getSide1().getActors()) {
            renderTeam(gui, actor, 4, y, false, opacity);
            y += BALL_SIZE + 2;
        }
        y = PANEL_Y;
        for (ClientBattleActor actor : battle.getSide2().getActors()) {
            int width = TeamBallClientData.getTeam(actor.getUuid()).size() * (BALL_SIZE + 1);
            renderTeam(gui, actor, screenWidth - 4 - width, y, ServerConfigHolder.isHideOpponentPokeballTypes(), opacity);
            y += BALL_SIZE + 2;
        }
    }

    private static void renderTeam(GuiGraphics gui, ClientBattleActor actor, int x, int y, boolean hideBalls, float opacity) {
        List<String> team = TeamBallClientData.getTeam(actor.getUuid());
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        for (int i = 0; i < team.size(); i++) {
            ResourceLocation texture = hideBalls ? PLAIN_BALL : ballTexture(team.get(i));
            boolean fainted = TeamBallClientData.isFainted(actor.getUuid(), i);
            RenderSystem.setShaderTexture(0, texture);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, fainted ? opacity * 0.5f : opacity);
            gui.blit(texture, x + i * (BALL_SIZE + 1), y, 0.0f, 0.0f, BALL_SIZE, BALL_SIZE, BALL_SIZE, BALL_SIZE);
        }
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
