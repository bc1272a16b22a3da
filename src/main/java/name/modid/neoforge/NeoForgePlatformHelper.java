/*
 * Answers loader questions through NeoForge: whether a mod is loaded, the config directory from
 * FMLPaths, and a mod's version string, which is "unknown" when no container has that id.
 */
package name.modid.neoforge;

import java.nio.file.Path;

import name.modid.platform.PlatformHelper;

import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

public class NeoForgePlatformHelper implements PlatformHelper {

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public Path getConfigDir() {
        return FMLPaths.CONFIGDIR.get();
    }

    @Override
    public String getModVersion(String modId) {
        return ModList.get().getModContainerById(modId)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("unknown");
    }
}
