/*
 * Checks what mod loading alone leaves, with no server started and no command run. That is the
 * config read into ConfigLoader, protect_ and strike_ enchantments for every default type, and
 * nine generated files whose entity tables cover the entity registry.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.yourname.damageoverhaul.config.ConfigLoader;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loading alone, with no server start: what FMLCommonSetupEvent and the registry event leave. */
class SetupTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot();
    }

    @Test
    void setupLoadsTheConfigAndRegistersEnchantmentsOfTheDefaultTypes() {
        // The diamond sword's default row gives 0.7 of its damage to slashing.
        assertEquals(0.7f, ConfigLoader.getWeaponDistribution(new ResourceLocation("diamond_sword")).damageDistribution.get("slashing"));
        assertEquals(8, ConfigLoader.getDamageTypes().size());
        // Eight types make sixteen registry lookups, and each is expected to find an enchantment.
        for (String type : ConfigLoader.getDamageTypes()) {
            assertNotNull(ForgeRegistries.ENCHANTMENTS.get(new ResourceLocation("damageoverhaul", "protect_" + type)));
            assertNotNull(ForgeRegistries.ENCHANTMENTS.get(new ResourceLocation("damageoverhaul", "strike_" + type)));
        }
    }

    @Test
    void freshGameDirectoryGetsNineFilesFromTheRegistries() throws Exception {
        // Nine files appear with none written beforehand.
        try (Stream<Path> files = Files.list(TestGame.configDir)) {
            assertEquals(9, files.count());
        }
        // Collects the string id of every registered entity type; Set.equals below ignores order,
        // so only membership is compared.
        Set<String> entities = new LinkedHashSet<>();
        BuiltInRegistries.f_256780_.forEach(type -> entities.add(BuiltInRegistries.f_256780_.m_7981_(type).toString()));
        assertEquals(entities, TestGame.read("entity_resistances.json").getAsJsonObject("entity_resistances").keySet());
        assertEquals(entities, TestGame.read("unarmed_distributions.json").getAsJsonObject("unarmed_distributions").keySet());
        // Default row counts: 11 weapons, 12 armour pieces and 23 mana repair items.
        assertEquals(11, TestGame.read("weapon_distributions.json").getAsJsonObject("weapon_distributions").size());
        assertEquals(12, TestGame.read("armor_resistances.json").getAsJsonObject("armor_resistances").size());
        assertEquals(23, TestGame.read("mana_repair_config.json").getAsJsonObject("items").size());
        assertEquals(List.of(0.7f, 0.3f), List.of(
                ConfigLoader.getUnarmedDistribution(new ResourceLocation("spider")).damageDistribution.get("piercing"),
                ConfigLoader.getUnarmedDistribution(new ResourceLocation("spider")).damageDistribution.get("blunt")));
        // For the blaze, whose row is all fire, blunt reads 0.0 rather than null.
        assertEquals(List.of(1.0f, 0.0f), List.of(
                ConfigLoader.getUnarmedDistribution(new ResourceLocation("blaze")).damageDistribution.get("fire"),
                ConfigLoader.getUnarmedDistribution(new ResourceLocation("blaze")).damageDistribution.get("blunt")));
    }
}
