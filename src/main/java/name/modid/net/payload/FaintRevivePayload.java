/*
 * Carries one fainted-state change for one team slot (the actor uuid as text, the slot index and
 * whether it fainted), identified on the wire by the faint_revive id.
 */
package name.modid.net.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record FaintRevivePayload(String actorUuid, int pokemonIndex, boolean isFainted) implements CustomPacketPayload {

    public static final Type<FaintRevivePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_extras", "faint_revive")
    );

    /**
     * composite writes and reads the fields in the listed order (UTF-8 string, four-byte int,
     * boolean), then builds the record with its constructor, so this order must match the record's
     * component order.
     */
    public static final StreamCodec<ByteBuf, FaintRevivePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, FaintRevivePayload::actorUuid,
            ByteBufCodecs.INT, FaintRevivePayload::pokemonIndex,
            ByteBufCodecs.BOOL, FaintRevivePayload::isFainted,
            FaintRevivePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
