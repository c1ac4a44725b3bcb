/*
 * Adds the bound player's client-side status label above the cat nameplate drawn by WCRenderer,
 * and makes the first colour WCRenderer packs transparent while a status applies. At the start of
 * each render, the status is looked up and stashed in a thread-local. The ModifyArg on the first
 * FastColor.ABGR32.color call reads the stash and zeroes that call's alpha, and the stash is
 * cleared on return. At the tail, the status is looked up again and drawn as a camera-facing text
 * label. This is skipped when the GUI is hidden, there is no local player, or the cat's name is
 * not shown.
 */
package com.jalnemex.rpstatus.mixin;

import com.jalnemex.rpstatus.RpStatusTags;
import com.jalnemex.rpstatus.RpStatusTags.Status;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.snowteb.warriorcats_events.entity.client.WCRenderer;
import net.snowteb.warriorcats_events.entity.custom.wcat.WCatEntity;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Renders the status above WCE's player-cat nameplate and hides the
 * nameplate icon while a status is shown.
 */
@Mixin(value = WCRenderer.class, remap = false)
public abstract class WceNameplateMixin {
    /**
     * statusFor treats a bound UUID equal to this constant the same as null.
     */
    private static final UUID EMPTY_UUID = new UUID(0L, 0L);

    /**
     * Applied on top of the 0.01 base scale, so one font unit spans 0.01 × 2.5 = 0.025 blocks.
     */
    private static final float WCE_NAMEPLATE_TEXT_SCALE = 2.5F;

    /**
     * Carries the status from the HEAD hook to the colour hook within one render call.
     */
    private static final ThreadLocal<Status> CURRENT_STATUS =
            ThreadLocal.withInitial(() -> Status.NONE);

    @Inject(
            method = "render(Lnet/snowteb/warriorcats_events/entity/custom/wcat/WCatEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("HEAD"),
            require = 0
    )
    private void wcesic$rememberStatusForIcon(
            WCatEntity cat,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        // Stashed before the body runs, so the ModifyArg below can see it.
        CURRENT_STATUS.set(statusFor(cat));
    }

    @Inject(
            method = "render(Lnet/snowteb/warriorcats_events/entity/custom/wcat/WCatEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("RETURN"),
            require = 0
    )
    private void wcesic$clearRememberedStatus(
            WCatEntity cat,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        // RETURN fires at every return point, so early exits from render also clear the stash.
        CURRENT_STATUS.remove();
    }

    @ModifyArg(
            method = "render(Lnet/snowteb/warriorcats_events/entity/custom/wcat/WCatEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/util/FastColor$ABGR32;color(IIII)I",
                    ordinal = 0
            ),
            index = 0,
            require = 0
    )
    private int wcesic$hideIconWhenStatusActive(int iconAlpha) {
        // With a status active, the alpha becomes 0; for example, 255 turns fully transparent.
        // Ordinal 0 limits this to the first color call in render.
        return CURRENT_STATUS.get() == Status.NONE ? iconAlpha : 0;
    }

    @Inject(
            method = "render(Lnet/snowteb/warriorcats_events/entity/custom/wcat/WCatEntity;FFLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;I)V",
            at = @At("TAIL"),
            require = 0
    )
    private void wcesic$renderStatusOnWceNameplate(
            WCatEntity cat,
            float entityYaw,
            float partialTick,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            CallbackInfo ci
    ) {
        Minecraft minecraft = Minecraft.getInstance();
        // No local player, a hidden GUI, or a cat whose morph name is not shown skips the label
        // entirely.
        if (minecraft.player == null || minecraft.options.hideGui || !cat.shouldShowMorphName()) {
            return;
        }

        // Recomputed through statusFor rather than read from the thread-local, so this hook does
        // not depend on the stash.
        Status status = statusFor(cat);
        if (status == Status.NONE) {
            return;
        }

        renderStatus(status, cat, poseStack, buffer, packedLight, minecraft.font);
    }

    private static Status statusFor(WCatEntity cat) {
        UUID playerId = cat.getPlayerBoundUuid();
        // Cats with a null or all-zero bound UUID never show a status.
        if (playerId == null || EMPTY_UUID.equals(playerId)) {
            return Status.NONE;
        }
        // Reads the client copy synced by payloads, not the server map.
        return RpStatusTags.getClientStatus(playerId);
    }

    private static void renderStatus(
            Status status,
            WCatEntity cat,
            PoseStack poseStack,
            MultiBufferSource buffer,
            int packedLight,
            Font font
    ) {
        poseStack.pushPose();
        // The height is 1 block plus half the visual scale, lowered by 0.07 when discrete. For
        // example, a discrete cat of size 0.8 places the label at 1 − 0.07 + 0.4 = 1.33.
        poseStack.translate(0.0D, 1.0D - discreteOffset(cat) + visualScale(cat) * 0.5D, 0.0D);
        // Rotating by the camera orientation turns the label to face the viewer.
        poseStack.mulPose(Minecraft.getInstance().getEntityRenderDispatcher().cameraOrientation());
        // Together, the two scales give (0.025, −0.025, −1). The negative y flips the font's
        // downward-growing y axis upright.
        poseStack.scale(-0.01F, -0.01F, 1.0F);
        poseStack.scale(-WCE_NAMEPLATE_TEXT_SCALE, WCE_NAMEPLATE_TEXT_SCALE, -1.0F);

        Matrix4f matrix = poseStack.last().pose();
        MutableComponent label = Component.literal(status.label());
        // Centres the label horizontally. A y of −4.5 is half the 9-unit line height, centring the
        // line vertically on the origin.
        float x = -font.width(label) / 2.0F;
        float y = -4.5F;
        // Packs the background opacity into the alpha byte; an opacity of 0.25 gives 63 << 24.
        int background = (int) (Minecraft.getInstance().options.getBackgroundOpacity(0.25F) * 255.0F) << 24;
        // false disables the drop shadow. NORMAL mode is depth-tested, so blocks in front can hide
        // the label.
        font.drawInBatch(
                label,
                x,
                y,
                status.color(),
                false,
                matrix,
                buffer,
                Font.DisplayMode.NORMAL,
                background,
                packedLight
        );

        // Popping restores the pose stack for the code that runs after this hook.
        poseStack.popPose();
    }

    private static double discreteOffset(WCatEntity cat) {
        return cat.isDiscrete() ? 0.07D : 0.0D;
    }

    private static float visualScale(WCatEntity cat) {
        float size = cat.getSize();
        // Sizes of 0.40 and above are used as-is; smaller sizes fall back to the variant table.
        // For example, size 0.3 with variant 4 gives 0.80.
        if (size >= 0.40F) {
            return size;
        }

        // Fallback scale per cat variant when no explicit size is set
        return switch (cat.getVariant()) {
            case 0, 4, 8, 18, 22, 26, 27, 31, 34, 37, 39, 44, 46, 48, 50 -> 0.80F;
            case 3, 11, 12, 23, 24, 29, 33, 36, 40, 42, 45, 49, 52 -> 0.90F;
            default -> 1.0F;
        };
    }
}
