// Stand-in for WCE's cat renderer: draws the nameplate icon.
package net.snowteb.warriorcats_events.entity.client;

import com.mojang.blaze3d.vertex.*;

import net.minecraft.client.renderer.*;
import net.minecraft.util.*;
import net.snowteb.warriorcats_events.entity.custom.wcat.*;

public class WCRenderer {
  public void render(WCatEntity cat, float entityYaw, float partialTick, PoseStack poseStack,
      MultiBufferSource buffer, int packedLight) {
    buffer.draw("icon", FastColor.ABGR32.color(255, 255, 255, 255), poseStack.last().pose());
  }
}
