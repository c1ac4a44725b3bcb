// Stand-in for the game's start and integrated server: plays the lines read from standard input.
package net.minecraft.client.main;

import com.mojang.blaze3d.vertex.*;

import java.io.*;
import java.util.*;

import net.minecraft.client.*;
import net.minecraft.commands.*;
import net.minecraft.network.chat.*;
import net.minecraft.server.level.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.entity.player.*;
import net.snowteb.warriorcats_events.entity.client.*;
import net.snowteb.warriorcats_events.entity.custom.wcat.*;

/**
 * Unlike the game's Main, which starts the client, this one replays console lines against an
 * in-process server and gives tests login, run and draw. drawFrame prints each player's cat after
 * every line.
 */
public final class Main {
  public static final Map<String, ServerPlayer> PLAYERS = new LinkedHashMap<>();
  private static final Commands COMMANDS = ModLoader.load();

  /** Plays "NAME /COMMAND", "NAME TEXT" or "/COMMAND" (console) lines; args[0] is the local player. */
  public static void main(String[] args) throws IOException {
    String local = args.length > 0 ? args[0] : "Dev";
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null; drawFrame()) {
      if (!line.matches("/.*|\\S+ .+")) {
        continue;
      }
      String[] words = line.split(" ", 2);
      ServerPlayer player = line.startsWith("/") ? null : PLAYERS.get(words[0]);
      if (player == null && !line.startsWith("/")) {
        player = login(words[0], words[0].equals(local));
      }
      String said = player == null ? line : words[1];
      if (said.startsWith("/")) {
        run(player, said).forEach(System.out::println);
      } else {
        System.out.println("<" + ChatType.bind(ChatType.CHAT, player).name() + "> " + said);
      }
    }
  }

  public static ServerPlayer login(String name, boolean local) {
    ServerPlayer player = new ServerPlayer(name);
    PLAYERS.put(name, player);
    if (local) {
      Minecraft.getInstance().player = player;
    }
    NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    return player;
  }

  public static List<Component> run(ServerPlayer player, String command) {
    CommandSourceStack source = new CommandSourceStack(player, new ArrayList<>());
    COMMANDS.performPrefixedCommand(source, command);
    return source.sent();
  }

  public static String draw(WCatEntity cat) {
    List<String> drawn = new ArrayList<>();
    // Records each draw as text, colour in hex and the pose's Y translation, so tests can compare
    // plain strings.
    new WCRenderer().render(cat, 0.0F, 0.0F, new PoseStack(),
        (what, color, pose) -> drawn.add(String.format("%s %08X %.2f", what, color, pose.m31())), 0xF000F0);
    return String.join(", ", drawn);
  }

  private static void drawFrame() {
    PLAYERS.forEach((name, player) ->
        System.out.println("  " + name + "'s cat: " + draw(new WCatEntity(player.getUUID(), 1, 0, true, false))));
  }
}
