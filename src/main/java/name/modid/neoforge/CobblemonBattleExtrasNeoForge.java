/*
 * NeoForge entry point: sets up the client side only in a client distribution. Then, on the common
 * event bus, it loads the server config from the server's config directory when a server starts,
 * and sends that config to each player as they log in.
 */
package name.modid.neoforge;

import name.modid.*;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@Mod(CobblemonBattleExtras.MOD_ID)
public class CobblemonBattleExtrasNeoForge {

    public CobblemonBattleExtrasNeoForge(IEventBus modEventBus, Dist dist) {
        if (dist.isClient()) {
            CobblemonBattleExtrasNeoForgeClient.init(modEventBus);
        }

        NeoForge.EVENT_BUS.addListener((ServerStartingEvent event) ->
                BattleExtrasServerConfig.load(event.getServer().getServerDirectory().resolve("config")));

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            // Only a ServerPlayer can be sent the config, so any other entity in the event is
            // ignored.
            if (event.getEntity() instanceof ServerPlayer player) {
                ServerConfigSync.syncToPlayer(player);
            }
        });
    }
}
