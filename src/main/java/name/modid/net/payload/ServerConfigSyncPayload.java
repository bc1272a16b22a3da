/*
 * Carries the server-side options, the hide-opponent-balls flag and the battle speed multiplier,
 * to a client, identified on the wire by the server_config_sync id.
 */
package name.modid.net.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerConfigSyncPayload(boolean hideOpponentPokeballTypes, float battleSpeedMultiplier) implements CustomPacketPayload {

    public static final Type<ServerConfigSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_extras", "server_config_sync")
    );

    /**
     * The fields are encoded as a boolean then a float, in this order, and decoded back through
     * the constructor, so the order must match the record components.
     */
    public static final StreamCodec<ByteBuf, ServerConfigSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, ServerConfigSyncPayload::hideOpponentPokeballTypes,
            ByteBufCodecs.FLOAT, ServerConfigSyncPayload::battleSpeedMultiplier,
            ServerConfigSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
