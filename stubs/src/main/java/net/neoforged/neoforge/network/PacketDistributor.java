// NeoForge stand-in: encodes and decodes a payload with its registered codec and runs its handler,
// on the client only for the player this client plays as.
package net.neoforged.neoforge.network;

import io.netty.buffer.*;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@SuppressWarnings("unchecked")
public class PacketDistributor {
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Player local = Minecraft.getInstance().player;
        deliver(payload, true, local != null && local.getUUID().equals(player.getUUID()) ? local : null);
    }

    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft mc = Minecraft.getInstance();
        // Reaches only the integrated server; NeoForge also sends to a remote one.
        deliver(payload, false, mc.singleplayerServer.getPlayerList().getPlayer(mc.player.getUUID()));
    }

    private static void deliver(CustomPacketPayload payload, boolean toClient, Player receiver) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.REGISTERED.get(payload.type());
        if (registration.toClient() != toClient) throw new IllegalStateException("Wrong direction: " + payload.type().id());
        ByteBuf buffer = Unpooled.buffer();
        registration.codec().encode(buffer, payload);
        Object received = registration.codec().decode(buffer);
        if (receiver != null) {
            registration.handler().handle(received, new IPayloadContext() {
                public Player player() { return receiver; }
                // Runs the task at once on this thread; NeoForge queues it for the main thread.
                public CompletableFuture<Void> enqueueWork(Runnable task) { return CompletableFuture.runAsync(task, Runnable::run); }
            });
        }
    }
}
