// Stand-in for Minecraft's RegistryFriendlyByteBuf.
package net.minecraft.network;

import java.nio.*;
import java.nio.charset.*;

public class RegistryFriendlyByteBuf {
    private final ByteBuffer written = ByteBuffer.allocate(1 << 16);
    private int readerIndex;

    public void writeInt(int value) {
        written.putInt(value);
    }

    public int readInt() {
        readerIndex += 4;
        return written.getInt(readerIndex - 4);
    }

    public void writeUtf(String value) {
        byte[] encoded = value.getBytes(StandardCharsets.UTF_8);
        // This writes a fixed four-byte length; Minecraft writes a VarInt prefix and caps the
        // length.
        writeInt(encoded.length);
        written.put(encoded);
    }

    public String readUtf() {
        int length = readInt();
        readerIndex += length;
        return new String(written.array(), readerIndex - length, length, StandardCharsets.UTF_8);
    }
}
