/*
 * Translates message keys through a tab-separated table read once from the classpath; the row
 * keyed "key" names a language per column, and the configured language is looked up again on every
 * call.
 */
package com.example.serverauth;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.stream.Collectors;

public class LanguageManager {
    private static final Map<String, String[]> ROWS = new BufferedReader(new InputStreamReader(
            LanguageManager.class.getResourceAsStream("/lang.tsv"), StandardCharsets.UTF_8))
        .lines().map(line -> line.split("\t")).collect(Collectors.toMap(row -> row[0], row -> row));

    // In the language the config names now; the key itself when it has no text.
    public static String get(String key) {
        String language = ServerAuthMod.getConfigManager().getConfig().getLanguage();
        // Column 0 holds the keys and -1 means an unknown language, so both cases give back the
        // key.
        int column = Arrays.asList(ROWS.get("key")).indexOf(language);
        String[] row = ROWS.get(key);
        return row == null || column < 1 ? key : row[column];
    }
}
