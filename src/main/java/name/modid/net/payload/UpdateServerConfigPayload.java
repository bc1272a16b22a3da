/*
 * Carries a client's requested values for the two server options, with the same fields and
 * encoding as ServerConfigSyncPayload but under its own update_server_config id. ConfigScreen
 * sends it on close when a value changed.
 */
package name.modid.net.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record UpdateServerConfigPayload(boolean hideOpponentPokeballTypes, float battleSpeedMultiplier) implements CustomPacketPayload {

    public static final Type<UpdateServerConfigPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_extras", "update_server_config")
    );

    /**
     * Encodes a boolean then a float in this order; the decoder rebuilds the record through its
     * constructor, so this order must match the components.
     */
    public static final StreamCodec<ByteBuf, UpdateServerConfigPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.BOOL, UpdateServerConfigPayload::hideOpponentPokeballTypes,
            ByteBufCodecs.FLOAT, UpdateServerConfigPayload::battleSpeedMultiplier,
            UpdateServerConfigPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
