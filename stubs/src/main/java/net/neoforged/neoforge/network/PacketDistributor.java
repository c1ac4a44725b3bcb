// Stand-in for NeoForge's PacketDistributor: only the local player's packets reach this client.
package net.neoforged.neoforge.network;

import java.util.*;
import java.util.function.*;

import net.minecraft.client.*;
import net.minecraft.client.main.*;
import net.minecraft.network.protocol.common.custom.*;
import net.minecraft.server.level.*;

public final class PacketDistributor {
  public static final Map<CustomPacketPayload.Type<?>, Consumer<CustomPacketPayload>> CLIENT_HANDLERS = new HashMap<>();

  public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
    // Delivers only to the local player, and at once, whereas NeoForge sends over each player's
    // connection.
    if (player == Minecraft.getInstance().player) {
      CLIENT_HANDLERS.get(payload.type()).accept(payload);
    }
  }

  public static void sendToAllPlayers(CustomPacketPayload payload) {
    Main.PLAYERS.values().forEach(player -> sendToPlayer(player, payload));
  }
}
