package name.modid.client.battlelog;

import com.cobblemon.mod.common.client.CobblemonClient;

/**
 * Adds experience gains to the enhanced battle log. Experience arrives as a battle ends, so the
 * tracker counts as in battle for a short time afterwards.
 */
public class XPTracker {

    /** 10 seconds of client ticks. */
    private static final int AFTER_BATTLE_TICKS = 200;

    /**
     * Starting at the limit means the client doesn't count as in battle before its first battle.
     */
    private static int ticksSinceBattle = AFTER_BATTLE_TICKS;

    public static void tick() {
        if (CobblemonClient.INSTANCE.getBattle() != null) {
            // The counter resets on every tick a battle exists, so the 200 ticks count from the
            // battle's last tick.
            ticksSinceBattle = 0;
        } else if (ticksSinceBattle < AFTER_BATTLE_TICKS) {
            // The counter stops at the limit and never grows further.
            ticksSinceBattle++;
        }
    }

    public static boolean isInBattle() {
        return CobblemonClient.INSTANCE.getBattle() != null || ticksSinceBattle < AFTER_BATTLE_TICKS;
    }

    public static void onXPGained(String pokemonName, int xpGained, int oldLevel, int newLevel) {
        EnhancedBattleLogWidget.addLine(pokemonName + " gained " + xpGained + " XP");
        // A level line is added only when the level actually rose.
        if (newLevel > oldLevel) {
            EnhancedBattleLogWidget.addLine(pokemonName + " grew to level " + newLevel + "!");
        }
    }
}
