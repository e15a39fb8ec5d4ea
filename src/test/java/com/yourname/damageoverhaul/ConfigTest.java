/*
 * Checks how a reload brings the config files in line with the damage type list, how bad input is
 * handled, and the reload command's output and permission check. Tests change files through
 * TestGame.edit, which rewrites the JSON and reloads at permission level 4, then read the files
 * back or ask ConfigLoader. Each test first wipes the config directory and reloads, so it starts
 * from regenerated defaults rather than from another test's edits.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.yourname.damageoverhaul.config.ConfigLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Sync of the config files on a later load, and the reload command. */
class ConfigTest {
    /**
     * Seven of the eight default types; lightning is the one left out, and the tests expect it to
     * disappear from the other files.
     */
    private static final String SEVEN_TYPES = "{\"damage_types\":[\"slashing\",\"blunt\",\"piercing\",\"magic\",\"fire\",\"dark\",\"holy\"]}";

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot();
    }

    /** Each test starts from freshly generated files. */
    @BeforeEach
    void regenerate() throws Exception {
        try (Stream<Path> files = Files.list(TestGame.configDir)) {
            for (Path file : files.toList()) Files.delete(file);
        }
        // With the directory empty, this reload writes every file again from defaults.
        TestGame.reload();
    }

    @Test
    void removedTypeDropsFromTheOtherFilesAndMissingOneIsPaddedWithZero() throws Exception {
        // write does not reload; the reload inside the next edit is what syncs the other files to
        // these seven types.
        TestGame.write("damage_types.json", SEVEN_TYPES);
        // Removing fire gives the sync a kept type that the sword's row lacks, so the loader must
        // pad it with 0.
        TestGame.edit("weapon_distributions.json", json -> weapon(json, "minecraft:iron_sword").remove("fire"));
        TestGame.edit("unarmed_distributions.json", json -> json.getAsJsonObject("unarmed_distributions").remove("minecraft:blaze"));

        JsonObject ironSword = weapon(TestGame.read("weapon_distributions.json"), "minecraft:iron_sword");
        assertEquals(0.0f, ironSword.get("fire").getAsFloat());
        assertFalse(ironSword.has("lightning"));
        assertFalse(TestGame.read("armor_resistances.json").getAsJsonObject("armor_resistances")
                .getAsJsonObject("minecraft:iron_chestplate").getAsJsonObject("resistances").has("lightning"));
        assertFalse(TestGame.read("entity_resistances.json").getAsJsonObject("entity_resistances")
                .getAsJsonObject("minecraft:zombie").getAsJsonObject("modifiers").has("lightning"));
        // a missing entity row comes back with 0 for each type its default row does not name
        assertEquals(0.0f, ConfigLoader.getUnarmedDistribution(new ResourceLocation("blaze")).damageDistribution.get("blunt"));
        // the mappings to the removed type go as well
        assertFalse(TestGame.read("damage_type_mappings.json").getAsJsonObject("damage_type_mappings").has("minecraft:lightning_bolt"));
    }

    @Test
    void mappingToUnknownTypeIsDropped() throws Exception {
        TestGame.edit("damage_type_mappings.json", json -> {
            // sound is not a configured type and magic is, so the two entries show dropping versus
            // keeping.
            json.getAsJsonObject("damage_type_mappings").addProperty("minecraft:sonic_boom", "sound");
            json.getAsJsonObject("damage_type_mappings").addProperty("minecraft:drown", "magic");
        });

        JsonObject mappings = TestGame.read("damage_type_mappings.json").getAsJsonObject("damage_type_mappings");
        assertFalse(mappings.has("minecraft:sonic_boom"));
        assertEquals("magic", mappings.get("minecraft:drown").getAsString());
    }

    @Test
    void brokenDamageTypesFileIsLeftAsItIsAndTheDefaultsAreUsed() throws Exception {
        // A valid seven-type load comes first, so falling back to it would show as Types: 7.
        TestGame.write("damage_types.json", SEVEN_TYPES);
        TestGame.reload();
        TestGame.write("damage_types.json", "{ broken");

        // The broken file is expected to yield the eight defaults, not the last good list.
        assertTrue(TestGame.reload().contains("Types: 8"));
        assertEquals("{ broken", Files.readString(TestGame.configDir.resolve("damage_types.json")));
        // The other files are synced against the defaults, so lightning is back in the sword's
        // row.
        assertTrue(weapon(TestGame.read("weapon_distributions.json"), "minecraft:iron_sword").has("lightning"));
    }

    @Test
    void invalidIdStopsOnlyThatFilesLoad() throws Exception {
        TestGame.edit("weapon_distributions.json", json -> {
            // Gson's JsonObject keeps insertion order, so the rebuilt object puts the invalid key
            // between the sword and axe rows.
            JsonObject rows = json.getAsJsonObject("weapon_distributions");
            JsonObject weapons = new JsonObject();
            weapons.add("minecraft:iron_sword", rows.get("minecraft:iron_sword"));
            weapons.add("Not An Id", new JsonObject());
            weapons.add("minecraft:iron_axe", rows.get("minecraft:iron_axe"));
            json.add("weapon_distributions", weapons);
        });

        // the weapon load stops at the bad key, after the row before it; the other files load
        assertNotNull(ConfigLoader.getWeaponDistribution(new ResourceLocation("iron_sword")));
        assertNull(ConfigLoader.getWeaponDistribution(new ResourceLocation("iron_axe")));
        // weapons: 1 counts just the sword row; the entity and armour counts stay at their
        // defaults.
        assertTrue(TestGame.reload().contains("entities: 8, weapons: 1, armor: 12"));
    }

    @Test
    void reloadNeedsPermissionLevelTwo() throws Exception {
        assertEquals("[DamageOverhaul] Config reloaded. Types: 8, entities: 8, weapons: 11, armor: 12",
                TestGame.run("damageoverhaul reload", 2).strip());
        // At level 0 the dispatcher is expected to reject the command with a
        // CommandSyntaxException.
        assertThrows(CommandSyntaxException.class, () -> TestGame.run("damageoverhaul reload", 0));
    }

    /**
     * A weapon id missing from the file makes the chained lookup throw a NullPointerException,
     * because Gson returns null for an absent member.
     */
    private static JsonObject weapon(JsonObject json, String id) {
        return json.getAsJsonObject("weapon_distributions").getAsJsonObject(id).getAsJsonObject("damage_distribution");
    }
}
