package name.modid.client;

import com.cobblemon.mod.common.client.CobblemonClient;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvents;

import org.lwjgl.glfw.GLFW;

/**
 * Renders a battle animation speed button in the battle GUI.
 *
 * Features:
 * - Cycles through: 1x → 2x → 3x → 4x → 1x
 * - Opacity follows the battle GUI's opacity.
 */
public class BattleSpeedButton {

    /**
     * Sizes are in GUI-scaled pixels.
     */
    private static final int BUTTON_WIDTH = 32;
    private static final int BUTTON_HEIGHT = 14;

    // Params for buttons in options wheel
    private static final int OPTION_ROOT_X = 32;
    /**
     * These describe Cobblemon's options panel layout and are used only to estimate fightButtonY.
     */
    private static final int OPTION_VERTICAL_OFFSET = 19;
    private static final int OPTION_BUTTON_WIDTH = 71;
    private static final int OPTION_BUTTON_HEIGHT = 23;
    private static final int OPTION_VERTICAL_SPACING = 4;

    private static int buttonX = 0;
    private static int buttonY = 0;
    private static boolean isHovered = false;

    private static boolean wasMouseDown = false;

    public static void init() {
        Services.EVENTS.registerHudRender((graphics, tickDelta) -> {
            // Throwables are swallowed, so a failing frame just draws nothing instead of escaping
            // the HUD callback.
            try { render(graphics); } catch (Throwable ignored) {}
        });
        CobblemonBattleInfoClient.debug("Battle speed button renderer initialized");
    }

    private static void render(GuiGraphics graphics) {

        // The button needs both an active battle and a screen whose class name contains
        // "BattleGUI".
        if (CobblemonClient.INSTANCE.getBattle() == null) return;
        Minecraft mc = Minecraft.getInstance();

        LocalPlayer player = mc.player;
        if (player == null) return;

        // Only show when BattleGUI is open
        if (mc.screen == null || !mc.screen.getClass().getName().contains("BattleGUI")) {
            return;
        }

        // Get scaled screen dimensions
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        int screenWidth = mc.getWindow().getGuiScaledWidth();

        // Get mouse position in scaled coordinates
        int mouseX = (int) (mc.mouseHandler.xpos() * screenWidth / mc.getWindow().getWidth());
        // Converts the raw window-pixel cursor into GUI-scaled coordinates. Example: window width
        // 1920, scaled width 480, cursor x 960 gives 240.
        int mouseY = (int) (mc.mouseHandler.ypos() * screenHeight / mc.getWindow().getHeight());

        // Position to the left of the root options panel
        // This is approximate - we want it roughly level with the top of the options
        int fightButtonY = screenHeight - OPTION_VERTICAL_OFFSET - (2 * (OPTION_BUTTON_HEIGHT + OPTION_VERTICAL_SPACING));

        // Example at scaled height 240: fightButtonY = 240 - 19 - 2 * (23 + 4) = 167, so buttonY =
        // 167 - 14 - 20 = 133. With x at -6, the leftmost 6 pixels lie off screen.
        buttonX = -6;
        buttonY = fightButtonY - BUTTON_HEIGHT - 20;

        // Check hover
        isHovered = mouseX >= buttonX && mouseX <= buttonX + BUTTON_WIDTH &&
                    mouseY >= buttonY && mouseY <= buttonY + BUTTON_HEIGHT;

        // Handle click
        handleInput(mc, mouseX, mouseY);

        // Get opacity of the battle GUI (1.0 if it can't be read)
        float opacity = BattleOpacityHelper.getBattleOpacity();

        // Background
        int bgColor = isHovered ? 0xCC333333 : 0xAA222222;
        // Scales only the alpha byte. For example, 0xCC at opacity 0.5 becomes 0x66.
        bgColor = BattleOpacityHelper.applyOpacity(bgColor, opacity);
        graphics.fill(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, bgColor);

        // Border
        int borderColor = isHovered ? 0xFFFFFFFF : 0xFF888888;
        borderColor = BattleOpacityHelper.applyOpacity(borderColor, opacity);
        // Four 1-pixel strips are drawn over the background's edges.
        graphics.fill(buttonX, buttonY, buttonX + BUTTON_WIDTH, buttonY + 1, borderColor);
        graphics.fill(buttonX, buttonY + BUTTON_HEIGHT - 1, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, borderColor);
        graphics.fill(buttonX, buttonY, buttonX + 1, buttonY + BUTTON_HEIGHT, borderColor);
        graphics.fill(buttonX + BUTTON_WIDTH - 1, buttonY, buttonX + BUTTON_WIDTH, buttonY + BUTTON_HEIGHT, borderColor);

        // Text based on speed
        float speed = BattleExtrasConfig.getBattleAnimationSpeed();
        String speedText = getSpeedText(speed);

        Font font = mc.font;
        int textWidth = font.width(speedText);
        // Integer division, so an odd leftover width puts the text one pixel left of centre.
        int textX = buttonX + (BUTTON_WIDTH - textWidth) / 2;
        int textY = buttonY + 3;

        // Color based on speed
        int textColor = getSpeedColor(speed);
        textColor = BattleOpacityHelper.applyOpacity(textColor, opacity);
        graphics.drawString(font, speedText, textX, textY, textColor, false);

        // Render tooltip if hovered
        if (isHovered) {
            renderTooltip(graphics, font, mouseX, mouseY);
        }
    }

