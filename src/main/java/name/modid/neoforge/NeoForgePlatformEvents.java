/*
 * Implements the HUD hook on NeoForge by listening for RenderGuiEvent.Post, so callbacks draw
 * after the vanilla GUI, passing them the event's graphics and partial tick.
 */
package name.modid.neoforge;

import name.modid.platform.PlatformEvents;

import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.neoforge.common.NeoForge;

public class NeoForgePlatformEvents implements PlatformEvents {

    @Override
    public void registerHudRender(HudRenderCallback callback) {
        NeoForge.EVENT_BUS.addListener((RenderGuiEvent.Post event) -> callback.render(
                event.getGuiGraphics(), event.getPartialTick().getGameTimeDeltaPartialTick(false)));
    }
}
