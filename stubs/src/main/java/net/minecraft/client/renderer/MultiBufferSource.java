// Stand-in for Minecraft's MultiBufferSource: receives what is drawn.
package net.minecraft.client.renderer;

import org.joml.*;

public interface MultiBufferSource {
  void draw(String what, int color, Matrix4f pose);
}
