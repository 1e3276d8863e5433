/*
 * Runs net.minecraft.server.MinecraftServer from the test classpath in a child Java process whose
 * working directory is the test's temporary folder. It feeds the process a script of typed lines
 * and asserts that the merged output contains an expected fragment. Both runs within one test
 * share that folder, so the config and accounts saved by the first run are loaded by the second.
 */
package com.example.serverauth;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ServerAuthTest {
    @TempDir
    Path folder;

    // Op (an OP) creates bob (password pw), Bob joins in creative, then the lines are typed.
    void assertPrints(String expected, String... lines) {
        try {
            Path typed = Files.writeString(folder.resolve("typed.txt"), "join Op op\nOp /auth create bob pw\njoin Bob creative\n" + String.join("\n", lines));
            Process server = new ProcessBuilder("java", "-Dfile.encoding=UTF-8", "-cp", System.getProperty("java.class.path"), "net.minecraft.server.MinecraftServer")
                .directory(folder.toFile()).redirectInput(typed.toFile()).redirectErrorStream(true).start();
            // Blocks until the server exits, which happens when the script file runs out of lines;
            // there is no timeout.
            String output = new String(server.getInputStream().readAllBytes(), UTF_8);
            // Passing the output as the message shows the whole log on failure; an empty expected
            // fragment always passes.
            assertTrue(output.contains(expected), output);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void start() {
        // The first run only switches the language; the second, in the same folder, creates bob
        // again and gets the French already-exists text.
        assertPrints("", "/change french");
        assertPrints("[Op] Existe déjà.");
    }

    @Test
    void join() {
        assertPrints("spectator mode\nBob teleported to 0.0 -100.0 0.0\n[Bob] Welcome!");
        assertPrints("[Bob] Logged in: bob\n[Bob] Logged in: bob", "Bob /login bob pw --bind", "join Bob");
    }

    @Test
    void login() {
        // A wrong password and an unknown name both fail; the right one brings Bob back from y
        // -100 to 64 in creative, since preserve is on by default.
        assertPrints("login.\nBob teleported to 0.0 64.0 0.0\nBob is now in creative mode\n[Bob] Logged in: bob",
            "Bob /login bob x", "Bob /login ann pw", "Bob /login bob pw");
    }

    @Test
    void logoutSavesPlaceOnlyWhenLoggedIn() {
        assertPrints("out.\nBob teleported to 0.0 64.0 0.0\nBob is now in creative", "Bob /login bob pw", "Bob /logout", "Bob /logout", "Bob /login bob pw");
    }

    @Test
    void unbind() {
        assertPrints("[Bob] Unbound.\n[Bob] Not bound.", "Bob /login bob pw -b", "Bob /unbind", "Bob /unbind");
    }

    @Test
    void createNeedsOpAndNewName() {
        // Bob is not an operator, so his line fails in the dispatcher with its unknown, forbidden
        // or incomplete message.
        assertPrints("[Op] Created: ann\n[Op] Exists.\nUnknown", "Op /auth create ann pw -admin", "Op /auth create bob x", "Bob /auth create eve pw");
    }

    @Test
    void delete() {
        assertPrints("[Op] Deleted: bob\n[Op] Not found.\n[Bob] Wrong", "Op /auth delete bob", "Op /auth delete bob", "Bob /login bob pw");
    }

    @Test
    void setPassword() {
        assertPrints("[Op] New password: bob\n[Op] Not found.\n[Bob] Wrong login.\nBob teleported",
            "Op /auth setpassword bob \"new pw\"", "Op /auth setpassword ann x", "Bob /login bob pw", "Bob /login bob \"new pw\"");
    }

    @Test
    void adminUnbind() {
        assertPrints("[console] Unbound: bob\n[console] Not bound: bob", "Bob /login bob pw -b", "/auth unbind bob", "/auth unbind bob");
    }

    @Test
    void listIsSorted() {
        assertPrints("ann (free)\n[console] §7- §fbob (bound)", "Op /auth create ann pw", "Bob /login bob pw -b", "/auth list");
    }

    @Test
    void kickallSparesLoggedIn() {
        // After kickall Eve is gone from the player list, so her logout prints that she is not
        // online, while Bob, who is logged in, stays.
        assertPrints("Eve kicked: Not logged in.\n[console] Kicked.\nEve is not online\nBob is now",
            "Bob /login bob pw", "join Eve", "/auth kickall", "Eve /logout", "Bob /logout");
    }

    @Test
    void loginModeSurvival() {
        assertPrints("survival mode\n[Bob] Logged in: bob", "/auth loginmode survival", "Bob /login bob pw");
    }

    @Test
    void changeLanguage() {
        assertPrints("Язык: русский\n[console] Уже: русский\nUnknown",
            "/change russian", "/change russian", "Bob /change english", "/auth list");
    }
}
