// Stand-in for Minecraft's ChatType.
package net.minecraft.network.chat;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.entity.*;

public final class ChatType {
  public static final ResourceKey<ChatType> CHAT = new ResourceKey<>();

  public static Bound bind(ResourceKey<ChatType> type, Entity sender) {
    return bind(type, RegistryAccess.EMPTY, sender.getDisplayName());
  }

  public static Bound bind(ResourceKey<ChatType> type, RegistryAccess registryAccess, Component name) {
    // Ignores the key and registry and gives a fresh ChatType, where Minecraft looks the key up in
    // the registry.
    return new Bound(new Holder<>(new ChatType()), name);
  }

  public record Bound(Holder<ChatType> chatType, Component name) {
  }
}
