/*
 * Manages accounts, kept as a name-sorted map in accounts.json and rewritten whole by save after
 * each change. Per-UUID state is held only in memory: who is logged in, and where each player
 * stood, with their game mode, before going to the void. login checks the password, may bind the
 * UUID, and then restores that place and mode. tryAutoLogin admits a bound UUID without moving
 * anyone.
 */
package com.example.serverauth.account;

import com.example.serverauth.LanguageManager;
import com.example.serverauth.ServerAuthMod;
import com.example.serverauth.config.ConfigManager;
import com.google.gson.reflect.TypeToken;

import java.util.*;

import net.minecraft.class_1934;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class AccountManager {
    /**
     * Keys are exact usernames, so "Bob" and "bob" are separate accounts, and iteration runs in
     * String order, which sorts listAccounts and decides what getAccountByBoundUUID finds first.
     */
    private final TreeMap<String, AccountData> accounts;
    private final Set<UUID> loggedIn = new HashSet<>();
    private final Map<UUID, Location> savedLocations = new HashMap<>();

    private record Location(double x, double y, double z, float yaw, float pitch, class_1934 gameMode) {}

    public AccountManager() {
        // A missing file gives an empty map; the anonymous TypeToken carries the generic type so
        // Gson rebuilds the AccountData values.
        accounts = ConfigManager.load("accounts.json", new TypeToken<TreeMap<String, AccountData>>() {}.getType(), new TreeMap<>());
    }

    public void createAccount(String username, String password, class_3222 player, boolean isAdmin) {
        if (accounts.containsKey(username)) {
            send(player, "account_exists", "");
            return;
        }
        accounts.put(username, new AccountData(username, password, isAdmin));
        save();
        send(player, "account_created", username);
    }

    public void deleteAccount(String username, class_3222 player) {
        if (accounts.remove(username) == null) {
            send(player, "account_not_found", "");
            return;
        }
        save();
        send(player, "account_deleted", username);
    }

    public void setPassword(String username, String password, class_3222 player) {
        AccountData account = accounts.get(username);
        if (account == null) {
            send(player, "account_not_found", "");
            return;
        }
        account.setPassword(password);
        save();
        send(player, "password_changed", username);
    }

    public List<String> listAccounts() {
        return new ArrayList<>(accounts.keySet());
    }

    public AccountData getAccount(String username) {
        return accounts.get(username);
    }

    public AccountData getAccountByBoundUUID(UUID uuid) {
        // Scans in name order: if ann and bob were both bound to one UUID, ann would be found.
        return accounts.values().stream().filter(account -> uuid.equals(account.boundUUID)).findFirst().orElse(null);
    }

    public boolean unbindAccount(String username) {
        AccountData account = accounts.get(username);
        if (account == null || !account.isBound()) return false;
        account.boundUUID = null;
        save();
        return true;
    }

    public void kickUnloggedPlayers(MinecraftServer server) {
        // A copy, as a kick removes the player from the list.
        for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) {
            // Only players admitted by login or tryAutoLogin count as logged in; everyone else
            // online is kicked, whether or not they were sent to the void.
            if (!loggedIn.contains(player.method_5667())) player.field_13987.method_14367(class_2561.method_43470(LanguageManager.get("kick_message")));
        }
    }

    public boolean login(String username, String password, class_3222 player, boolean bind) {
        AccountData account = accounts.get(username);
        if (account == null || !account.checkPassword(password)) {
            send(player, "login_fail", "");
            return false;
        }
        // Binding replaces any UUID this account held; other accounts bound to the same UUID keep
        // it.
        if (bind) {
            account.boundUUID = player.method_5667();
            save();
        }
        loggedIn.add(player.method_5667());
        // With no saved place, such as on a second login with no logout in between, the current
        // spot and mode are used, so the teleport leaves the player where they stand.
        Location saved = Objects.requireNonNullElse(savedLocations.remove(player.method_5667()), location(player));
        player.field_13987.method_14363(saved.x, saved.y, saved.z, saved.yaw, saved.pitch);
        // With preserve on, the mode saved before the void comes back; otherwise field_9215 is
        // set, whatever the mode was.
        player.method_7336(ServerAuthMod.getConfigManager().getConfig().isLoginModePreserve() ? saved.gameMode : class_1934.field_9215);
        send(player, "login_success", username);
        return true;
    }

    public void logout(class_3222 player) {
        // Only when logged in: in the void, this would overwrite the saved location.
        if (loggedIn.remove(player.method_5667())) savedLocations.put(player.method_5667(), location(player));
    }

    public boolean tryAutoLogin(class_3222 player) {
        AccountData account = getAccountByBoundUUID(player.method_5667());
        if (account == null) return false;
        // Unlike login, there is no teleport or mode change, and any saved place stays in the map.
        loggedIn.add(player.method_5667());
        send(player, "login_success", account.getUsername());
        return true;
    }

    public void sendToVoidAndSaveLocation(class_3222 player) {
        loggedIn.remove(player.method_5667());
        // Saved before the mode switch, so the stored mode is the player's own and not field_9219.
        savedLocations.put(player.method_5667(), location(player));
        player.method_7336(class_1934.field_9219);
        player.field_13987.method_14363(player.method_23317(), -100, player.method_23321(), player.method_36454(), player.method_36455());
    }

    private static Location location(class_3222 player) {
        return new Location(player.method_23317(), player.method_23318(), player.method_23321(),
            player.method_36454(), player.method_36455(), player.field_13974.method_14257());
    }

    private void save() {
        ConfigManager.save("accounts.json", accounts);
    }

    private static void send(class_3222 player, String key, String username) {
        player.method_43496(class_2561.method_43470(LanguageManager.get(key) + username));
    }
}
