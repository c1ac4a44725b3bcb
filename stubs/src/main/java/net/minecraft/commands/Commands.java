// Stand-in for Minecraft's Commands: the server's dispatcher.
package net.minecraft.commands;

import com.mojang.brigadier.*;

import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;

public class Commands {
  private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

  public Commands() {
    NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(dispatcher));
  }

  public static CommandDispatcher.Literal<CommandSourceStack> literal(String name) {
    return new CommandDispatcher.Literal<>(name);
  }

  public void performPrefixedCommand(CommandSourceStack source, String command) {
    // Drops the first character even when it is not a slash, unlike Minecraft.
    dispatcher.execute(command.substring(1), source);
  }
}
