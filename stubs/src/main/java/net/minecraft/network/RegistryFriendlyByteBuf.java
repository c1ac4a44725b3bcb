// Stand-in for Minecraft's RegistryFriendlyByteBuf, over the JDK's ByteBuffer.
package net.minecraft.network;

import java.nio.*;
import java.util.*;

public class RegistryFriendlyByteBuf {
  /**
   * Capacity is fixed at 1024 bytes, unlike an expandable Netty buffer.
   */
  private final ByteBuffer writer = ByteBuffer.allocate(1024);
  private final ByteBuffer reader = writer.duplicate();

  public void writeUUID(UUID id) {
    writer.putLong(id.getMostSignificantBits()).putLong(id.getLeastSignificantBits());
  }

  public UUID readUUID() {
    return new UUID(reader.getLong(), reader.getLong());
  }

  public void writeByte(int value) {
    writer.put((byte) value);
  }

  public byte readByte() {
    return reader.get();
  }
}
