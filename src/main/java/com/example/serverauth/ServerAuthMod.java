/*
 * Sets up the mod when the loader calls onInitialize. The config manager is stored first in the
 * static field that LanguageManager and AccountManager.login read, and it is null until then. One
 * AccountManager is then shared by the command listener and the join handler, so both see the same
 * logins, bindings and saved places.
 */
package com.example.serverauth;

import com.example.serverauth.account.AccountManager;
import com.example.serverauth.command.AuthCommand;
import com.example.serverauth.config.ConfigManager;
import com.example.serverauth.event.PlayerAuthHandler;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v1.CommandRegistrationCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;

public class ServerAuthMod implements ModInitializer {
    private static ConfigManager configManager;

    public static ConfigManager getConfigManager() {
        return configManager;
    }

    @Override
    public void onInitialize() {
        configManager = new ConfigManager();
        AccountManager accountManager = new AccountManager();
        CommandRegistrationCallback.EVENT.register((dispatcher, dedicated) -> AuthCommand.register(dispatcher, accountManager));
        ServerPlayConnectionEvents.JOIN.register(new PlayerAuthHandler(accountManager));
    }
}
