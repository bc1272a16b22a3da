/*
 * Carries a Pokémon identifier and a tera type as plain strings in a custom network payload; TYPE
 * tags the packet and STREAM_CODEC converts it to and from bytes.
 */
package name.modid.net.payload;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record TeraTypeSyncPayload(String pokemonUuid, String teraType) implements CustomPacketPayload {

    public static final Type<TeraTypeSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_extras", "tera_type_sync")
    );

    /**
     * Writes pokemonUuid then teraType as length-prefixed UTF-8 strings and reads them back in
     * that order, so reordering either side misassigns fields.
     */
    public static final StreamCodec<ByteBuf, TeraTypeSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TeraTypeSyncPayload::pokemonUuid,
            ByteBufCodecs.STRING_UTF8, TeraTypeSyncPayload::teraType,
            TeraTypeSyncPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
