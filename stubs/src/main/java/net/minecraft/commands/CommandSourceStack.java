// Stand-in for Minecraft's CommandSourceStack: a player or the console (null), and what it's sent.
package net.minecraft.commands;

import java.util.*;
import java.util.function.*;

import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;

public record CommandSourceStack(ServerPlayer player, List<Component> sent) {
  public ServerPlayer getPlayerOrException() {
    // The console gets NullPointerException here, not Minecraft's CommandSyntaxException.
    return Objects.requireNonNull(player, "No player");
  }

  public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
    sent.add(message.get());
  }

  public void sendFailure(Component message) {
    sent.add(message);
  }
}
