/*
 * Starts the server entry point on an empty game directory, feeding two console lines through
 * System.in and capturing stdout. It expects the reload report, an unknown-command message and
 * nine generated config files.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.Main;
import org.junit.jupiter.api.Test;

class LauncherTest {
    @Test
    void consoleReloadOnEmptyGameDirectoryWritesNineFilesAndReportsCounts() throws Exception {
        Path gameDir = Files.createTempDirectory("damageoverhaul");
        System.setProperty("gameDir", gameDir.toString());
        System.setIn(new ByteArrayInputStream("damageoverhaul reload\nnosuchcommand\n".getBytes(StandardCharsets.UTF_8)));

        // Main.main loads the mods itself, so this test needs no TestGame.boot.
        String printed = TestGame.printed(() -> Main.main(new String[0]));

        assertEquals(List.of("[DamageOverhaul] Config reloaded. Types: 8, entities: 8, weapons: 11, armor: 12",
                "Unknown or incomplete command: nosuchcommand"), printed.lines().toList());
        try (Stream<Path> files = Files.list(gameDir.resolve("config/damageoverhaul"))) {
            assertEquals(9, files.count());
        }
    }
}