    private static void renderTooltip(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        // Tooltip line 1: Client animation speed
        // Tooltip line 2: Server battle speed
        float serverSpeed = ServerConfigHolder.getBattleSpeedMultiplier();
        String serverSpeedText = getSpeedText(serverSpeed);

        String line1 = "Animation Speed (client-side)";
        String line2 = "Server Battle Speed: " + serverSpeedText;

        int tooltipWidth = Math.max(font.width(line1), font.width(line2)) + 8;
        int tooltipHeight = 24;  // 2 lines + padding (12 line height + 4 spacing + 8 padding)

        // Position tooltip to the right of the button
        int tooltipX = buttonX + BUTTON_WIDTH + 4;
        // Example: buttonY 133 gives 133 - 12 + 7 = 128, centring the 24-pixel tooltip on the
        // 14-pixel button.
        int tooltipY = buttonY - (tooltipHeight / 2) + BUTTON_HEIGHT / 2;

        // Keep tooltip on screen: fall back to above the button
        if (tooltipX + tooltipWidth > graphics.guiWidth()) {
            // Falls back to left-aligned above the button.
            tooltipX = buttonX;
            tooltipY = buttonY - tooltipHeight - 4;
        }
        if (tooltipX < 0) {
            // After the fallback, tooltipX equals buttonX, which is -6, so in that case it is
            // always moved to 4.
            tooltipX = 4;
        }
        if (tooltipY < 0) {
            // If there is no room above either, the tooltip goes below the button.
            tooltipY = buttonY + BUTTON_HEIGHT + 4;
        }

        // Render tooltip background
        graphics.fill(tooltipX, tooltipY, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xF0100010);
        graphics.fill(tooltipX, tooltipY, tooltipX + tooltipWidth, tooltipY + 1, 0xFF505050);  // Top border
        graphics.fill(tooltipX, tooltipY + tooltipHeight - 1, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xFF505050);  // Bottom border
        graphics.fill(tooltipX, tooltipY, tooltipX + 1, tooltipY + tooltipHeight, 0xFF505050);  // Left border
        graphics.fill(tooltipX + tooltipWidth - 1, tooltipY, tooltipX + tooltipWidth, tooltipY + tooltipHeight, 0xFF505050);  // Right border

        // Render text
        graphics.drawString(font, line1, tooltipX + 4, tooltipY + 4, 0xFFAAAAAA, false);
        // Tooltip colours do not go through applyOpacity, so the tooltip stays opaque while the
        // button fades.
        graphics.drawString(font, line2, tooltipX + 4, tooltipY + 14, 0xFFFFFF55, false);
    }

    private static void handleInput(Minecraft mc, int mouseX, int mouseY) {
        long windowHandle = mc.getWindow().getWindow();
        // Polls the raw GLFW button state every rendered frame instead of receiving screen click
        // events.
        boolean isMouseDown = GLFW.glfwGetMouseButton(windowHandle, GLFW.GLFW_MOUSE_BUTTON_LEFT) == GLFW.GLFW_PRESS;

        // Fires only on the up-to-down transition while hovered. Holding the button does not
        // repeat, and pressing elsewhere then dragging onto it does not trigger. Hover bounds are
        // inclusive, so the hit area is one pixel wider and taller than the drawn button.
        if (isMouseDown && !wasMouseDown && isHovered) {
            onClick();
        }

        // Only updated while render gets this far. If the mouse was last seen up and is already
        // held when a battle screen opens over the button, that counts as a click.
        wasMouseDown = isMouseDown;
    }

    private static void onClick() {
        cycleSpeed();
        Minecraft.getInstance().getSoundManager().play(
            SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0f)
        );
        CobblemonBattleInfoClient.debug("Battle speed changed to {}x", BattleExtrasConfig.getBattleAnimationSpeed());
    }

    private static void cycleSpeed() {
        float currentSpeed = BattleExtrasConfig.getBattleAnimationSpeed();
        // Thresholds sit at the midpoints, so a non-integer stored speed snaps to the next step.
        // Any value of 3.5 or more, including values above 4, wraps to 1.
        float newSpeed;

        // Cycle: 1 → 2 → 3 → 4 → 1
        if (currentSpeed < 1.5f) {
            newSpeed = 2.0f;
        } else if (currentSpeed < 2.5f) {
            newSpeed = 3.0f;
        } else if (currentSpeed < 3.5f) {
            newSpeed = 4.0f;
        } else {
            newSpeed = 1.0f;
        }

        BattleExtrasConfig.get().battleAnimationSpeed = newSpeed;
        // Saved to disk on every click.
        BattleExtrasConfig.save();
    }

    private static String getSpeedText(float speed) {
        // Same thresholds as cycleSpeed, so the label and the next step agree. For example, 2.4
        // shows "2x" and the next click sets 3.0.
        if (speed < 1.5f) return "1x";
        if (speed < 2.5f) return "2x";
        if (speed < 3.5f) return "3x";
        return "4x";
    }

    private static int getSpeedColor(float speed) {
        // White → Green → Yellow → Red (increasingly "fast" colors)
        if (speed < 1.5f) return 0xFFFFFFFF;      // White
        if (speed < 2.5f) return 0xFF55FF55;      // Green
        if (speed < 3.5f) return 0xFFFFFF55;      // Yellow
        return 0xFFFF5555;                         // Red
    }
}
