// Stand-in for NeoForge's RegisterPayloadHandlersEvent, its registrar folded in.
package net.neoforged.neoforge.network.event;

import java.util.function.*;

import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.network.protocol.common.custom.*;
import net.neoforged.bus.api.*;
import net.neoforged.neoforge.network.*;
import net.neoforged.neoforge.network.handling.*;

public class RegisterPayloadHandlersEvent extends Event {
  public RegisterPayloadHandlersEvent registrar(String version) {
    return this;
  }

  public <T extends CustomPacketPayload> void playToClient(CustomPacketPayload.Type<T> type,
      StreamCodec<? super RegistryFriendlyByteBuf, T> codec, BiConsumer<T, IPayloadContext> handler) {
    PacketDistributor.CLIENT_HANDLERS.put(type, payload -> {
      RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
      codec.encoder().accept(buffer, (T) payload);
      // Runs each payload through the codec and back, and enqueueWork runs its task at once rather
      // than queuing it for the main thread.
      handler.accept(codec.decoder().apply(buffer), Runnable::run);
    });
  }
}
