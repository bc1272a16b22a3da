// NeoForge stand-in: records each payload type's codec and handler.
package net.neoforged.neoforge.network.registration;

import io.netty.buffer.ByteBuf;

import java.util.*;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

@SuppressWarnings("rawtypes")
public class PayloadRegistrar {
    public record Registration(StreamCodec codec, IPayloadHandler handler, boolean toClient) { }

    public static final Map<CustomPacketPayload.Type<?>, Registration> REGISTERED = new HashMap<>();

    /**
     * No effect here; NeoForge marks later payloads optional.
     */
    public PayloadRegistrar optional() { return this; }

    public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type, new Registration(codec, handler, true));
        return this;
    }

    public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type,
            StreamCodec<? super ByteBuf, T> codec, IPayloadHandler<T> handler) {
        REGISTERED.put(type, new Registration(codec, handler, false));
        return this;
    }
}
