// Stand-in for Minecraft's FastColor.
package net.minecraft.util;

public class FastColor {
  public static class ABGR32 {
    public static int color(int alpha, int blue, int green, int red) {
      return alpha << 24 | blue << 16 | green << 8 | red;
    }
  }
}
