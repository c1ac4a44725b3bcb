// Stand-in for Minecraft's ServerPlayer.
package net.minecraft.server.level;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;

public class ServerPlayer extends Entity {
  public ServerPlayer(String name) {
    super(Component.literal(name));
  }
}
