// Stand-in for the Minecraft client.
package net.minecraft.client;

import net.minecraft.client.gui.*;
import net.minecraft.world.entity.*;

import org.joml.*;

public class Minecraft {
  private static final Minecraft INSTANCE = new Minecraft();

  public Entity player;
  public final Options options = new Options();
  public final Font font = new Font();

  public static Minecraft getInstance() {
    return INSTANCE;
  }

  public EntityRenderDispatcher getEntityRenderDispatcher() {
    // The camera orientation here is always the identity rotation, not the live camera's.
    return new EntityRenderDispatcher(new Quaternionf());
  }

  public static class Options {
    public boolean hideGui;

    public float getBackgroundOpacity(float opacity) {
      return opacity;
    }
  }

  public record EntityRenderDispatcher(Quaternionf cameraOrientation) {
  }
}
