// Stand-in for Minecraft's PoseStack, over JOML.
package com.mojang.blaze3d.vertex;

import org.joml.*;

public class PoseStack {
  private final Matrix4fStack pose = new Matrix4fStack(8);

  public void pushPose() {
    pose.pushMatrix();
  }

  public void popPose() {
    pose.popMatrix();
  }

  public void translate(double x, double y, double z) {
    pose.translate((float) x, (float) y, (float) z);
  }

  public void mulPose(Quaternionf rotation) {
    pose.rotate(rotation);
  }

  public void scale(float x, float y, float z) {
    pose.scale(x, y, z);
  }

  /**
   * Hands back a copy, whereas Minecraft's last() gives the live top entry.
   */
  public Pose last() {
    return new Pose(new Matrix4f(pose));
  }

  public record Pose(Matrix4f pose) {
  }
}
