// Stand-in for WCE's cat entity.
package net.snowteb.warriorcats_events.entity.custom.wcat;

import java.util.*;

import net.minecraft.network.chat.*;
import net.minecraft.world.entity.*;

public class WCatEntity extends Entity {
  private final UUID playerBoundUuid;
  private final float size;
  private final int variant;
  private final boolean showMorphName;

  public WCatEntity(UUID playerBoundUuid, float size, int variant, boolean showMorphName, boolean crouching) {
    super(Component.empty());
    this.playerBoundUuid = playerBoundUuid;
    this.size = size;
    this.variant = variant;
    this.showMorphName = showMorphName;
    this.shiftKeyDown = crouching;
  }

  public UUID getPlayerBoundUuid() {
    return playerBoundUuid;
  }

  public float getSize() {
    return size;
  }

  public int getVariant() {
    return variant;
  }

  public boolean shouldShowMorphName() {
    return showMorphName;
  }
}
