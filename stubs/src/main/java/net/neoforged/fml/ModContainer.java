// NeoForge stand-in: a mod's id, version and extension points.
package net.neoforged.fml;

import java.util.*;

import net.neoforged.neoforgespi.language.IModInfo;

import org.apache.maven.artifact.versioning.DefaultArtifactVersion;

public class ModContainer {
    private final String modId;
    private final IModInfo modInfo;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId, String version) {
        this.modId = modId;
        this.modInfo = () -> new DefaultArtifactVersion(version);
    }
    public String getModId() { return modId; }

    public IModInfo getModInfo() { return modInfo; }
    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensions.put(point, extension); }

    public <T> Optional<T> getCustomExtension(Class<T> point) { return Optional.ofNullable(point.cast(extensions.get(point))); }
}
