package name.modid.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import name.modid.CobblemonBattleInfoClient;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/**
 * Helper class to get the current battle GUI opacity.
 * Uses reflection to access Cobblemon's BattleGUI.getOpacity() or its opacity field.
 *
 * An externally supplied opacity can also be stored through setCurrentOpacity.
 */
public class BattleOpacityHelper {

    // Cached reflection accessors
    private static Field opacityField = null;
    private static Method getOpacityMethod = null;
    private static boolean initialized = false;
    private static boolean reflectionFailed = false;
    private static Class<?> battleGUIClass = null;
    private static Object lastBattleGUI = null;

    // Cobblemon's BattleGUI class name
    private static final String BATTLE_GUI_CLASS = "com.cobblemon.mod.common.client.gui.battle.BattleGUI";

    // Last opacity value passed to setCurrentOpacity and when it was stored
    private static float capturedOpacity = 1.0f;
    private static long lastOpacityUpdate = 0;

    /**
     * Stores the given opacity together with the time it was set.
     */
    public static void setCurrentOpacity(float opacity) {
        capturedOpacity = opacity;
        lastOpacityUpdate = System.currentTimeMillis();
    }

    /**
     * Get the current battle GUI opacity.
     * Returns 1.0 (fully visible) if not in battle or if opacity can't be read.
     */
    public static float getBattleOpacity() {
        try {
            // Initialize reflection on first use
            if (!initialized && !reflectionFailed) {
                // Reflection is tried at most once, because initializeReflection sets initialized
                // before any lookup. A class that loads but has no opacity accessor is therefore
                // never looked up again.
                initializeReflection();
            }

            // Set only when BattleGUI could not be loaded or a lookup threw. From then on every
            // call returns 1.0 without looking at the screen.
            if (reflectionFailed) {
                return 1.0f;
            }

            // Check if we're in a battle GUI
            Minecraft mc = Minecraft.getInstance();
            Screen currentScreen = mc.screen;

            // isInstance checks the real class, so a null screen or any other screen takes this
            // branch.
            if (currentScreen == null || battleGUIClass == null || !battleGUIClass.isInstance(currentScreen)) {
                // Not in battle - return full visibility
                if (lastBattleGUI != null && battleGUIClass != null && battleGUIClass.isInstance(lastBattleGUI)) {
                    // Was just in battle - return that BattleGUI's opacity for fade animation
                    return getOpacityFromObject(lastBattleGUI);
                }
                // lastBattleGUI is never cleared here. After the first battle screen has been
                // seen, every later call outside battle reads that GUI's opacity. 1.0 comes back
                // only before any BattleGUI has been shown.
                return 1.0f;
            }

            // Remembered so the opacity can still be read after the screen closes while the GUI
            // fades out.
            lastBattleGUI = currentScreen;

            // Use reflection to read the opacity directly
            return getOpacityFromObject(currentScreen);

        } catch (Throwable t) {
            // Fail silently - return full opacity
            return 1.0f;
        }
    }

    /**
     * Get opacity from a BattleGUI object using reflection.
     */
    private static float getOpacityFromObject(Object battleGui) {
        try {
            // Try the method first
            if (getOpacityMethod != null) {
                // The method takes precedence. The field is read only when there is no method or
                // its result is not a Number, for example null.
                Object result = getOpacityMethod.invoke(battleGui);
                if (result instanceof Number number) {
                    return number.floatValue();
                }
            }

            // Fall back to field
            if (opacityField != null) {
                Object value = opacityField.get(battleGui);
                if (value instanceof Number number) {
                    return number.floatValue();
                }
            }
        } catch (Throwable e) {
            // Ignore
        }
        // Any invoke or get exception, or a value that is not a Number, gives 1.0, fully visible.
        return 1.0f;
    }

