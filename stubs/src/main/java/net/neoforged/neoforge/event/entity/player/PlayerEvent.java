// Stand-in for NeoForge's PlayerEvent.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.*;
import net.neoforged.bus.api.*;

public abstract class PlayerEvent extends Event {
  private final Entity player;

  protected PlayerEvent(Entity player) {
    this.player = player;
  }

  /**
   * Returns a plain Entity, whereas NeoForge's returns a Player.
   */
  public Entity getEntity() {
    return player;
  }

  public static class PlayerLoggedInEvent extends PlayerEvent {
    public PlayerLoggedInEvent(Entity player) {
      super(player);
    }
  }
}
