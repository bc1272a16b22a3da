/*
 * Registers the mod's network payloads on NeoForge. Four server-to-client payloads feed
 * client-side holders for server config, team balls, faint status and tera types. One
 * client-to-server payload lets a permitted player change the server config. Every handler defers
 * its work with enqueueWork, so it runs on the main game thread rather than the network thread.
 * The class is picked up automatically as a subscriber on the mod event bus.
 */
package name.modid.neoforge;

import java.util.UUID;

import name.modid.BattleExtrasServerConfig;
import name.modid.CobblemonBattleExtras;
import name.modid.ServerConfigSync;
import name.modid.client.ServerConfigHolder;
import name.modid.client.net.TeamBallClientData;
import name.modid.client.net.TeraTypeClientData;
import name.modid.net.payload.FaintRevivePayload;
import name.modid.net.payload.ServerConfigSyncPayload;
import name.modid.net.payload.TeamBallPayload;
import name.modid.net.payload.TeraTypeSyncPayload;
import name.modid.net.payload.UpdateServerConfigPayload;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Network payload registration for NeoForge.
 */
@EventBusSubscriber(modid = "cobblemon_battle_extras", bus = EventBusSubscriber.Bus.MOD)
public class NeoForgeClientNetworkRegistration {

    @SubscribeEvent
    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // All payloads share version "1.0" and are marked optional, so the connection isn't
        // rejected when the other side lacks these payloads.
        PayloadRegistrar registrar = event.registrar("1.0").optional();

        // Server config sync - client receives from server
        registrar.playToClient(
                ServerConfigSyncPayload.TYPE,
                ServerConfigSyncPayload.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        // Both synced config values are passed to the client holder together, in
                        // one call.
                        ServerConfigHolder.updateFromServer(payload.hideOpponentPokeballTypes(), payload.battleSpeedMultiplier());
                    });
                }
        );

        // Team ball sync - client receives from server
        registrar.playToClient(
                TeamBallPayload.TYPE,
                TeamBallPayload.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        // UUID.fromString throws IllegalArgumentException if the payload's actor
                        // id is not a well-formed UUID string, and in that case no team data is
                        // stored.
                        UUID actorUuid = UUID.fromString(payload.actorUuid());
                        TeamBallClientData.setTeamData(actorUuid, payload.team());
                    });
                }
        );

        // Faint/Revive sync - client receives from server
        registrar.playToClient(
                FaintRevivePayload.TYPE,
                FaintRevivePayload.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        UUID actorUuid = UUID.fromString(payload.actorUuid());
                        // Addresses a single party slot of the actor by pokemonIndex, with its
                        // fainted flag, rather than sending the whole team again.
                        TeamBallClientData.updateFaintStatus(actorUuid, payload.pokemonIndex(), payload.isFainted());
                    });
                }
        );

        // Tera type sync - client receives from server
        registrar.playToClient(
                TeraTypeSyncPayload.TYPE,
                TeraTypeSyncPayload.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        // Tera data is keyed by the Pokémon's own id, not by the actor's.
                        TeraTypeClientData.setTeraType(payload.pokemonUuid(), payload.teraType());
                    });
                }
        );

        // Update server config - client sends to server
        registrar.playToServer(
                UpdateServerConfigPayload.TYPE,
                UpdateServerConfigPayload.STREAM_CODEC,
                (payload, context) -> {
                    context.enqueueWork(() -> {
                        // Only a ServerPlayer sender is handled. For any other context player the
                        // request is dropped without a log entry.
                        if (context.player() instanceof ServerPlayer player) {
                            // Check permissions - only level 3+ can modify server config
                            if (!player.hasPermissions(3)) {
                                // Permission level 3 or higher is required. A lower-level sender
                                // gets a warning logged with their name, and the config is left as
                                // it was.
                                CobblemonBattleExtras.LOGGER.warn("[BattleExtras] {} tried to update server config without permission", player.getName().getString());
                                return;
                            }

                            // Update server config
                            BattleExtrasServerConfig.get().hideOpponentPokeballTypes = payload.hideOpponentPokeballTypes();
                            // Both fields are set in memory first, so the save and the broadcast
                            // that follow both see the new values.
                            BattleExtrasServerConfig.get().battleSpeedMultiplier = payload.battleSpeedMultiplier();

                            // Save to disk
                            BattleExtrasServerConfig.save(player.getServer().getServerDirectory().resolve("config"));

                            // Broadcast to all players
                            for (ServerPlayer p : player.getServer().getPlayerList().getPlayers()) {
                                // Every online player, the sender included, receives the updated
                                // config, which keeps all clients in step with the server.
                                ServerConfigSync.syncToPlayer(p);
                            }

                            CobblemonBattleExtras.LOGGER.debug("[BattleExtras] {} updated server config: hideOpponentPokeballTypes={}, battleSpeedMultiplier={}", 
                                player.getName().getString(), payload.hideOpponentPokeballTypes(), payload.battleSpeedMultiplier());
                        }
                    });
                }
        );
    }
}
