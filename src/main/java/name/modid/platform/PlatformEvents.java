package name.modid.platform;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Loader-neutral event registration.
 */
public interface PlatformEvents {

    /**
     * Registers a callback run each frame after the HUD is drawn.
     */
    void registerHudRender(HudRenderCallback callback);

    @FunctionalInterface
    interface HudRenderCallback {
        /**
         * tickDelta is the partial-tick progress toward the next game tick.
         */
        void render(GuiGraphics graphics, float tickDelta);
    }
}
