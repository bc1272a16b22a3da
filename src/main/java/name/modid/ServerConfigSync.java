/*
 * Packs the two server options into one ServerConfigSyncPayload and sends it to a single player,
 * using whatever instance BattleExtrasServerConfig holds at call time.
 */
package name.modid;

import name.modid.net.payload.ServerConfigSyncPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Sends the server config to players.
 */
public class ServerConfigSync {

    public static void syncToPlayer(ServerPlayer player) {
        BattleExtrasServerConfig config = BattleExtrasServerConfig.get();
        PacketDistributor.sendToPlayer(player,
                new ServerConfigSyncPayload(config.hideOpponentPokeballTypes, config.battleSpeedMultiplier));
    }
}
