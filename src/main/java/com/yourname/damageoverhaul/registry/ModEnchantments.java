/*
 * Reads damage type names once from config/damageoverhaul/damage_types.json, caches them, and
 * falls back to eight built-in names when that yields nothing. registerAll turns each name into
 * two deferred enchantment registrations, protect_<name> for armor and strike_<name> for the main
 * hand. It records their RegistryObjects in insertion-ordered maps keyed by the bare type name.
 * registerBus hands the shared DeferredRegister to a mod event bus.
 */
package com.yourname.damageoverhaul.registry;

import com.yourname.damageoverhaul.DamageOverhaulMod;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Enchantments for Damage Overhaul.
 * Each damage type (loaded from the JSON config, with built-in defaults) gets:
 *   - protect_X: armor enchantment tied to that damage type
 *   - strike_X: main-hand weapon enchantment tied to that damage type
 */
public class ModEnchantments {

    public static final DeferredRegister<Enchantment> ENCHANTMENTS =
            DeferredRegister.create(ForgeRegistries.ENCHANTMENTS, DamageOverhaulMod.MOD_ID);

    public static final Map<String, RegistryObject<DamageTypeProtectionEnchantment>> PROTECTION_ENCHANTMENTS = new LinkedHashMap<>();
    public static final Map<String, RegistryObject<DamageTypeStrikeEnchantment>> STRIKE_ENCHANTMENTS = new LinkedHashMap<>();

    /**
     * Null until the first getInitialDamageTypes call; afterwards that same list is returned, so
     * later edits to the JSON file are not seen.
     */
    private static List<String> INITIAL_DAMAGE_TYPES = null;

    public static List<String> getInitialDamageTypes() {
        if (INITIAL_DAMAGE_TYPES != null) return INITIAL_DAMAGE_TYPES;
        List<String> types = new ArrayList<>();
        // Any failure is swallowed, such as a root that is not an object or an element that is not
        // a string. Names added before the failure are kept, and the defaults apply only if none
        // were added.
        try {
            java.nio.file.Path configDir = FMLPaths.CONFIGDIR.get().resolve("damageoverhaul");
            java.nio.file.Path typesFile = configDir.resolve("damage_types.json");
            if (java.nio.file.Files.exists(typesFile)) {
                try (java.io.InputStreamReader reader = new java.io.InputStreamReader(
                        java.nio.file.Files.newInputStream(typesFile), java.nio.charset.StandardCharsets.UTF_8)) {
                    com.google.gson.JsonObject root = com.google.gson.JsonParser.parseReader(reader).getAsJsonObject();
                    com.google.gson.JsonArray arr = root.getAsJsonArray("damage_types");
                    // Gson returns null when the "damage_types" member is absent, which leaves the
                    // list empty.
                    if (arr != null) {
                        for (com.google.gson.JsonElement e : arr) {
                            types.add(e.getAsString());
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        // Fallback defaults if the config yields no types
        if (types.isEmpty()) {
            // Also used when the file does not exist or its array is empty.
            types.addAll(Arrays.asList("slashing", "blunt", "piercing", "magic", "fire", "lightning", "dark", "holy"));
        }
        INITIAL_DAMAGE_TYPES = types;
        return types;
    }

    public static void registerAll() {
        List<String> types = getInitialDamageTypes();
        EquipmentSlot[] ARMOR_SLOTS = new EquipmentSlot[] {
                EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET
        };
        // A repeated type name makes each map keep only the later RegistryObject.
        for (String type : types) {
            String protectKey = "protect_" + type;
            // The supplier builds the enchantment only when the registry invokes it, capturing
            // this loop's type and the shared ARMOR_SLOTS array.
            PROTECTION_ENCHANTMENTS.put(type, ENCHANTMENTS.register(protectKey,
                    () -> new DamageTypeProtectionEnchantment(type, ARMOR_SLOTS)));

            String strikeKey = "strike_" + type;
            STRIKE_ENCHANTMENTS.put(type, ENCHANTMENTS.register(strikeKey,
                    () -> new DamageTypeStrikeEnchantment(type)));
        }
    }

    public static void registerBus(net.minecraftforge.eventbus.api.IEventBus bus) {
        ENCHANTMENTS.register(bus);
    }

    /**
     * Armor enchantment of RARE rarity bound to one damage type name, applicable in the four armor
     * slots passed in.
     */
    public static class DamageTypeProtectionEnchantment extends Enchantment {
        public final String damageType;

        public DamageTypeProtectionEnchantment(String damageType, EquipmentSlot[] slots) {
            super(Enchantment.Rarity.RARE, EnchantmentCategory.ARMOR, slots);
            this.damageType = damageType;
        }

        /**
         * Fixed at 4 for every instance.
         */
        @Override
        public int m_6586_() { return 4; }

        /**
         * Grows by 6 per level: level 1 gives 1, level 3 gives 13.
         */
        @Override
        public int m_6183_(int level) { return 1 + (level - 1) * 6; }

        /**
         * Always 15 above m_6183_, so level 3 gives 28.
         */
        @Override
        public int m_6175_(int level) { return m_6183_(level) + 15; }

        /**
         * Constant 5.0 for every instance, independent of damage type and level.
         */
        public float getResistancePerLevel() { return 5.0f; }
    }

    /**
     * Weapon enchantment of RARE rarity bound to one damage type name, limited to the main hand.
     */
    public static class DamageTypeStrikeEnchantment extends Enchantment {
        public final String damageType;

        public DamageTypeStrikeEnchantment(String damageType) {
            super(Enchantment.Rarity.RARE, EnchantmentCategory.WEAPON, new EquipmentSlot[]{EquipmentSlot.MAINHAND});
            this.damageType = damageType;
        }

        @Override
        public int m_6586_() { return 4; }

        /**
         * Grows by 8 per level: level 1 gives 1, level 4 gives 25.
         */
        @Override
        public int m_6183_(int level) { return 1 + (level - 1) * 8; }

        /**
         * Always 20 above m_6183_, so level 4 gives 45.
         */
        @Override
        public int m_6175_(int level) { return m_6183_(level) + 20; }

        /**
         * Constant 0.10 for every instance, independent of damage type and level.
         */
        public float getRatioPerLevel() { return 0.10f; }
    }
}
