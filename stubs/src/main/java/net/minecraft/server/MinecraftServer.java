// Minecraft stand-in: its folder and players.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final Path serverDirectory;
    private final PlayerList playerList = new PlayerList();

    public MinecraftServer(Path serverDirectory) { this.serverDirectory = serverDirectory; }
    public Path getServerDirectory() { return serverDirectory; }

    public PlayerList getPlayerList() { return playerList; }
}
