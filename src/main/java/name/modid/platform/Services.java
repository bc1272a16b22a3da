/*
 * Looks up one implementation of each platform interface through ServiceLoader, using this class's
 * loader, when the class initialises.
 */
package name.modid.platform;

import java.util.ServiceLoader;

/**
 * Loader-specific implementations, found with ServiceLoader.
 */
public class Services {

    public static final PlatformHelper PLATFORM = load(PlatformHelper.class);
    public static final PlatformEvents EVENTS = load(PlatformEvents.class);

    private static <T> T load(Class<T> type) {
        // With no implementation registered, orElseThrow fails class initialisation, so the first
        // use of Services throws.
        return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName()));
    }
}
