// Stand-in for Forge's FMLPaths (stubs/): config/ of the game directory, the working directory unless -DgameDir names another.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("gameDir", ".")).toAbsolutePath().normalize().resolve("config");
    }
}
