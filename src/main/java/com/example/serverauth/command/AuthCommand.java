/*
 * Registers the Brigadier command trees for the auth system: operator commands under "auth" and
 * "change", and the player commands "login", "logout" and "unbind". Each branch ends in an
 * executes callback. The callback reads its string arguments from the context by node name and
 * then either calls the shared AccountManager or edits the ConfigManager config and saves it at
 * once. Callbacks that act for a player get it from method_44023 and return 0 when that is null.
 * The int each callback returns goes back to the dispatcher as the command result.
 */
package com.example.serverauth.command;

import com.example.serverauth.LanguageManager;
import com.example.serverauth.ServerAuthMod;
import com.example.serverauth.account.AccountData;
import com.example.serverauth.account.AccountManager;
import com.example.serverauth.config.ConfigManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.class_1934;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

public class AuthCommand {
    /**
     * Every lambda captures the same AccountManager passed in here, so all commands read and
     * change one shared account state.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher, AccountManager accountManager) {
        // The requires predicate sits on the root literal, so it gates every subcommand below it.
        // Each string argument uses StringArgumentType.string(), which takes one word or a quoted
        // phrase, so a password with spaces must be quoted, for example /auth create steve "a b"
        // -admin.
        dispatcher.register(class_2170.method_9247("auth")
            .requires(source -> source.method_9259(4)) // OP only
            .then(class_2170.method_9247("create")
                .then(class_2170.method_9244("username", StringArgumentType.string())
                    .then(class_2170.method_9244("password", StringArgumentType.string())
                        .executes(context -> createAccount(context, accountManager, false))
                        .then(class_2170.method_9247("-admin")
                            .executes(context -> createAccount(context, accountManager, true))
                        )
                    )
                )
            )
            .then(class_2170.method_9247("delete")
                .then(class_2170.method_9244("username", StringArgumentType.string())
                    .executes(context -> deleteAccount(context, accountManager))
                )
            )
            .then(class_2170.method_9247("setpassword")
                .then(class_2170.method_9244("username", StringArgumentType.string())
                    .then(class_2170.method_9244("newPassword", StringArgumentType.string())
                        .executes(context -> setPassword(context, accountManager))
                    )
                )
            )
            .then(class_2170.method_9247("unbind")
                .then(class_2170.method_9244("username", StringArgumentType.string())
                    .executes(context -> adminUnbind(context, accountManager))
                )
            )
            .then(class_2170.method_9247("list")
                .executes(context -> listAccounts(context, accountManager))
            )
            .then(class_2170.method_9247("kickall")
                .executes(context -> kickUnlogged(context, accountManager))
            )
            .then(class_2170.method_9247("loginmode")
                .then(class_2170.method_9247("preserve")
                    .executes(context -> setLoginModePreserve(context, true))
                )
                .then(class_2170.method_9247("survival")
                    .executes(context -> setLoginModePreserve(context, false))
                )
            )
        );

        // Player commands (no special permissions)
        dispatcher.register(class_2170.method_9247("login")
            .then(class_2170.method_9244("username", StringArgumentType.string())
                .then(class_2170.method_9244("password", StringArgumentType.string())
                    .executes(context -> login(context, accountManager, false))
                    .then(class_2170.method_9247("-b")
                        .executes(context -> login(context, accountManager, true))
                    )
                    .then(class_2170.method_9247("--bind")
                        .executes(context -> login(context, accountManager, true))
                    )
                )
            )
        );

        // This root literal and the one below have no requires predicate, so any source can run
        // them. A source with no player is turned away by the handler returning 0.
        dispatcher.register(class_2170.method_9247("logout")
            .executes(context -> logout(context, accountManager))
        );

        // This root "unbind" is a separate tree from "auth unbind <username>": it takes no
        // argument and acts only on the caller's own bound account.
        dispatcher.register(class_2170.method_9247("unbind")
            .executes(context -> unbindSelf(context, accountManager))
        );

        // Change language commands (OP only)
        dispatcher.register(class_2170.method_9247("change")
            .requires(source -> source.method_9259(4)) // OP only
            .then(class_2170.method_9247("chinese")
                .executes(context -> changeLanguage(context, "zh"))
            )
            .then(class_2170.method_9247("english")
                .executes(context -> changeLanguage(context, "en"))
            )
            .then(class_2170.method_9247("spanish")
                .executes(context -> changeLanguage(context, "es"))
            )
            .then(class_2170.method_9247("french")
                .executes(context -> changeLanguage(context, "fr"))
            )
            .then(class_2170.method_9247("russian")
                .executes(context -> changeLanguage(context, "ru"))
            )
            .then(class_2170.method_9247("arabic")
                .executes(context -> changeLanguage(context, "ar"))
            )
        );
    }

    /**
     * isAdmin is fixed by the branch that matched: false for "auth create <u> <p>" and true when
     * the trailing "-admin" literal is present. The executing player is passed along, and a
     * non-player source creates nothing.
     */
    private static int createAccount(CommandContext<class_2168> context, AccountManager am, boolean isAdmin) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) return 0;

        // The strings given to getString must match the argument node names used in register
        // exactly, or the lookup fails at run time.
        String username = StringArgumentType.getString(context, "username");
        String password = StringArgumentType.getString(context, "password");
        
        am.createAccount(username, password, player, isAdmin);
        return 1;
    }

    /**
     * Needs a player source like createAccount. The outcome of deleteAccount is not checked, so
     * any player call returns 1.
     */
    private static int deleteAccount(CommandContext<class_2168> context, AccountManager am) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) return 0;

        String username = StringArgumentType.getString(context, "username");
        am.deleteAccount(username, player);
        return 1;
    }

    private static int setPassword(CommandContext<class_2168> context, AccountManager am) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) return 0;

        // The node is named "newPassword" here, unlike "password" under create, and the lookup
        // must use that name.
        String username = StringArgumentType.getString(context, "username");
        String newPassword = StringArgumentType.getString(context, "newPassword");
        am.setPassword(username, newPassword, player);
        return 1;
    }

    /**
     * Unlike create or delete, this works from any source, because output goes through the source
     * rather than a player.
     */
    private static int listAccounts(CommandContext<class_2168> context, AccountManager am) {
        class_2168 source = context.getSource();
        source.method_45068(class_2561.method_43470(LanguageManager.get("account_list_header")));
        
        for (String acc : am.listAccounts()) {
            // If getAccount returns null for a listed name, the row is shown with the unbound
            // label instead of failing.
            AccountData data = am.getAccount(acc);
            String bound = data != null && data.isBound() ? LanguageManager.get("account_list_item_bound") : LanguageManager.get("account_list_item_unbound");
            // Section-sign formatting codes prefix each row, followed by the account name and the
            // localized bound or unbound label.
            source.method_45068(class_2561.method_43470("§7- §f" + acc + " " + bound));
        }
        
        source.method_45068(class_2561.method_43470(LanguageManager.get("account_list_footer")));
        return 1;
    }

    /**
     * No player is needed here. The result mirrors unbindAccount's boolean: 1 with the success
     * text, or 0 with the fail text, and the username is appended in both cases.
     */
    private static int adminUnbind(CommandContext<class_2168> context, AccountManager am) {
        String username = StringArgumentType.getString(context, "username");
        if (am.unbindAccount(username)) {
            context.getSource().method_45068(class_2561.method_43470(LanguageManager.get("unbind_admin_success") + username));
            return 1;
        }
        context.getSource().method_45068(class_2561.method_43470(LanguageManager.get("unbind_admin_fail") + username));
        return 0;
    }

    /**
     * The value from method_9211 is handed to kickUnloggedPlayers. The success message and the 1
     * are sent regardless of what that call did.
     */
    private static int kickUnlogged(CommandContext<class_2168> context, AccountManager am) {
        am.kickUnloggedPlayers(context.getSource().method_9211());
        context.getSource().method_45068(class_2561.method_43470(LanguageManager.get("kickall_success")));
        return 1;
    }

    /**
     * The "-b" and "--bind" literals both route here with bind true, and a bare "login <u> <p>"
     * uses false. The command yields 1 only when am.login returns true.
     */
    private static int login(CommandContext<class_2168> context, AccountManager am, boolean bind) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) return 0;

        String username = StringArgumentType.getString(context, "username");
        String password = StringArgumentType.getString(context, "password");
        return am.login(username, password, player, bind) ? 1 : 0;
    }

    private static int logout(CommandContext<class_2168> context, AccountManager am) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) return 0;

        // The AccountManager logout runs first. Then method_7336 is applied to the player, and
        // only after that is the localized confirmation sent. The result is always 1 for a player
        // source.
        am.logout(player);
        player.method_7336(class_1934.field_9219);
        player.method_43496(class_2561.method_43470(LanguageManager.get("logout_success")));
        return 1;
    }

    private static int unbindSelf(CommandContext<class_2168> context, AccountManager am) {
        class_3222 player = context.getSource().method_44023();
        if (player == null) return 0;

        // The account is found by the player's method_5667 value, not by a typed name. A missing
        // binding and a failed unbindAccount both end in the same "no bind" message and 0.
        AccountData account = am.getAccountByBoundUUID(player.method_5667());
        if (account != null && am.unbindAccount(account.getUsername())) {
            player.method_43496(class_2561.method_43470(LanguageManager.get("unbind_success")));
            return 1;
        }
        
        player.method_43496(class_2561.method_43470(LanguageManager.get("unbind_fail_no_bind")));
        return 0;
    }

    /**
     * Only writes and saves the config when the requested code differs from the current one.
     * Either way it replies with a display name looked up by key, for example "fr" becomes
     * "language_display_fr".
     */
    private static int changeLanguage(CommandContext<class_2168> context, String langCode) {
        class_2168 source = context.getSource();
        ConfigManager.Config config = ServerAuthMod.getConfigManager().getConfig();
        String oldLang = config.getLanguage();
        
        // This compares with equals on the stored code, so the codes passed from register ("zh",
        // "en" and so on) must match the stored form exactly.
        if (!oldLang.equals(langCode)) {
            config.setLanguage(langCode);
            ServerAuthMod.getConfigManager().saveConfig();
            String langDisplay = LanguageManager.get("language_display_" + langCode);
            source.method_45068(class_2561.method_43470(LanguageManager.get("language_changed") + langDisplay));
        } else {
            String langDisplay = LanguageManager.get("language_display_" + langCode);
            source.method_45068(class_2561.method_43470(LanguageManager.get("language_already_set") + langDisplay));
        }
        return 1;
    }

    /**
     * The flag is written and saved on every call, even when it already holds that value. true
     * selects the "login_mode_preserve" label key and false the "login_mode_survival" one.
     */
    private static int setLoginModePreserve(CommandContext<class_2168> context, boolean preserve) {
        class_2168 source = context.getSource();
        ConfigManager.Config config = ServerAuthMod.getConfigManager().getConfig();
        config.setLoginModePreserve(preserve);
        ServerAuthMod.getConfigManager().saveConfig();
        
        String modeName = LanguageManager.get(preserve ? "login_mode_preserve" : "login_mode_survival");
        source.method_45068(class_2561.method_43470(LanguageManager.get("login_mode_changed") + modeName));
        return 1;
    }
}
