/*
 * Wire form of an actor's team list under the team_balls id, with the actor uuid sent as text.
 */
package name.modid.net.payload;

import io.netty.buffer.ByteBuf;

import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * An actor's team as the ids of the balls its Pokémon were caught in, in party order.
 */
public record TeamBallPayload(String actorUuid, List<String> team) implements CustomPacketPayload {

    public static final Type<TeamBallPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("cobblemon_battle_extras", "team_balls")
    );

    /**
     * The list codec writes a count followed by each string, and decoding yields a new list in the
     * same order, which keeps the party slot indices intact.
     */
    public static final StreamCodec<ByteBuf, TeamBallPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, TeamBallPayload::actorUuid,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), TeamBallPayload::team,
            TeamBallPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
