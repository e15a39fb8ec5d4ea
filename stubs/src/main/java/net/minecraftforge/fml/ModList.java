// Stand-in for Forge's ModList (stubs/): the ids of the mods the loader loaded.
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Set<String> loaded = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** The loader adds each mod it loads. */
    public Set<String> getLoadedMods() {
        return loaded;
    }
}
