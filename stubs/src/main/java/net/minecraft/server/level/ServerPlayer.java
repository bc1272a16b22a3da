// Minecraft stand-in: a player on a server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final MinecraftServer server;

    /**
     * Fixed permission level; Minecraft checks server operators.
     */
    public ServerPlayer(MinecraftServer server, String name, int permissionLevel) {
        super(name, permissionLevel);
        this.server = server;
    }
    public MinecraftServer getServer() { return server; }
}