    /**
     * Initialize reflection to access BattleGUI fields/methods.
     */
    private static void initializeReflection() {
        if (initialized) {
            return;
        }
        // Set before the lookups so that a throw partway through still prevents a retry.
        initialized = true;

        try {
            battleGUIClass = Class.forName(BATTLE_GUI_CLASS);
            CobblemonBattleInfoClient.debug("[BattleOpacity] Found BattleGUI class");

            // Try to find getOpacity() method first
            try {
                getOpacityMethod = battleGUIClass.getMethod("getOpacity");
                getOpacityMethod.setAccessible(true);
                CobblemonBattleInfoClient.debug("[BattleOpacity] Found getOpacity() method");
            } catch (NoSuchMethodException e) {
                // Try non-public
                try {
                    // getMethod sees only public methods, including inherited ones.
                    // getDeclaredMethod also sees non-public ones, but only those declared on
                    // BattleGUI itself.
                    getOpacityMethod = battleGUIClass.getDeclaredMethod("getOpacity");
                    getOpacityMethod.setAccessible(true);
                    CobblemonBattleInfoClient.debug("[BattleOpacity] Found declared getOpacity() method");
                } catch (NoSuchMethodException e2) {
                    CobblemonBattleInfoClient.debug("[BattleOpacity] getOpacity() method not found");
                }
            }

            // Try to find opacity field as fallback
            try {
                opacityField = battleGUIClass.getDeclaredField("opacity");
                opacityField.setAccessible(true);
                CobblemonBattleInfoClient.debug("[BattleOpacity] Found opacity field");
            } catch (NoSuchFieldException e) {
                // Try to find by checking all fields
                for (Field field : battleGUIClass.getDeclaredFields()) {
                    // The first match, in any letter case, wins. getDeclaredFields returns fields
                    // in no guaranteed order, so with several matches the choice is not fixed.
                    if (field.getName().toLowerCase().contains("opacity")) {
                        field.setAccessible(true);
                        opacityField = field;
                        CobblemonBattleInfoClient.debug("[BattleOpacity] Found opacity field by search: {}", field.getName());
                        break;
                    }
                }
            }

            // Not marked as failed: getBattleOpacity keeps running and getOpacityFromObject
            // returns 1.0.
            if (getOpacityMethod == null && opacityField == null) {
                CobblemonBattleInfoClient.LOGGER.warn("[BattleOpacity] Could not find opacity getter or field");
            }

        } catch (ClassNotFoundException e) {
            CobblemonBattleInfoClient.LOGGER.warn("[BattleOpacity] BattleGUI class not found");
            reflectionFailed = true;
        } catch (Throwable t) {
            CobblemonBattleInfoClient.LOGGER.warn("[BattleOpacity] Reflection failed", t);
            reflectionFailed = true;
        }
    }

    /**
     * Apply opacity to a color's alpha channel.
     * @param color Original color (ARGB format)
     * @param opacity Opacity multiplier (0.0 to 1.0)
     * @return Modified color with adjusted alpha
     */
    public static int applyOpacity(int color, float opacity) {
        // Example: 0xCC333333 at opacity 0.5 gives 204 * 0.5 = 102 = 0x66, so 0x66333333. Opacity
        // must stay within 0 to 1, otherwise newAlpha needs more than 8 bits and the shift drops
        // its high bits.
        int alpha = (color >> 24) & 0xFF;
        int newAlpha = (int) (alpha * opacity);
        return (newAlpha << 24) | (color & 0x00FFFFFF);
    }

    /**
     * Create a color from the given RGB value with an alpha derived from the opacity.
     * @param baseColor RGB color; any alpha bits are ignored
     * @param opacity Opacity (0.0 to 1.0)
     * @return ARGB color with opacity
     */
    public static int withOpacity(int baseColor, float opacity) {
        int rgb = baseColor & 0x00FFFFFF;
        // Example: opacity 0.5 gives (int) 127.5 = 127 = 0x7F, and 1.0 gives 255. The alpha bits
        // of baseColor are discarded, not scaled.
        int alpha = (int) (255 * opacity);
        return (alpha << 24) | rgb;
    }
}
