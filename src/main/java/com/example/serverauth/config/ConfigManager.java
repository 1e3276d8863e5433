/*
 * Reads and writes Gson JSON files under config/serverauth in the working directory. An instance
 * loads config.json, or uses the defaults when the file is absent, and writes it straight back, so
 * a first start creates the file and keys missing from it get filled in.
 */
package com.example.serverauth.config;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigManager {
    private static final Path FOLDER = Path.of("config", "serverauth");
    private static final Gson GSON = new Gson();

    private final Config config;

    public ConfigManager() {
        config = load("config.json", Config.class, new Config());
        saveConfig();
    }

    public Config getConfig() {
        return config;
    }

    public void saveConfig() {
        save("config.json", config);
    }

    public static <T> T load(String fileName, Type type, T missing) {
        try {
            Path file = FOLDER.resolve(fileName);
            // Only an absent file gives the default; an empty file makes Gson return null and a
            // malformed one throws.
            return Files.exists(file) ? GSON.fromJson(Files.readString(file), type) : missing;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void save(String fileName, Object value) {
        try {
            // Each save replaces the whole file, creating the folder first if needed.
            Files.createDirectories(FOLDER);
            Files.writeString(FOLDER.resolve(fileName), GSON.toJson(value));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Gson builds this with its no-argument constructor, so the initial values stay for keys the
     * file lacks.
     */
    public static class Config {
        private String language = "en";
        private boolean loginModePreserve = true;

        public String getLanguage() {
            return language;
        }

        public void setLanguage(String language) {
            this.language = language;
        }

        public boolean isLoginModePreserve() {
            return loginModePreserve;
        }

        public void setLoginModePreserve(boolean loginModePreserve) {
            this.loginModePreserve = loginModePreserve;
        }
    }
}
