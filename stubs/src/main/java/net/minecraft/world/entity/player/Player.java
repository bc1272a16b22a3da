// Minecraft stand-in: a name, a UUID taken from it and a permission level.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.network.chat.Component;

public class Player {
    private final String name;
    private final int permissionLevel;

    public Player(String name, int permissionLevel) {
        this.name = name;
        this.permissionLevel = permissionLevel;
    }
    public Component getName() { return Component.literal(name); }

    public UUID getUUID() { return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)); }
    public boolean hasPermissions(int level) { return permissionLevel >= level; }
}
