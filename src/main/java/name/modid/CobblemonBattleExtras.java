package name.modid;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Shared constants for both sides of the mod.
 */
public class CobblemonBattleExtras {

    /**
     * Also the logger name and the key used to look up the installed mod version.
     */
    public static final String MOD_ID = "cobblemon_battle_extras";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
}
