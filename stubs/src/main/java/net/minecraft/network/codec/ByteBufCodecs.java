// Minecraft stand-in.
package net.minecraft.network.codec;

import io.netty.buffer.ByteBuf;

import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public interface ByteBufCodecs {
    StreamCodec<ByteBuf, Boolean> BOOL = StreamCodec.of(ByteBuf::writeBoolean, ByteBuf::readBoolean);
    StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);
    StreamCodec<ByteBuf, Float> FLOAT = StreamCodec.of(ByteBuf::writeFloat, ByteBuf::readFloat);
    /**
     * Length is a 4-byte int, not Minecraft's capped VarInt.
     */
    StreamCodec<ByteBuf, String> STRING_UTF8 = StreamCodec.of((buffer, value) -> {
        byte[] bytes = value.getBytes(UTF_8);
        buffer.writeInt(bytes.length).writeBytes(bytes);
    }, buffer -> buffer.readCharSequence(buffer.readInt(), UTF_8).toString());

    /**
     * Count as a 4-byte int, not Minecraft's VarInt.
     */
    static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return element -> StreamCodec.of((buffer, list) -> {
            buffer.writeInt(list.size());
            list.forEach(value -> element.encode(buffer, value));
        }, buffer -> {
            List<V> list = new ArrayList<>();
            for (int i = buffer.readInt(); i > 0; i--) list.add(element.decode(buffer));
            return list;
        });
    }
}
