package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.battle.ClientBattle;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

/**
 * Renders entry hazard icons for each side in battle.
 *
 * Shows:
 * - Stealth Rock (rock icon)
 * - Spikes (one icon per layer, up to 3)
 * - Toxic Spikes (one icon per layer, up to 2)
 * - Sticky Web (colored text, no texture)
 */
public class EntryHazardRenderer {

    // Texture resource locations
    private static final ResourceLocation TEXTURE_STEALTH_ROCK =
            ResourceLocation.parse("cobblemon-battle-extras:textures/gui/stealth_rock.png");
    private static final ResourceLocation TEXTURE_SPIKES =
            ResourceLocation.parse("cobblemon-battle-extras:textures/gui/spikes.png");
    private static final ResourceLocation TEXTURE_TOXIC_SPIKES =
            ResourceLocation.parse("cobblemon-battle-extras:textures/gui/toxic_spikes.png");

    // Sticky web uses colored text (light yellow)
    private static final int COLOR_STICKY_WEB = 0xFFFFFF80;
    private static final String SYMBOL_STICKY_WEB = "\u25ce";

    // Icon size in pixels
    private static final int ICON_SIZE = 16;
    /**
     * Used only as the vertical gap between rows. The horizontal gap between icons in a row is a
     * literal 2 and does not follow this constant.
     */
    private static final int ICON_SPACING = 2;

    public static void init() {
        Services.EVENTS.registerHudRender((gui, tickDelta) -> {
            // Throwables are swallowed, so a failing frame draws no hazards.
            try { render(gui); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("EntryHazardRenderer initialized");
    }

    private static void render(GuiGraphics gui) {
        // Check if entry hazards rendering is enabled
        if (!BattleExtrasConfig.isEntryHazardsEnabled()) {
            return;
        }

        // Check if we're in battle
        ClientBattle battle = CobblemonClient.INSTANCE.getBattle();
        if (battle == null) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        int screenWidth = mc.getWindow().getGuiScaledWidth();
        mc.getWindow().getGuiScaledHeight();

        // Get current opacity for fading with UI
        float opacity = BattleOpacityHelper.getBattleOpacity();

        // Get hazard data - keys are "Stealth Rock", "Spikes", etc.
        Map<String, Integer> playerHazards = BattleMessageSubscriber.getHazardsForSide("player");
        // Either map may be null or empty. renderHazards then draws nothing for that side.
        Map<String, Integer> opponentHazards = BattleMessageSubscriber.getHazardsForSide("opponent");

        // Player hazards on left side
        int playerX = 70;  // Offset from left edge
        int playerY = 45;
        // Fixed offsets in scaled pixels, independent of screen height.
        renderHazards(gui, mc, playerHazards, playerX, playerY, false, opacity);

        // Opponent hazards on right side - we'll right-align them
        int opponentX = screenWidth - 70;  // Offset from right edge
        // For the opponent, x is the right edge, so icons end 70 pixels from the screen's right
        // side.
        int opponentY = 45;
        renderHazards(gui, mc, opponentHazards, opponentX, opponentY, true, opacity);
    }

    /**
     * Renders all hazards for one side.
     *
     * @param gui The GUI graphics context
     * @param mc Minecraft instance
     * @param hazards Map of hazard name to stack count (e.g., "Stealth Rock", "Spikes")
     * @param x X position (left edge for player, right edge for opponent)
     * @param y Y position (top of icons)
     * @param alignRight True to align icons from the right edge (for opponent side)
     * @param opacity Current opacity for fading
     */
    private static void renderHazards(GuiGraphics gui, Minecraft mc, Map<String, Integer> hazards, int x, int y,
                                       boolean alignRight, float opacity) {
        if (hazards == null || hazards.isEmpty()) {
            return;
        }

        // Rows stack downward at 18 pixels each (16 + 2). Absent hazards take no row. Example:
        // Stealth Rock plus Sticky Web puts the web row at y + 18.
        int offsetY = 0;

        // Stealth Rock
        Integer stealthRock = hazards.get("Stealth Rock");
        if (stealthRock != null && stealthRock > 0) {
            int drawX = alignRight ? x - ICON_SIZE : x;
            renderIcon(gui, TEXTURE_STEALTH_ROCK, drawX, y + offsetY, opacity);
            offsetY += ICON_SIZE + ICON_SPACING;
        }

        // Spikes (show up to 3 as icons)
        Integer spikes = hazards.get("Spikes");
        if (spikes != null && spikes > 0) {
            // The count is capped for display. For example, 5 layers draw 3 icons.
            int iconCount = Math.min(spikes, 3);
            // Example: 3 icons give 3 * 16 + 2 * 2 = 52. Right-aligned at x = 410, the row starts
            // at 358.
            int totalWidth = iconCount * ICON_SIZE + (iconCount - 1) * 2;
            int startX = alignRight ? x - totalWidth : x;

            for (int i = 0; i < iconCount; i++) {
                int iconX = startX + i * (ICON_SIZE + 2);
                renderIcon(gui, TEXTURE_SPIKES, iconX, y + offsetY, opacity);
            }
            offsetY += ICON_SIZE + ICON_SPACING;
        }

        // Toxic Spikes (show up to 2 as icons)
        Integer toxicSpikes = hazards.get("Toxic Spikes");
        if (toxicSpikes != null && toxicSpikes > 0) {
            int iconCount = Math.min(toxicSpikes, 2);
            int totalWidth = iconCount * ICON_SIZE + (iconCount - 1) * 2;
            int startX = alignRight ? x - totalWidth : x;

            for (int i = 0; i < iconCount; i++) {
                int iconX = startX + i * (ICON_SIZE + 2);
                renderIcon(gui, TEXTURE_TOXIC_SPIKES, iconX, y + offsetY, opacity);
            }
            offsetY += ICON_SIZE + ICON_SPACING;
        }

        // Sticky Web (use symbol since it doesn't have a texture)
        Integer stickyWeb = hazards.get("Sticky Web");
        // Any positive count draws a single line.
        if (stickyWeb != null && stickyWeb > 0) {
            // Draw web symbol with opacity
            String text = SYMBOL_STICKY_WEB + " Web";
            int color = BattleOpacityHelper.applyOpacity(COLOR_STICKY_WEB, opacity);
            int drawX = alignRight ? x - mc.font.width(text) : x;
            // Right-aligned by measured text width. The +4 moves the text down inside the 16-pixel
            // row.
            gui.drawString(mc.font, text, drawX, y + offsetY + 4, color, true); // with shadow
            offsetY += ICON_SIZE + ICON_SPACING;
        }
    }

    /**
     * Renders a single hazard icon with opacity.
     */
    static void renderIcon(GuiGraphics gui, ResourceLocation texture, int x, int y, float opacity) {
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // Apply opacity
        float alpha = opacity;
        // The shader colour's alpha multiplies the texture alpha. Blending stays enabled after
        // this method returns, and only the colour is reset.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha);

        // Draws the whole 16x16 texture from UV 0,0 at ICON_SIZE.
        gui.blit(texture, x, y, 0.0f, 0.0f, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);

        // Reset color
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
