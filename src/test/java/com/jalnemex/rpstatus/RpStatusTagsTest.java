/*
 * Tests drive the mod end to end through the harness in Main: each test logs in a local Dev and a
 * non-local alice, runs commands as alice and reads her server and client status, or renders a cat
 * bound to a player and compares the recorded draws. Status packets reach only the local player's
 * client, so which player is local decides what the client side sees. Expected strings follow the
 * harness formats: messages as a list, colours as {#RRGGBB text}, and draws as text, ABGR hex
 * colour and the pose's Y translation.
 */
package com.jalnemex.rpstatus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.ChatType;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.fml.ModLoader;
import net.snowteb.warriorcats_events.entity.custom.wcat.WCatEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

// Main weaves the mod before ChatType loads: keep ChatType out of fields and signatures here.
class RpStatusTagsTest {
    /**
     * The renderer's icon as Main.draw records it, and HIDDEN_ICON is the same icon with alpha 00,
     * so fully transparent.
     */
    private static final String ICON = "icon FFFFFFFF 0.00";
    private static final String HIDDEN_ICON = "icon 00FFFFFF 0.00";
    /**
     * JUnit makes a new instance for each test, so both players log in again every time, and
     * logging in Dev also makes Dev Minecraft's local player.
     */
    private final ServerPlayer dev = Main.login("Dev", true);
    private final ServerPlayer alice = Main.login("alice", false);

    private String aliceRuns(String command) {
        return Main.run(alice, command) + " " + aliceStatus();
    }

    private String aliceStatus() {
        return RpStatusTags.getServerStatus(alice.getUUID()) + "/" + RpStatusTags.getClientStatus(alice.getUUID());
    }

    private static String draw(UUID bound, float size, int variant, boolean shown, boolean crouching) {
        return Main.draw(new WCatEntity(bound, size, variant, shown, crouching));
    }

    @Test
    void icAndOocSetTheStatusOnServerAndClient() {
        assertEquals("[WCESIC status set to [IC].] IC/IC", aliceRuns("/ic"));
        assertEquals("[WCESIC status set to [OOC].] OOC/OOC", aliceRuns("/ooc"));
    }

    @Test
    void offAndClearRemoveTheStatus() {
        for (String command : List.of("/rpstatus off", "/rpstatus clear")) {
            aliceRuns("/ic");
            assertEquals("[WCESIC status cleared.] NONE/NONE", aliceRuns(command));
        }
    }

    @Test
    void theConsoleIsRefusedAndNothingChanges() {
        aliceRuns("/ooc");
        assertEquals("[Only players can use RP status commands.]", Main.run(null, "/ic").toString());
        assertEquals("OOC/OOC", aliceStatus());
    }

    @Test
    void aLocalPlayerLoggingInLaterReceivesEveryStatus() {
        // With no local player, no status packet reaches the client, so the client side stays NONE
        // until Dev logs in again.
        Minecraft.getInstance().player = null;
        aliceRuns("/ic");
        assertEquals("IC/NONE", aliceStatus());
        Main.login("Dev", true);
        assertEquals("IC/IC", aliceStatus());
    }

    @Test
    void chatPrefixesTheColouredStatusToTheSenderName() {
        assertEquals("alice", ChatType.bind(ChatType.CHAT, alice).name().toString());
        aliceRuns("/ooc");
        assertEquals("{#FF5555 [OOC]} alice", ChatType.bind(ChatType.CHAT, alice).name().toString());
        assertEquals(List.of(), ModLoader.PROBLEMS);
    }

    @ParameterizedTest
    @CsvSource({"0.5, 0, false, 1.25", "0.3, 0, false, 1.40", "0.3, 3, false, 1.45",
            "0.3, 1, false, 1.50", "1, 0, true, 1.43"})
    void theLabelHidesTheIconAndFollowsSizeVariantAndCrouching(float size, int variant,
            boolean crouching, String height) {
        aliceRuns("/ic");
        // height is the label's Y translation, and it moves with the size, variant and crouching
        // given in each CSV row.
        assertEquals(HIDDEN_ICON + ", [IC] 0055FF55 " + height, draw(alice.getUUID(), size, variant, true, crouching));
    }

    @Test
    void noLabelWithoutStatusGuiLocalPlayerMorphNameOrBoundPlayer() {
        aliceRuns("/rpstatus off");
        assertEquals(ICON, draw(alice.getUUID(), 1, 0, true, false));
        aliceRuns("/ic");
        assertEquals(HIDDEN_ICON, draw(alice.getUUID(), 1, 0, false, false));
        // A cat bound to no player keeps the plain icon and gets no label.
        assertEquals(ICON, draw(null, 1, 0, true, false));
        assertEquals(ICON, draw(new UUID(0L, 0L), 1, 0, true, false));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.options.hideGui = true;
        assertEquals(HIDDEN_ICON, draw(alice.getUUID(), 1, 0, true, false));
        minecraft.options.hideGui = false;
        minecraft.player = null;
        assertEquals(HIDDEN_ICON, draw(alice.getUUID(), 1, 0, true, false));
    }
}
