package name.modid.client;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

import name.modid.CobblemonBattleInfoClient;
import name.modid.platform.Services;

/**
 * Controller support integration for Cobblemon Battle Extras.
 *
 * Supports:
 * - MidnightControls (compat handler registered via reflection)
 * - Controlify (presence and active controller checks)
 */
public class ControllerIntegration {

    // Flags to track which controller mods are present
    private static boolean midnightControlsPresent = false;
    private static boolean controlifyPresent = false;

    /**
     * Initialize controller integration based on installed mods.
     */
    public static void init() {
        // Both flags are filled only by init. Before it runs, isControllerActive returns false.
        midnightControlsPresent = Services.PLATFORM.isModLoaded("midnightcontrols");
        controlifyPresent = Services.PLATFORM.isModLoaded("controlify");

        if (midnightControlsPresent) {
            CobblemonBattleInfoClient.debug("MidnightControls detected - controller support available");
            initMidnightControls();
        }

        if (controlifyPresent) {
            CobblemonBattleInfoClient.debug("Controlify detected - controller support available");
            initControlify();
        }

        if (!midnightControlsPresent && !controlifyPresent) {
            CobblemonBattleInfoClient.debug("No controller mods detected. Install MidnightControls or Controlify for controller support.");
        }
    }

    /**
     * Initialize MidnightControls-specific features.
     * Uses reflection to safely interact with the MidnightControls API.
     */
    private static void initMidnightControls() {
        try {
            // Register our own compat handler to control how MidnightControls behaves in BattleGUI
            registerMidnightControlsCompatHandler();
            CobblemonBattleInfoClient.debug("MidnightControls compat handler registered - BattleGUI will use custom controller navigation");
        } catch (Throwable t) {
            // Only the message is logged, not the stack trace.
            CobblemonBattleInfoClient.LOGGER.warn("Failed to register MidnightControls compat handler: {}", t.getMessage());
        }
    }

    /**
     * Register a CompatHandler with MidnightControls that ensures BattleGUI gets mouse control.
     * The handler is added to MidnightControls' HANDLERS list.
     */
    private static void registerMidnightControlsCompatHandler() throws Exception {
        // Get the HANDLERS list from MidnightControlsCompat
        Class<?> compatClass = Class.forName("eu.midnightdust.midnightcontrols.client.compat.MidnightControlsCompat");
        Field handlersField = compatClass.getDeclaredField("HANDLERS");
        handlersField.setAccessible(true);
        // HANDLERS is static, hence get(null). The unchecked cast assumes a List that accepts add.
        List<Object> handlers = (List<Object>) handlersField.get(null);

        // Create our custom CompatHandler that ensures BattleGUI controls mouse
        Class<?> compatHandlerInterface = Class.forName("eu.midnightdust.midnightcontrols.client.compat.CompatHandler");

        // Create a dynamic proxy that implements the CompatHandler interface
        Object cobblemonCompatHandler = Proxy.newProxyInstance(
            compatHandlerInterface.getClassLoader(),
            new Class<?>[]{ compatHandlerInterface },
            (proxy, method, args) -> {
                String methodName = method.getName();

                // Require mouse mode on BattleGUI when controller navigation is enabled
                if (methodName.equals("requireMouseOnScreen") && args != null && args.length > 0) {
                    // Returns true only for a BattleGUI screen while controller navigation is
                    // enabled. Every other screen, and BattleGUI with navigation off, gets false.
                    Object screen = args[0];
                    if (screen != null && screen.getClass().getName().contains("BattleGUI")) {
                        if (BattleExtrasConfig.isControllerNavigationEnabled()) {
                            CobblemonBattleInfoClient.debug("MidnightControls: Requiring mouse on BattleGUI");
                            return true;
                        }
                    }
                    // For all other screens, return false
                    return false;
                }

                // Menu back on BattleGUI with controller navigation enabled
                if (methodName.equals("handleMenuBack") && args != null && args.length > 1) {
                    // Here the screen is the second argument. Whichever branch runs,
                    // handleMenuBack ends up returning false, either here or from the boolean
                    // default below.
                    Object screen = args[1];
                    if (screen != null && screen.getClass().getName().contains("BattleGUI")) {
                        if (BattleExtrasConfig.isControllerNavigationEnabled()) {
                            return false;
                        }
                    }
                }

                // Default for every other interface method: false when it returns boolean, null
                // otherwise.
                if (method.getReturnType() == boolean.class) return false;
                return null;
            }
        );

        // Each call adds a new proxy. Nothing here checks for one already in the list.
        handlers.add(cobblemonCompatHandler);
        CobblemonBattleInfoClient.debug("Registered Cobblemon BattleGUI compat handler with MidnightControls");
    }

    /**
     * Initialize Controlify-specific features.
     * Checks whether the Controlify API class can be loaded.
     */
    private static void initControlify() {
        try {
            // Only checks that the class loads. Nothing further is set up.
            Class.forName("dev.isxander.controlify.Controlify");
            CobblemonBattleInfoClient.debug("Controlify API accessible");
        } catch (ClassNotFoundException e) {
            CobblemonBattleInfoClient.LOGGER.warn("Controlify detected but API not accessible");
        }
    }

    /**
     * Check if a controller is currently active.
     * Can be used by renderers to adjust their behavior.
     */
    public static boolean isControllerActive() {
        // MidnightControls takes precedence. When both mods are present, Controlify is never
        // queried.
        if (midnightControlsPresent) {
            return checkMidnightControlsActive();
        }
        if (controlifyPresent) {
            return checkControlifyActive();
        }
        return false;
    }

    /**
     * Check if MidnightControls is usable; true whenever its config class can be loaded.
     */
    private static boolean checkMidnightControlsActive() {
        try {
            // True whenever the config class loads, whether or not a controller is connected.
            Class.forName("eu.midnightdust.midnightcontrols.client.MidnightControlsConfig");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Check if Controlify has an active controller.
     */
    private static boolean checkControlifyActive() {
        try {
            Class<?> controlifyClass = Class.forName("dev.isxander.controlify.Controlify");

            // Get the instance and check for current controller
            Object instance = controlifyClass.getMethod("instance").invoke(null);
            if (instance == null) return false;

            Object currentController = controlifyClass.getMethod("getCurrentController").invoke(instance);
            return currentController != null;
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * Get whether MidnightControls is present.
     */
    public static boolean isMidnightControlsPresent() {
        return midnightControlsPresent;
    }

    /**
     * Get whether Controlify is present.
     */
    public static boolean isControlifyPresent() {
        return controlifyPresent;
    }
}
