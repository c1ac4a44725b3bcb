// Stand-in for Minecraft's Font: hands each draw to the buffer source.
package net.minecraft.client.gui;

import net.minecraft.client.renderer.*;
import net.minecraft.network.chat.*;

import org.joml.*;

public class Font {
  public int width(Component text) {
    // Every character is 6 wide here; Minecraft sums each glyph's own advance.
    return text.getString().length() * 6;
  }

  public void drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
      MultiBufferSource buffer, DisplayMode mode, int backgroundColor, int packedLight) {
    buffer.draw(text.getString(), color, pose);
  }

  public enum DisplayMode {
    NORMAL
  }
}
