// Stand-in for Minecraft 1.21.1's PacketCodec (intermediary class_9139): plain host behaviour, not a rebuild.
package net.minecraft;

public interface class_9139<B, V> {
    V decode(B buf);

    void encode(B buf, V value);

    /** PacketCodec.of(encoder, decoder). */
    static <B, V> class_9139<B, V> method_56438(ValueFirstEncoder<B, V> encoder, Decoder<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) {
                return decoder.decode(buf);
            }

            @Override
            public void encode(B buf, V value) {
                encoder.encode(value, buf);
            }
        };
    }

    /** Stands in for the game's ValueFirstEncoder: writes the value into the buffer. */
    @FunctionalInterface
    interface ValueFirstEncoder<B, V> {
        void encode(V value, B buf);
    }

    /** Stands in for the game's PacketDecoder: reads a value from the buffer. */
    @FunctionalInterface
    interface Decoder<B, V> {
        V decode(B buf);
    }
}
