/*
 * Tracks each player's role-play status on the server and mirrors it to clients through a single
 * server-to-client payload. A player runs ic, ooc, or rpstatus off/clear, and setStatus records
 * the choice in SERVER_STATUSES and broadcasts it to all players. Each client's handler then
 * applies it to CLIENT_STATUSES on the main thread. Players who log in later receive one payload
 * per stored entry, so their copy catches up. NONE is never stored in either map: it is removed
 * instead, and both lookups return it as the default.
 */
package com.jalnemex.rpstatus;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * WCESIC status compatibility module.
 *
 * <p>The server owns the player status state and sends it to clients, which
 * keep their own copy for rendering.</p>
 */
@Mod(RpStatusTags.MOD_ID)
public final class RpStatusTags {
    public static final String MOD_ID = "wcesic";

    /**
     * Server-side statuses keyed by player UUID. Only setStatus writes this map; the login sync
     * and the chat mixin read it.
     */
    private static final Map<UUID, Status> SERVER_STATUSES = new ConcurrentHashMap<>();
    /**
     * Client-side copy, filled only from received payloads. An entry is removed only when a NONE
     * payload for that player arrives.
     */
    private static final Map<UUID, Status> CLIENT_STATUSES = new ConcurrentHashMap<>();

    /**
     * The payload type is registered on the mod bus, while commands and login syncing hook the
     * game-wide NeoForge bus.
     */
    public RpStatusTags(IEventBus modEventBus) {
        modEventBus.addListener(this::registerPayloads);
        NeoForge.EVENT_BUS.addListener(this::registerCommands);
        NeoForge.EVENT_BUS.addListener(this::sendStatusesOnLogin);
    }

    /**
     * Players without an entry yield NONE, so callers never get null.
     */
    public static Status getClientStatus(UUID playerId) {
        return CLIENT_STATUSES.getOrDefault(playerId, Status.NONE);
    }

    public static Status getServerStatus(UUID playerId) {
        return SERVER_STATUSES.getOrDefault(playerId, Status.NONE);
    }

    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // Registers the payload as server-to-client only, pairing its type and codec with the
        // client handler below.
        event.registrar("1.0.12").playToClient(
                StatusPayload.TYPE,
                StatusPayload.CODEC,
                this::handleStatusPayload
        );
    }

    private void handleStatusPayload(StatusPayload payload, IPayloadContext context) {
        // Defers the map update to the main thread, since payload handlers are not guaranteed to
        // run there.
        context.enqueueWork(() -> {
            if (payload.status == Status.NONE) {
                CLIENT_STATUSES.remove(payload.playerId);
            } else {
                CLIENT_STATUSES.put(payload.playerId, payload.status);
            }
        });
    }

    private void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // /ic and /ooc set the status directly. /rpstatus has no executor of its own, so it needs
        // off or clear, and both reset to NONE.
        dispatcher.register(Commands.literal("ic")
                .executes(context -> setStatus(context.getSource(), Status.IC)));
        dispatcher.register(Commands.literal("ooc")
                .executes(context -> setStatus(context.getSource(), Status.OOC)));
        dispatcher.register(Commands.literal("rpstatus")
                .then(Commands.literal("off")
                        .executes(context -> setStatus(context.getSource(), Status.NONE)))
                .then(Commands.literal("clear")
                        .executes(context -> setStatus(context.getSource(), Status.NONE))));
    }

    private void sendStatusesOnLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The event exposes a generic Player; the pattern match narrows it to the ServerPlayer
        // that sendToPlayer requires.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        // Sends one packet per stored status; for example, three tagged players produce three
        // packets. Untagged players are absent from the map and already match the client default.
        for (Map.Entry<UUID, Status> entry : SERVER_STATUSES.entrySet()) {
            PacketDistributor.sendToPlayer(player, new StatusPayload(entry.getKey(), entry.getValue()));
        }
    }

    private int setStatus(CommandSourceStack source, Status status) {
        ServerPlayer player;
        try {
            // Non-player sources such as the console throw here. The failure message is sent, and
            // returning 0 reports that the command failed.
            player = source.getPlayerOrException();
        } catch (Exception ignored) {
            source.sendFailure(Component.literal("Only players can use RP status commands."));
            return 0;
        }

        UUID playerId = player.getUUID();
        // Removing rather than storing NONE keeps the map limited to players with a visible tag,
        // which is what the login sync iterates.
        if (status == Status.NONE) {
            SERVER_STATUSES.remove(playerId);
        } else {
            SERVER_STATUSES.put(playerId, status);
        }

        // NONE is broadcast too, so every client drops its copied entry for this player.
        PacketDistributor.sendToAllPlayers(new StatusPayload(playerId, status));

        // For IC, this reads "WCESIC status set to [IC]."
        MutableComponent message = status == Status.NONE
                ? Component.literal("WCESIC status cleared.")
                : Component.literal("WCESIC status set to " + status.label() + ".");
        // Passing false keeps this feedback from being broadcast to other operators.
        source.sendSuccess(() -> message, false);
        return 1;
    }

    /**
     * Each constant carries a wire id, a label and an RGB text colour. The codec writes the id,
     * not the ordinal.
     */
    public enum Status {
        NONE((byte) 0, "", 0xFFFFFF),
        IC((byte) 1, "[IC]", 0x55FF55),
        OOC((byte) 2, "[OOC]", 0xFF5555);

        private final byte id;
        private final String label;
        private final int color;

        Status(byte id, String label, int color) {
            this.id = id;
            this.label = label;
            this.color = color;
        }

        byte id() {
            return id;
        }

        public String label() {
            return label;
        }

        public int color() {
            return color;
        }

        /**
         * Linear search over the constants. An unknown byte maps to NONE, so a malformed payload
         * clears the entry instead of failing.
         */
        static Status byId(byte id) {
            for (Status status : values()) {
                if (status.id == id) {
                    return status;
                }
            }
            return NONE;
        }
    }

    /**
     * Wire format is the 16-byte UUID followed by one status byte. The buffer constructor reads
     * the fields in the same order write writes them.
     */
    private record StatusPayload(UUID playerId, Status status) implements CustomPacketPayload {
        private static final Type<StatusPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(MOD_ID, "status"));
        /**
         * StreamCodec.of takes the encoder first and the decoder second; the decoder here is the
         * buffer constructor.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, StatusPayload> CODEC = StreamCodec.of(
                StatusPayload::write,
                StatusPayload::new
        );

        private StatusPayload(RegistryFriendlyByteBuf buffer) {
            this(buffer.readUUID(), Status.byId(buffer.readByte()));
        }

        private static void write(RegistryFriendlyByteBuf buffer, StatusPayload payload) {
            buffer.writeUUID(payload.playerId);
            buffer.writeByte(payload.status.id());
        }

        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
