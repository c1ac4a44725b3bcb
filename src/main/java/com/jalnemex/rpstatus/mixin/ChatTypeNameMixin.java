/*
 * Prefixes a chat sender's displayed name with their server-side status tag by hooking two
 * ChatType.bind overloads. At the start of the entity overload, the sender's status is stored in a
 * per-thread slot. The overload that takes a name Component reads and clears that slot just before
 * constructing ChatType.Bound, and replaces the name argument. If no entity bind came first, the
 * slot holds its initial NONE value and names pass through unchanged.
 */
package com.jalnemex.rpstatus.mixin;

import com.jalnemex.rpstatus.RpStatusTags;
import com.jalnemex.rpstatus.RpStatusTags.Status;

import net.minecraft.network.chat.ChatType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Decorates only the sender-name component produced by Minecraft's chat-type
 * binding.
 */
@Mixin(value = ChatType.class, priority = 1200, remap = false)
public abstract class ChatTypeNameMixin {
    /**
     * Per-thread storage, so binds running on different threads never see each other's sender. It
     * reverts to NONE after remove().
     */
    private static final ThreadLocal<Status> CURRENT_SENDER_STATUS =
            ThreadLocal.withInitial(() -> Status.NONE);

    @Inject(
            method = "bind(Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/world/entity/Entity;)Lnet/minecraft/network/chat/ChatType$Bound;",
            at = @At("HEAD"),
            require = 0
    )
    private static void wcesic$rememberSenderStatus(
            ResourceKey<ChatType> type,
            Entity sender,
            CallbackInfoReturnable<ChatType.Bound> cir
    ) {
        // Non-player senders, and players with no stored status, record NONE.
        Status status = sender instanceof ServerPlayer serverPlayer
                ? RpStatusTags.getServerStatus(serverPlayer.getUUID())
                : Status.NONE;
        CURRENT_SENDER_STATUS.set(status);
    }

    @ModifyArg(
            method = "bind(Lnet/minecraft/resources/ResourceKey;Lnet/minecraft/core/RegistryAccess;Lnet/minecraft/network/chat/Component;)Lnet/minecraft/network/chat/ChatType$Bound;",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/network/chat/ChatType$Bound;<init>(Lnet/minecraft/core/Holder;Lnet/minecraft/network/chat/Component;)V"
            ),
            index = 1,
            require = 0
    )
    private static Component wcesic$prefixSenderName(Component name) {
        Status status = CURRENT_SENDER_STATUS.get();
        // Cleared before use, so a later bind that skips the entity overload falls back to NONE
        // instead of reusing this status.
        CURRENT_SENDER_STATUS.remove();
        if (status == Status.NONE) {
            return name;
        }

        // Builds an empty parent holding the coloured label, a space and a copy of the name, so a
        // name N with IC becomes "[IC] N". The copy leaves the passed component unmodified.
        return Component.empty()
                .append(Component.literal(status.label()).withColor(status.color()))
                .append(" ")
                .append(name.copy());
    }
}
