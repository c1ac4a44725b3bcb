// Stand-in for Minecraft's Entity.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.network.chat.*;

public class Entity {
  protected boolean shiftKeyDown;
  private final UUID uuid = UUID.randomUUID();
  private final Component name;

  public Entity(Component name) {
    this.name = name;
  }

  public UUID getUUID() {
    return uuid;
  }

  /**
   * Returns the constructor's name unchanged, where Minecraft's adds team formatting and hover
   * data.
   */
  public Component getDisplayName() {
    return name;
  }

  public boolean isDiscrete() {
    return shiftKeyDown;
  }
}
