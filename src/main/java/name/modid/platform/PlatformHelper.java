/*
 * Declares queries for whether a mod is loaded, the config directory and mod versions.
 */
package name.modid.platform;

import java.nio.file.Path;

public interface PlatformHelper {

    boolean isModLoaded(String modId);

    Path getConfigDir();

    String getModVersion(String modId);
}
