package name.modid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client-side logger.
 */
public class CobblemonBattleInfoClient {

    public static final Logger LOGGER = LoggerFactory.getLogger("cobblemon_battle_extras/client");

    /**
     * Logs at debug level with slf4j {} arguments.
     */
    public static void debug(String message, Object... args) {
        // The {} placeholders are filled only when debug logging is on for this logger.
        LOGGER.debug(message, args);
    }
}
