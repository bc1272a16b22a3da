/*
 * Sets up the NeoForge client side. It registers the config screen provider and starts the shared
 * client systems. It then adds a battle-log keybinding, a per-tick hook and a login hook to the
 * event buses. init needs the mod event bus because key mappings are registered through
 * RegisterKeyMappingsEvent, which fires on that bus.
 */
package name.modid.neoforge;

import name.modid.CobblemonBattleExtras;
import name.modid.client.BattleLogScreen;
import name.modid.client.CobblemonBattleExtrasClient;
import name.modid.client.UpdateChecker;
import name.modid.neoforge.client.ConfigScreenProvider;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.lwjgl.glfw.GLFW;

public class CobblemonBattleExtrasNeoForgeClient {

    /**
     * Assigned in init before either listener is added, so the tick listener never sees it unset.
     */
    private static KeyMapping battleLogKeyMapping;

    public static void init(IEventBus modEventBus) {
        CobblemonBattleExtras.LOGGER.debug("Cobblemon Battle Extras NeoForge client initializing...");

        // Register config screen provider
        ConfigScreenProvider.register();

        // Initialize client systems
        CobblemonBattleExtrasClient.init();

        // Register keybinding
        battleLogKeyMapping = new KeyMapping(
                "key.cobblemon-battle-extras.battle_logs",
                GLFW.GLFW_KEY_B,
                "category.cobblemon-battle-extras"
        );

        // Register keybinding through mod event bus
        modEventBus.addListener((RegisterKeyMappingsEvent event) -> {
            event.register(battleLogKeyMapping);
        });

        // Register game event listeners
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post event) -> {
            // The shared client tick runs first, before key presses are handled on the same tick.
            CobblemonBattleExtrasClient.onClientTick();

            // The loop drains every queued press each tick. Presses made while any screen is open
            // are consumed without opening the log, so they don't fire later once the screen
            // closes.
            while (battleLogKeyMapping.consumeClick()) {
                Minecraft mc = Minecraft.getInstance();
                if (mc.screen == null) {
                    BattleLogScreen.open();
                }
            }
        });

        // Check for updates when player joins
        NeoForge.EVENT_BUS.addListener((ClientPlayerNetworkEvent.LoggingIn event) -> {
            UpdateChecker.onPlayerJoin();
        });

        CobblemonBattleExtras.LOGGER.debug("Cobblemon Battle Extras NeoForge client initialized!");
    }

}
