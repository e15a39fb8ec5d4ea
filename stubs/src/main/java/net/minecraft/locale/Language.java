// Stand-in for Minecraft's Language (stubs/): translations from assets/<modid>/lang/en_us.json of the loaded mods.
package net.minecraft.locale;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.fml.ModList;

public class Language {
    private static final Map<String, Map<String, String>> BY_MOD = new HashMap<>();

    /** The translation of the key, or the key itself where no loaded mod has one. */
    public static String getOrDefault(String key) {
        for (String modId : ModList.get().getLoadedMods()) {
            String value = BY_MOD.computeIfAbsent(modId, Language::load).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> load(String modId) {
        InputStream in = Language.class.getResourceAsStream("/assets/" + modId + "/lang/en_us.json");
        if (in == null) return Map.of();
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
