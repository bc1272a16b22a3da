package name.modid.client;

import name.modid.CobblemonBattleInfoClient;
import name.modid.client.battlelog.EnhancedBattleLogRenderer;
import name.modid.client.battlelog.EnhancedBattleLogWidget;
import name.modid.client.battlelog.XPTracker;

/**
 * Main client initialization for Cobblemon Battle Extras.
 *
 * This class coordinates all client-side components: renderers, the speed button,
 * the battle logger, the enhanced battle log and the update checker.
 */
public class CobblemonBattleExtrasClient {

    private static boolean initialized = false;

    /**
     * Initialize all client-side components once.
     */
    public static void init() {
        if (initialized) {
            return;
        }
        // Set before any component starts, so repeated calls do nothing. If a component throws,
        // init stops there and is never retried, leaving the remaining components uninitialised.
        initialized = true;
    
        CobblemonBattleInfoClient.debug("Cobblemon Battle Extras client initializing...");

        // Load configuration
        BattleExtrasConfig.load();
        CobblemonBattleInfoClient.debug("Configuration loaded");

        // Initialize renderers
        TypeIconRenderer.init();
        StatStageRenderer.init();
        AbilityPopupRenderer.init();
        WeatherTerrainRenderer.init();
        EntryHazardRenderer.init();

        TurnCounterRenderer.init();

        BattleSpeedButton.init();

        // Custom battle controller
        CustomBattleController.init();

        // Initialize battle logger
        BattleLogger.init();

        WeaknessTooltipRenderer.init();

        // Enhanced battle log
        EnhancedBattleLogWidget.init();
        EnhancedBattleLogRenderer.init();

        // Battle info panel
        BattleInfoPanelRenderer.init();

        // Initialize update checker
        UpdateChecker.init();

        CobblemonBattleInfoClient.debug("Cobblemon Battle Extras client initialized!");
    }

    /**
     * Called each tick to process battle messages and XP tracking.
     */
    public static void onClientTick() {
        // Poll battle messages
        BattleMessageSubscriber.tick();

        // Process XP tracking
        XPTracker.tick();

    }
}
