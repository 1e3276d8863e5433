// Stand-in for the Minecraft server and Fabric's loader; the README shows what to type.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import java.io.InputStreamReader;
import java.util.*;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v1.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.*;

public class MinecraftServer {
    private final class_3324 playerManager = new class_3324(new ArrayList<>());

    public class_3324 method_3760() {
        return playerManager;
    }

    public static void main(String[] args) throws Exception {
        String entrypoint = JsonParser.parseReader(new InputStreamReader(MinecraftServer.class.getResourceAsStream("/fabric.mod.json")))
            .getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(entrypoint).getConstructor().newInstance()).onInitialize();
        CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.listeners.forEach(listener -> listener.register(dispatcher, true));
        MinecraftServer server = new MinecraftServer();
        List<class_3222> players = server.playerManager.method_14571();
        Set<String> operators = new HashSet<>();
        for (Scanner input = new Scanner(System.in); input.hasNextLine(); ) {
            String line = input.nextLine().trim();
            List<String> words = List.of(line.split(" "));
            boolean join = line.startsWith("join ");
            String name = words.get(join ? 1 : 0);
            class_3222 player = players.stream().filter(online -> online.name.equals(name)).findFirst().orElse(null);
            if (join) {
                players.remove(player);
                // Each join builds a new player at the default spot instead of loading saved
                // player data.
                player = new class_3222(name, words.contains("creative") ? class_1934.field_9220 : class_1934.field_9215, server.playerManager);
                if (words.contains("op")) operators.add(name);
                players.add(player);
                // The packet sender passed is null.
                for (ServerPlayConnectionEvents.Join listener : ServerPlayConnectionEvents.JOIN.listeners) listener.onPlayReady(player.field_13987, null, server);
            } else if (player == null && !line.startsWith("/")) {
                System.out.println(name + " is not online");
            } else {
                try {
                    dispatcher.execute(line.substring(line.indexOf('/') + 1), new class_2168(server, player, player == null || operators.contains(name) ? 4 : 0));
                } catch (IllegalArgumentException e) {
                    System.out.println(e.getMessage());
                }
            }
        }
    }
}
