/*
 * Runs when a player becomes ready to play, as a Fabric ServerPlayConnectionEvents.Join listener
 * that shares the AccountManager passed to its constructor. A player who passes tryAutoLogin goes
 * straight in; every other player is passed to sendToVoidAndSaveLocation and then shown five
 * localized welcome and login prompt lines.
 */
package com.example.serverauth.event;

import com.example.serverauth.LanguageManager;
import com.example.serverauth.account.AccountManager;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public class PlayerAuthHandler implements ServerPlayConnectionEvents.Join {
    private final AccountManager accountManager;

    public PlayerAuthHandler(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public void onPlayReady(class_3244 handler, PacketSender sender, MinecraftServer server) {
        class_3222 player = handler.field_14140;
        
        // Try auto-login for a bound account
        if (accountManager.tryAutoLogin(player)) {
            // Returning early skips both the void move and the prompts, so an auto-logged-in
            // player sees neither.
            return;
        }

        // Send to the void and save the original position
        accountManager.sendToVoidAndSaveLocation(player);
        
        // Send localized welcome messages
        player.method_43496(class_2561.method_43470(LanguageManager.get("welcome_title")));
        // The messages go out in the order welcome, login prompt, bind prompt, footer.
        player.method_43496(class_2561.method_43470(LanguageManager.get("welcome_message")));
        player.method_43496(class_2561.method_43470(LanguageManager.get("login_prompt")));
        player.method_43496(class_2561.method_43470(LanguageManager.get("bind_prompt")));
        player.method_43496(class_2561.method_43470(LanguageManager.get("welcome_footer")));
    }
}
