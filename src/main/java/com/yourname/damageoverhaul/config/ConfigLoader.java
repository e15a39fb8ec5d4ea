/*
 * Loads, repairs and rewrites a set of JSON files under the damageoverhaul config directory,
 * keeping their contents in static caches that the rest of the mod reads through the public
 * getters. loadAllConfigs runs at server start and on the reload command, and it reads the damage
 * type list first because the mapping, resistance, distribution, armor, projectile and deflection
 * loaders all check type names against that list. The per-type loaders clear their cache and read
 * the file. They drop keys for unknown types, fill missing types with 0.0, add entries the file
 * lacks from registry-based or built-in defaults, and rewrite the file only when something
 * changed. A missing file is generated from the same defaults, and a read error is logged and
 * leaves the cache as far as the load got.
 */
package com.yourname.damageoverhaul.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.yourname.damageoverhaul.DamageOverhaulMod;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Every member is static and there is no instance state, so the caches are shared by every caller
 * in the process. The final cache maps are cleared and refilled on reload rather than replaced, so
 * map references obtained from the getters stay current.
 */
public class ConfigLoader {

    /**
     * Every file below lives in this directory. Only loadOrCreateDamageTypes creates it, so that
     * loader has to run before any other loader tries to write a file here.
     */
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("damageoverhaul");
    /**
     * Holds a JSON object whose damage_types array defines the type names the other per-type files
     * are keyed by.
     */
    private static final Path DAMAGE_TYPES_FILE = CONFIG_PATH.resolve("damage_types.json");
    /**
     * Per entity type id: display name, translation key and one modifier value per active type.
     */
    private static final Path RESISTANCE_FILE = CONFIG_PATH.resolve("entity_resistances.json");
    /**
     * Per weapon item id: display name and one damage share per active type.
     */
    private static final Path WEAPON_FILE = CONFIG_PATH.resolve("weapon_distributions.json");
    /**
     * Per armor item id: display name and one resistance value per active type.
     */
    private static final Path ARMOR_FILE = CONFIG_PATH.resolve("armor_resistances.json");
    /**
     * Per entity type id: how that entity's unarmed hits split across the active types.
     */
    private static final Path UNARMED_FILE = CONFIG_PATH.resolve("unarmed_distributions.json");
    /**
     * Flat object mapping damage type ids, or '#'-prefixed tag ids, to one active type name.
     */
    private static final Path MAPPINGS_FILE = CONFIG_PATH.resolve("damage_type_mappings.json");
    /**
     * Holds the ranged source mode and a share table per projectile entity id.
     */
    private static final Path RANGED_FILE = CONFIG_PATH.resolve("ranged_config.json");
    /**
     * Holds the deflection switch, the X and Z values and the list of affected types.
     */
    private static final Path MECHANICS_FILE = CONFIG_PATH.resolve("special_mechanics.json");

    /**
     * Pretty printing matters only on output. Parsing goes through JsonParser directly, so GSON is
     * used only to write files and to turn the type list into a JSON tree.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Fallback list used when the types file is missing, yields no usable names, or fails to
     * parse. Arrays.asList returns a fixed-size list, so it is always copied into a new ArrayList
     * before being stored in damageTypes, which is later cleared in place.
     */
    private static final List<String> DEFAULT_DAMAGE_TYPES = Arrays.asList(
            "slashing", "blunt", "piercing",
            "magic", "fire", "lightning",
            "dark", "holy"
    );

    /**
     * Ordered, duplicate-free list of active type names. Its order sets the key order written into
     * every per-type file. Some load paths clear it in place and others assign a new list, so a
     * reference kept from getDamageTypes can stop reflecting the list in use after a reload.
     */
    private static List<String> damageTypes = new ArrayList<>();

    // 缓存
    private static final Map<ResourceLocation, EntityResistance> RESISTANCE_CACHE = new HashMap<>();
    /**
     * Keyed by item id. It holds only the items the file lists or that
     * getDefaultWeaponDistribution accepts.
     */
    private static final Map<ResourceLocation, WeaponDistribution> WEAPON_CACHE = new HashMap<>();
    /**
     * Keyed by item id. Registry filling adds ArmorItem instances only, but entries the file lists
     * for any id are kept.
     */
    private static final Map<ResourceLocation, ArmorResistance> ARMOR_CACHE = new HashMap<>();
    /**
     * Keyed by entity type id. It reuses WeaponDistribution, since an unarmed attack is described
     * by the same share table as a weapon.
     */
    private static final Map<ResourceLocation, WeaponDistribution> UNARMED_CACHE = new HashMap<>();
    /**
     * Insertion order matters because getMappedDamageType scans this map in order for tag keys and
     * returns the first match. After a load, the file's entries come first and any default keys
     * re-added to them come after.
     */
    private static final Map<String, String> DAMAGE_TYPE_MAPPINGS = new LinkedHashMap<>();
    /**
     * After loading, this holds only 'weapon' or 'projectile'. Any other value from the file is
     * replaced with 'weapon'.
     */
    private static String rangedDamageSource = "weapon";
    /**
     * Keyed by projectile entity id. Each value holds one share per active damage type.
     */
    private static final Map<ResourceLocation, Map<String, Float>> PROJECTILE_CACHE = new HashMap<>();

    // 弹开机制配置
    private static boolean deflectionEnabled = true;
    /**
     * Threshold X, 1/6 by default (about 0.1667). The same default is repeated in both load paths,
     * so changing it means changing all three places.
     */
    private static float deflectionX = 1f / 6f;
    /**
     * Maximum rate Z, 0.1 by default. It is restored from the file as written, with no range
     * check.
     */
    private static float deflectionZ = 0.1f;
    /**
     * Holds names that passed the damageTypes filter on load. When the filter leaves it empty, it
     * is reset to slashing, blunt and piercing.
     */
    private static final List<String> deflectionAffectedTypes = new ArrayList<>();

    /**
     * Per-entity record. After a load, modifiers holds exactly one value per active type, taken
     * from the file or filled in as 0.0.
     */
    public static class EntityResistance {
        public String displayName;
        /**
         * An empty string when the file omits translation_key. Entries added from the registry
         * take it from the entity type's m_20675_.
         */
        public String translationKey;
        public Map<String, Float> modifiers;
    }

    /**
     * Shared by the weapon and unarmed caches. damageDistribution maps each active type to a share
     * of the hit, and every built-in default row gives shares that sum to 1.0 before inactive
     * types are dropped.
     */
    public static class WeaponDistribution {
        public String displayName;
        public Map<String, Float> damageDistribution;
    }

    /**
     * Resistance values per type rather than shares, so they need not sum to anything. The
     * built-in armor defaults fall between 0 and 12.
     */
    public static class ArmorResistance {
        public String displayName;
        public Map<String, Float> resistances;
    }

    /**
     * Rows are keyed by the string m_135815_ gives for an entity id, not the full id, so ids in
     * different namespaces that share that string share a row. An entity with no row gets 0.0 for
     * every type when its resistance entry is built.
     */
    private static final Map<String, Map<String, Float>> DEFAULT_ENTITY_RESISTANCES = new HashMap<>();

    /**
     * Creates the row for entityPath on first use and then sets one type's value. Calling it again
     * for the same pair overwrites the earlier value.
     */
    private static void putDefaultResistance(String entityPath, String damageType, float value) {
        DEFAULT_ENTITY_RESISTANCES
                .computeIfAbsent(entityPath, k -> new HashMap<>())
                .put(damageType, value);
    }

    /**
     * Keyed the same way as the resistance defaults. An entity with no row here gets blunt 1.0 and
     * 0.0 elsewhere instead of all zeros.
     */
    private static final Map<String, Map<String, Float>> DEFAULT_UNARMED_DISTRIBUTIONS = new HashMap<>();

    static {
        // Each entity row below sums to 1.0. If a named type is missing from damageTypes, its
        // share is dropped when entries are built, so a creeper would keep only blunt 0.5 if fire
        // were not an active type.
        putDefaultUnarmed("creeper", "fire", 0.5f);
        putDefaultUnarmed("creeper", "blunt", 0.5f);
        putDefaultUnarmed("blaze", "fire", 1.0f);
        putDefaultUnarmed("ghast", "fire", 1.0f);
        putDefaultUnarmed("guardian", "magic", 1.0f);
        putDefaultUnarmed("elder_guardian", "magic", 1.0f);
        putDefaultUnarmed("shulker", "piercing", 1.0f);
        putDefaultUnarmed("vex", "slashing", 1.0f);
        putDefaultUnarmed("evoker", "magic", 1.0f);
        putDefaultUnarmed("wither", "magic", 1.0f);
        putDefaultUnarmed("warden", "blunt", 0.5f);
        putDefaultUnarmed("warden", "magic", 0.5f);
        putDefaultUnarmed("ender_dragon", "blunt", 0.5f);
        putDefaultUnarmed("ender_dragon", "magic", 0.5f);
        putDefaultUnarmed("spider", "piercing", 0.7f);
        putDefaultUnarmed("spider", "blunt", 0.3f);
        putDefaultUnarmed("cave_spider", "piercing", 0.7f);
        putDefaultUnarmed("cave_spider", "blunt", 0.3f);
        putDefaultUnarmed("magma_cube", "fire", 0.5f);
        putDefaultUnarmed("magma_cube", "blunt", 0.5f);
    }

    /**
     * Same first-use row creation as putDefaultResistance, but for the unarmed table.
     */
    private static void putDefaultUnarmed(String entityPath, String damageType, float value) {
        DEFAULT_UNARMED_DISTRIBUTIONS
                .computeIfAbsent(entityPath, k -> new HashMap<>())
                .put(damageType, value);
    }

    /**
     * Fills every cache at server start. Until this has run, the getters return null for any id
     * and getDamageTypes returns an empty list.
     */
    public static void onServerStarting(ServerStartingEvent event) {
        loadAllConfigs();
    }

    /**
     * Registers the damageoverhaul command with a single reload branch, gated by the requires
     * predicate calling m_6761_ with 2.
     */
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        dispatcher.register(
                Commands.m_82127_("damageoverhaul")
                        .requires(src -> src.m_6761_(2))
                        .then(Commands.m_82127_("reload")
                                .executes(ctx -> {
                                    try {
                                        loadAllConfigs();
                                        // The success message reports the counts of types,
                                        // entities, weapons and armor entries. Unarmed, projectile
                                        // and mana repair counts are not included.
                                        ctx.getSource().m_288197_(
                                                () -> Component.m_237113_(
                                                        "[DamageOverhaul] Config reloaded. Types: " + damageTypes.size() +
                                                                ", entities: " + RESISTANCE_CACHE.size() +
                                                                ", weapons: " + WEAPON_CACHE.size() +
                                                                ", armor: " + ARMOR_CACHE.size()
                                                ), true
                                        );
                                        // Returning 1 marks the command as succeeded. Because each
                                        // loader catches Exception itself, a malformed file is
                                        // logged by that loader and still ends in this success
                                        // message.
                                        return 1;
                                    } catch (Exception e) {
                                        // Reached only by an exception that escapes
                                        // loadAllConfigs. The message goes to the command source,
                                        // the full trace goes to the log, and the method returns
                                        // 0.
                                        ctx.getSource().m_81352_(Component.m_237113_("[DamageOverhaul] Reload failed: " + e.getMessage()));
                                        DamageOverhaulMod.LOGGER.error("Config reload failed", e);
                                        return 0;
                                    }
                                })
                        )
        );
    }

    /**
     * Order matters. The damage types load creates the directory and sets the list the later
     * loaders filter by, and mappings come before the entity and item files, which all read
     * damageTypes. If the types load were moved later, the others would build entries against the
     * previous or empty list.
     */
    public static void loadAllConfigs() {
        loadOrCreateDamageTypes();
        loadOrCreateMappingsConfig();
        loadOrCreateResistanceConfig();
        loadOrCreateWeaponConfig();
        loadOrCreateUnarmedConfig();
        loadOrCreateArmorConfig();
        loadOrCreateRangedConfig();
        loadOrCreateMechanicsConfig();
        loadOrCreateManaRepairConfig();
    }

    // ===================== 伤害类型 =====================

    private static void loadOrCreateDamageTypes() {
        // Either writes the defaults and returns, or reads the array keeping the first occurrence
        // of each non-empty name. For example, ["fire", "", "fire", "holy"] yields [fire, holy].
        try {
            if (!Files.exists(CONFIG_PATH)) Files.createDirectories(CONFIG_PATH);
            if (!Files.exists(DAMAGE_TYPES_FILE)) {
                damageTypes = new ArrayList<>(DEFAULT_DAMAGE_TYPES);
                saveDamageTypes();
                DamageOverhaulMod.LOGGER.info("Generated default damage types config: {}", DAMAGE_TYPES_FILE);
                return;
            }
            try (Reader reader = new InputStreamReader(Files.newInputStream(DAMAGE_TYPES_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // Cleared before parsing into it, so a failure midway relies on the catch below to
                // restore the defaults.
                damageTypes.clear();
                if (root.has("damage_types") && root.get("damage_types").isJsonArray()) {
                    for (JsonElement e : root.getAsJsonArray("damage_types")) {
                        String name = e.getAsString();
                        if (!name.isEmpty() && !damageTypes.contains(name)) {
                            damageTypes.add(name);
                        }
                    }
                }
                // An absent or non-array damage_types key, or one holding only empty or duplicate
                // names, leaves the list empty here. The defaults are then restored and written
                // back over the file.
                if (damageTypes.isEmpty()) {
                    damageTypes = new ArrayList<>(DEFAULT_DAMAGE_TYPES);
                    saveDamageTypes();
                }
            }
            DamageOverhaulMod.LOGGER.info("Loaded damage types: {}", damageTypes);
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load damage types config", e);
            // The defaults are used in memory only. The unreadable file is left untouched, so the
            // same failure repeats on every load until the file is corrected.
            damageTypes = new ArrayList<>(DEFAULT_DAMAGE_TYPES);
        }
    }

    /**
     * Writes the current list as the damage_types array, replacing the whole file. An IOException
     * is logged and the list in memory is kept.
     */
    private static void saveDamageTypes() {
        JsonObject root = new JsonObject();
        root.add("damage_types", GSON.toJsonTree(damageTypes));
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(DAMAGE_TYPES_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save damage types config", e);
        }
    }

    // ===================== 映射配置 =====================

    private static void loadOrCreateMappingsConfig() {
        // A missing file is generated from the defaults, and the method returns without reading it
        // back.
        try {
            if (!Files.exists(MAPPINGS_FILE)) {
                generateDefaultMappings();
                DamageOverhaulMod.LOGGER.info("Generated default damage type mappings: {}", MAPPINGS_FILE);
                return;
            }
            try (Reader reader = new InputStreamReader(Files.newInputStream(MAPPINGS_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // Returns null when the key is absent, which is treated below as an empty set of
                // mappings.
                JsonObject mappings = root.getAsJsonObject("damage_type_mappings");
                DAMAGE_TYPE_MAPPINGS.clear();
                boolean needUpdate = false;

                if (mappings != null) {
                    for (var entry : mappings.entrySet()) {
                        String key = entry.getKey();
                        // A value that cannot be read as a string throws here, ending the load
                        // with the map holding only the entries read so far.
                        String value = entry.getValue().getAsString();
                        // A mapping that points at a name outside damageTypes is dropped, and
                        // needUpdate rewrites the file without it, so it disappears from disk.
                        if (!damageTypes.contains(value)) {
                            DamageOverhaulMod.LOGGER.warn("Mapping '{}' -> '{}': target type not in damage_types, skipped.", key, value);
                            needUpdate = true;
                            continue;
                        }
                        DAMAGE_TYPE_MAPPINGS.put(key, value);
                    }
                }

                // Re-adds any default key the file lacks, so deleting a default mapping from the
                // file does not last: it comes back on the next load unless its target type is
                // inactive. A default whose target is outside damageTypes is left out.
                for (var e : getDefaultMappings().entrySet()) {
                    if (!DAMAGE_TYPE_MAPPINGS.containsKey(e.getKey()) && damageTypes.contains(e.getValue())) {
                        DAMAGE_TYPE_MAPPINGS.put(e.getKey(), e.getValue());
                        needUpdate = true;
                    }
                }
                if (needUpdate) saveMappingsConfig();
                DamageOverhaulMod.LOGGER.info("Loaded {} damage type mappings.", DAMAGE_TYPE_MAPPINGS.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load damage type mappings", e);
        }
    }

    /**
     * Tag keys, prefixed with '#', are listed first and exact type ids after. getMappedDamageType
     * still checks the exact id before any tag regardless of this order, and among tags the first
     * listed match wins.
     */
    private static Map<String, String> getDefaultMappings() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("#minecraft:is_fire", "fire");
        map.put("#minecraft:is_lightning", "lightning");
        map.put("#minecraft:is_drowning", "blunt");
        map.put("#minecraft:is_freezing", "magic");
        map.put("#minecraft:is_falling", "blunt");
        map.put("minecraft:in_fire", "fire");
        map.put("minecraft:on_fire", "fire");
        map.put("minecraft:lava", "fire");
        map.put("minecraft:hot_floor", "fire");
        map.put("minecraft:fire", "fire");
        map.put("minecraft:lightning_bolt", "lightning");
        map.put("minecraft:magic", "magic");
        map.put("minecraft:wither", "dark");
        map.put("minecraft:dragon_breath", "magic");
        map.put("minecraft:cactus", "piercing");
        map.put("minecraft:stalagmite", "piercing");
        map.put("minecraft:falling_stalactite", "blunt");
        map.put("minecraft:fall", "blunt");
        map.put("minecraft:stalactite", "blunt");
        map.put("minecraft:fly_into_wall", "blunt");
        map.put("minecraft:anvil", "blunt");
        map.put("minecraft:cramming", "blunt");
        map.put("minecraft:falling_block", "blunt");
        map.put("minecraft:drown", "blunt");
        map.put("minecraft:starve", "blunt");
        map.put("minecraft:in_wall", "blunt");
        map.put("minecraft:sweet_berry_bush", "piercing");
        map.put("minecraft:arrow", "piercing");
        map.put("minecraft:trident", "piercing");
        map.put("minecraft:sting", "piercing");
        map.put("minecraft:thorns", "magic");
        map.put("minecraft:out_of_world", "magic");
        map.put("minecraft:generic", "blunt");
        map.put("minecraft:wither_skull", "dark");
        map.put("minecraft:indirect_magic", "magic");
        map.put("minecraft:mob_attack", "blunt");
        map.put("minecraft:player_attack", "blunt");
        return map;
    }

    /**
     * Keeps only the defaults whose target is an active type. With a types list lacking fire, for
     * example, every fire mapping is omitted from the generated file.
     */
    private static void generateDefaultMappings() {
        DAMAGE_TYPE_MAPPINGS.clear();
        for (var e : getDefaultMappings().entrySet()) {
            if (damageTypes.contains(e.getValue())) {
                DAMAGE_TYPE_MAPPINGS.put(e.getKey(), e.getValue());
            }
        }
        saveMappingsConfig();
    }

    /**
     * Rebuilds the file from the map in its iteration order. An IOException is logged and the map
     * in memory stays as it is.
     */
    private static void saveMappingsConfig() {
        JsonObject root = new JsonObject();
        JsonObject map = new JsonObject();
        for (var e : DAMAGE_TYPE_MAPPINGS.entrySet()) {
            map.addProperty(e.getKey(), e.getValue());
        }
        root.add("damage_type_mappings", map);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(MAPPINGS_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save damage type mappings", e);
        }
    }

    /**
     * Resolves a damage source to one type name in two passes: an exact lookup by the source
     * type's id string, then a scan of the '#' keys in map order, testing each tag with m_269533_.
     * For example, a source whose id is minecraft:lava returns fire from the first pass, and one
     * with no exact entry that matches #minecraft:is_fire returns fire from the second. Returns
     * null when neither pass matches.
     */
    public static String getMappedDamageType(DamageSource source) {
        ResourceLocation typeId = source.m_269150_()
                .m_203543_()
                .map(k -> k.m_135782_())
                .orElse(null);
        // typeId is null when the chain yields an empty Optional. In that case only the tag scan
        // runs.
        if (typeId != null) {
            String mapped = DAMAGE_TYPE_MAPPINGS.get(typeId.toString());
            if (mapped != null) return mapped;
        }

        for (var entry : DAMAGE_TYPE_MAPPINGS.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith("#")) continue;
            // '#minecraft:is_fire' becomes ['minecraft', 'is_fire']. The limit of 2 keeps any
            // further colons in the second part, and a key with no colon gives one part and is
            // skipped.
            String[] parts = key.substring(1).split(":", 2);
            if (parts.length != 2) continue;
            // A new TagKey is built on every call for every tag key. Nothing is cached between
            // calls.
            TagKey<DamageType> tag = TagKey.m_203882_(Registries.f_268580_,
                    new ResourceLocation(parts[0], parts[1]));
            if (source.m_269533_(tag)) return entry.getValue();
        }
        return null;
    }

    /**
     * Returns the live map, not a copy. Edits by a caller change lookups at once and are written
     * to disk the next time the mappings are saved.
     */
    public static Map<String, String> getDamageTypeMappings() {
        return DAMAGE_TYPE_MAPPINGS;
    }

    // ===================== 生物抗性 =====================

    private static void loadOrCreateResistanceConfig() {
        // Unlike the mapping loader, generation here does not return. The file it writes is read
        // straight back below, so a first run goes through the same parsing path as every later
        // one.
        try {
            if (!Files.exists(RESISTANCE_FILE)) {
                generateDefaultResistanceConfig();
                DamageOverhaulMod.LOGGER.info("Generated default resistance config: {}", RESISTANCE_FILE);
            }
            try (Reader reader = new InputStreamReader(Files.newInputStream(RESISTANCE_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject entities = root.getAsJsonObject("entity_resistances");
                // Cleared only after parsing succeeds, so a file that is not a JSON object throws
                // first and the previous cache survives. After generation, the cache filled by the
                // generator is cleared here and rebuilt from the file.
                RESISTANCE_CACHE.clear();
                boolean needUpdate = false;

                if (entities != null) {
                    for (var entry : entities.entrySet()) {
                        // An entry key that is not a valid id makes this constructor throw, ending
                        // the load with the cache holding only the entries before it.
                        ResourceLocation id = new ResourceLocation(entry.getKey());
                        JsonObject data = entry.getValue().getAsJsonObject();
                        String displayName = data.has("display_name") ? data.get("display_name").getAsString() : id.m_135815_();
                        String translationKey = data.has("translation_key") ? data.get("translation_key").getAsString() : "";
                        JsonObject modifiers = data.getAsJsonObject("modifiers");
                        // The edits to this JSON tree only make modifiers.get(type) non-null for
                        // the map built below. The file itself is rewritten from the cache, not
                        // from this tree.
                        if (modifiers == null) {
                            modifiers = new JsonObject();
                            data.add("modifiers", modifiers);
                        }

                        // Unknown keys are gathered first and removed afterwards, because removing
                        // them while iterating keySet would break the iteration.
                        Set<String> toRemove = new HashSet<>();
                        for (String key : modifiers.keySet()) {
                            if (!damageTypes.contains(key)) toRemove.add(key);
                        }
                        for (String key : toRemove) { modifiers.remove(key); needUpdate = true; }
                        // For example, with types [slashing, holy] and an entry {slashing: 0.2,
                        // frost: 0.5}, frost is removed, holy is added as 0.0, and needUpdate
                        // causes a rewrite.
                        for (String type : damageTypes) {
                            if (!modifiers.has(type)) {
                                modifiers.addProperty(type, 0.0f);
                                needUpdate = true;
                            }
                        }

                        Map<String, Float> modifierMap = new HashMap<>();
                        for (String type : damageTypes) {
                            modifierMap.put(type, modifiers.get(type).getAsFloat());
                        }
                        EntityResistance er = new EntityResistance();
                        er.displayName = displayName;
                        er.translationKey = translationKey;
                        er.modifiers = modifierMap;
                        RESISTANCE_CACHE.put(id, er);
                    }
                }

                // Entity types in the registry that the file does not mention are added from
                // DEFAULT_ENTITY_RESISTANCES, so types registered after the file was written are
                // appended on the next load.
                for (EntityType<?> type : BuiltInRegistries.f_256780_) {
                    ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
                    if (id != null && !RESISTANCE_CACHE.containsKey(id)) {
                        Map<String, Float> modifierMap = new HashMap<>();
                        Map<String, Float> defaults = DEFAULT_ENTITY_RESISTANCES.get(id.m_135815_());
                        for (String dmg : damageTypes) {
                            modifierMap.put(dmg, defaults != null ? defaults.getOrDefault(dmg, 0.0f) : 0.0f);
                        }
                        EntityResistance er = new EntityResistance();
                        er.displayName = id.m_135815_();
                        er.translationKey = type.m_20675_();
                        er.modifiers = modifierMap;
                        RESISTANCE_CACHE.put(id, er);
                        needUpdate = true;
                    }
                }

                // Skipped when the file already matched the active types and registry exactly,
                // which avoids rewriting the file on every load.
                if (needUpdate) {
                    saveResistanceConfig();
                    DamageOverhaulMod.LOGGER.info("Resistance config synced.");
                }
                DamageOverhaulMod.LOGGER.info("Loaded {} entity resistances.", RESISTANCE_CACHE.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load resistance config", e);
        }
    }

    /**
     * Fills the cache for every registered entity type and writes it out. The caller then reads
     * the file back, clearing and rebuilding the cache from disk.
     */
    private static void generateDefaultResistanceConfig() {
        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
            if (id == null) continue;
            Map<String, Float> modifierMap = new HashMap<>();
            Map<String, Float> defaults = DEFAULT_ENTITY_RESISTANCES.get(id.m_135815_());
            for (String dmg : damageTypes) {
                modifierMap.put(dmg, defaults != null ? defaults.getOrDefault(dmg, 0.0f) : 0.0f);
            }
            EntityResistance er = new EntityResistance();
            er.displayName = id.m_135815_();
            er.translationKey = type.m_20675_();
            er.modifiers = modifierMap;
            RESISTANCE_CACHE.put(id, er);
        }
        saveResistanceConfig();
    }

    /**
     * Writes one value per active type, using 0.0 for any type a cache entry lacks. Entity order
     * follows HashMap iteration, so it can differ between saves.
     */
    private static void saveResistanceConfig() {
        JsonObject root = new JsonObject();
        JsonObject entityMap = new JsonObject();
        for (var entry : RESISTANCE_CACHE.entrySet()) {
            ResourceLocation id = entry.getKey();
            EntityResistance er = entry.getValue();
            JsonObject entityData = new JsonObject();
            entityData.addProperty("display_name", er.displayName);
            entityData.addProperty("translation_key", er.translationKey);
            JsonObject modifiers = new JsonObject();
            for (String type : damageTypes) {
                modifiers.addProperty(type, er.modifiers.getOrDefault(type, 0.0f));
            }
            entityData.add("modifiers", modifiers);
            entityMap.add(id.toString(), entityData);
        }
        root.add("entity_resistances", entityMap);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(RESISTANCE_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save resistance config", e);
        }
    }

    // ===================== 武器伤害 =====================

    private static void loadOrCreateWeaponConfig() {
        // Same flow as the resistance loader, keyed by item ids. Registry items are added only
        // when getDefaultWeaponDistribution accepts them, so file entries for other items are kept
        // but never created automatically.
        try {
            if (!Files.exists(WEAPON_FILE)) {
                generateDefaultWeaponConfig();
                DamageOverhaulMod.LOGGER.info("Generated default weapon config: {}", WEAPON_FILE);
            }
            try (Reader reader = new InputStreamReader(Files.newInputStream(WEAPON_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject weapons = root.getAsJsonObject("weapon_distributions");
                WEAPON_CACHE.clear();
                boolean needUpdate = false;

                if (weapons != null) {
                    for (var entry : weapons.entrySet()) {
                        ResourceLocation id = new ResourceLocation(entry.getKey());
                        JsonObject data = entry.getValue().getAsJsonObject();
                        String displayName = data.has("display_name") ? data.get("display_name").getAsString() : id.m_135815_();
                        JsonObject dist = data.getAsJsonObject("damage_distribution");
                        if (dist == null) {
                            dist = new JsonObject();
                            data.add("damage_distribution", dist);
                        }

                        Set<String> toRemove = new HashSet<>();
                        for (String key : dist.keySet()) {
                            if (!damageTypes.contains(key)) toRemove.add(key);
                        }
                        for (String key : toRemove) { dist.remove(key); needUpdate = true; }
                        for (String type : damageTypes) {
                            if (!dist.has(type)) { dist.addProperty(type, 0.0f); needUpdate = true; }
                        }

                        Map<String, Float> distMap = new HashMap<>();
                        for (String type : damageTypes) {
                            distMap.put(type, dist.get(type).getAsFloat());
                        }
                        WeaponDistribution wd = new WeaponDistribution();
                        wd.displayName = displayName;
                        wd.damageDistribution = distMap;
                        WEAPON_CACHE.put(id, wd);
                    }
                }

                for (Item item : BuiltInRegistries.f_257033_) {
                    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
                    if (id == null) continue;
                    Map<String, Float> defaultDist = getDefaultWeaponDistribution(item);
                    // Non-weapons return null and are skipped before the cache check, so they
                    // never reach the file through this loop.
                    if (defaultDist == null) continue;
                    if (!WEAPON_CACHE.containsKey(id)) {
                        Map<String, Float> distMap = new HashMap<>();
                        for (String type : damageTypes) {
                            distMap.put(type, defaultDist.getOrDefault(type, 0.0f));
                        }
                        WeaponDistribution wd = new WeaponDistribution();
                        wd.displayName = id.m_135815_();
                        wd.damageDistribution = distMap;
                        WEAPON_CACHE.put(id, wd);
                        needUpdate = true;
                    }
                }

                if (needUpdate) {
                    saveWeaponConfig();
                    DamageOverhaulMod.LOGGER.info("Weapon config synced.");
                }
                DamageOverhaulMod.LOGGER.info("Loaded {} weapon distributions.", WEAPON_CACHE.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load weapon config", e);
        }
    }

    /**
     * Writes only the items getDefaultWeaponDistribution accepts. The caller then reads this file
     * back into a cleared cache.
     */
    private static void generateDefaultWeaponConfig() {
        for (Item item : BuiltInRegistries.f_257033_) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            if (id == null) continue;
            Map<String, Float> defaultDist = getDefaultWeaponDistribution(item);
            if (defaultDist == null) continue;
            Map<String, Float> distMap = new HashMap<>();
            for (String type : damageTypes) {
                distMap.put(type, defaultDist.getOrDefault(type, 0.0f));
            }
            WeaponDistribution wd = new WeaponDistribution();
            wd.displayName = id.m_135815_();
            wd.damageDistribution = distMap;
            WEAPON_CACHE.put(id, wd);
        }
        saveWeaponConfig();
    }

    /**
     * Writes each item's display name and one share per active type, using 0.0 for any type an
     * entry lacks.
     */
    private static void saveWeaponConfig() {
        JsonObject root = new JsonObject();
        JsonObject weaponMap = new JsonObject();
        for (var entry : WEAPON_CACHE.entrySet()) {
            ResourceLocation id = entry.getKey();
            WeaponDistribution wd = entry.getValue();
            JsonObject weaponData = new JsonObject();
            weaponData.addProperty("display_name", wd.displayName);
            JsonObject dist = new JsonObject();
            for (String type : damageTypes) {
                dist.addProperty(type, wd.damageDistribution.getOrDefault(type, 0.0f));
            }
            weaponData.add("damage_distribution", dist);
            weaponMap.add(id.toString(), weaponData);
        }
        root.add("weapon_distributions", weaponMap);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(WEAPON_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save weapon config", e);
        }
    }

    /**
     * Accepts only instances of the eight listed item classes. Items from any namespace other than
     * minecraft get blunt 1.0, and vanilla ones get a split by class. For example, a minecraft
     * sword yields slashing 0.7 and piercing 0.3, and the caller fills every other active type
     * with 0.0.
     */
    private static Map<String, Float> getDefaultWeaponDistribution(Item item) {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
        if (id == null) return null;

        boolean isWeapon = item instanceof SwordItem || item instanceof AxeItem ||
                item instanceof BowItem || item instanceof CrossbowItem ||
                item instanceof TridentItem || item instanceof PickaxeItem ||
                item instanceof ShovelItem || item instanceof HoeItem;
        if (!isWeapon) return null;

        // Decided only by the id's namespace, so a modded item extending SwordItem still gets
        // blunt 1.0 instead of the sword split.
        boolean isVanilla = "minecraft".equals(id.m_135827_());
        if (!isVanilla) {
            Map<String, Float> dist = new HashMap<>();
            dist.put("blunt", 1.0f);
            return dist;
        }

        Map<String, Float> dist = new HashMap<>();
        // Checked in this order, so an item that is an instance of more than one class takes the
        // first branch that matches.
        if (item instanceof SwordItem) {
            dist.put("slashing", 0.7f);
            dist.put("piercing", 0.3f);
        } else if (item instanceof AxeItem) {
            dist.put("blunt", 1.0f);
        } else if (item instanceof BowItem || item instanceof CrossbowItem) {
            dist.put("piercing", 1.0f);
        } else if (item instanceof TridentItem) {
            dist.put("piercing", 1.0f);
        } else if (item instanceof PickaxeItem) {
            dist.put("piercing", 0.5f);
            dist.put("blunt", 0.5f);
        } else if (item instanceof ShovelItem) {
            dist.put("blunt", 1.0f);
        } else if (item instanceof HoeItem) {
            dist.put("slashing", 1.0f);
        }
        return dist;
    }

    // ===================== 空手攻击 =====================

    private static void loadOrCreateUnarmedConfig() {
        // Same flow as the weapon loader, but keyed by entity type ids and using
        // DEFAULT_UNARMED_DISTRIBUTIONS for entities the file lacks.
        try {
            if (!Files.exists(UNARMED_FILE)) {
                generateDefaultUnarmedConfig();
                DamageOverhaulMod.LOGGER.info("Generated default unarmed config: {}", UNARMED_FILE);
            }
            try (Reader reader = new InputStreamReader(Files.newInputStream(UNARMED_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject unarmed = root.getAsJsonObject("unarmed_distributions");
                UNARMED_CACHE.clear();
                boolean needUpdate = false;

                if (unarmed != null) {
                    for (var entry : unarmed.entrySet()) {
                        ResourceLocation id = new ResourceLocation(entry.getKey());
                        JsonObject data = entry.getValue().getAsJsonObject();
                        String displayName = data.has("display_name") ? data.get("display_name").getAsString() : id.m_135815_();
                        JsonObject dist = data.getAsJsonObject("damage_distribution");
                        if (dist == null) { dist = new JsonObject(); data.add("damage_distribution", dist); }

                        Set<String> toRemove = new HashSet<>();
                        for (String key : dist.keySet()) {
                            if (!damageTypes.contains(key)) toRemove.add(key);
                        }
                        for (String key : toRemove) { dist.remove(key); needUpdate = true; }
                        for (String type : damageTypes) {
                            if (!dist.has(type)) { dist.addProperty(type, 0.0f); needUpdate = true; }
                        }

                        Map<String, Float> distMap = new HashMap<>();
                        for (String type : damageTypes) {
                            distMap.put(type, dist.get(type).getAsFloat());
                        }
                        WeaponDistribution wd = new WeaponDistribution();
                        wd.displayName = displayName;
                        wd.damageDistribution = distMap;
                        UNARMED_CACHE.put(id, wd);
                    }
                }

                // Every registered entity type gets an entry, with no filter on whether it can
                // attack.
                for (EntityType<?> type : BuiltInRegistries.f_256780_) {
                    ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
                    if (id != null && !UNARMED_CACHE.containsKey(id)) {
                        Map<String, Float> defaults = DEFAULT_UNARMED_DISTRIBUTIONS.get(id.m_135815_());
                        Map<String, Float> distMap = new HashMap<>();
                        for (String dmg : damageTypes) {
                            // An entity with no row in DEFAULT_UNARMED_DISTRIBUTIONS gets 1.0
                            // blunt and 0.0 for every other type; a listed row takes 0.0 for a
                            // type it does not name.
                            distMap.put(dmg, defaults != null ? defaults.getOrDefault(dmg, 0.0f) : ("blunt".equals(dmg) ? 1.0f : 0.0f));
                        }
                        WeaponDistribution wd = new WeaponDistribution();
                        wd.displayName = id.m_135815_();
                        wd.damageDistribution = distMap;
                        UNARMED_CACHE.put(id, wd);
                        needUpdate = true;
                    }
                }

                if (needUpdate) {
                    saveUnarmedConfig();
                    DamageOverhaulMod.LOGGER.info("Unarmed config synced.");
                }
                DamageOverhaulMod.LOGGER.info("Loaded {} unarmed distributions.", UNARMED_CACHE.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load unarmed config", e);
        }
    }

    /**
     * Writes an entry for every registered entity type. The caller then reads the file back into a
     * cleared cache.
     */
    private static void generateDefaultUnarmedConfig() {
        for (EntityType<?> type : BuiltInRegistries.f_256780_) {
            ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(type);
            if (id == null) continue;
            Map<String, Float> defaults = DEFAULT_UNARMED_DISTRIBUTIONS.get(id.m_135815_());
            Map<String, Float> distMap = new HashMap<>();
            for (String dmg : damageTypes) {
                distMap.put(dmg, defaults != null ? defaults.getOrDefault(dmg, 0.0f) : ("blunt".equals(dmg) ? 1.0f : 0.0f));
            }
            WeaponDistribution wd = new WeaponDistribution();
            wd.displayName = id.m_135815_();
            wd.damageDistribution = distMap;
            UNARMED_CACHE.put(id, wd);
        }
        saveUnarmedConfig();
    }

    /**
     * Writes each entity's display name and one share per active type, using 0.0 for any type an
     * entry lacks.
     */
    private static void saveUnarmedConfig() {
        JsonObject root = new JsonObject();
        JsonObject unarmedMap = new JsonObject();
        for (var entry : UNARMED_CACHE.entrySet()) {
            ResourceLocation id = entry.getKey();
            WeaponDistribution wd = entry.getValue();
            JsonObject data = new JsonObject();
            data.addProperty("display_name", wd.displayName);
            JsonObject dist = new JsonObject();
            for (String type : damageTypes) {
                dist.addProperty(type, wd.damageDistribution.getOrDefault(type, 0.0f));
            }
            data.add("damage_distribution", dist);
            unarmedMap.add(id.toString(), data);
        }
        root.add("unarmed_distributions", unarmedMap);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(UNARMED_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save unarmed config", e);
        }
    }

    // ===================== 护甲抗性 =====================

    private static void loadOrCreateArmorConfig() {
        // Same flow as the weapon loader. Registry filling considers only ArmorItem instances,
        // while entries the file lists for other ids are still loaded as written.
        try {
            if (!Files.exists(ARMOR_FILE)) {
                generateDefaultArmorConfig();
                DamageOverhaulMod.LOGGER.info("Generated default armor config: {}", ARMOR_FILE);
            }
            try (Reader reader = new InputStreamReader(Files.newInputStream(ARMOR_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                JsonObject armors = root.getAsJsonObject("armor_resistances");
                ARMOR_CACHE.clear();
                boolean needUpdate = false;

                if (armors != null) {
                    for (var entry : armors.entrySet()) {
                        ResourceLocation id = new ResourceLocation(entry.getKey());
                        JsonObject data = entry.getValue().getAsJsonObject();
                        String displayName = data.has("display_name") ? data.get("display_name").getAsString() : id.m_135815_();
                        JsonObject res = data.getAsJsonObject("resistances");
                        if (res == null) { res = new JsonObject(); data.add("resistances", res); }

                        Set<String> toRemove = new HashSet<>();
                        for (String key : res.keySet()) {
                            if (!damageTypes.contains(key)) toRemove.add(key);
                        }
                        for (String key : toRemove) { res.remove(key); needUpdate = true; }
                        for (String type : damageTypes) {
                            if (!res.has(type)) { res.addProperty(type, 0.0f); needUpdate = true; }
                        }

                        Map<String, Float> resMap = new HashMap<>();
                        for (String type : damageTypes) {
                            resMap.put(type, res.get(type).getAsFloat());
                        }
                        ArmorResistance ar = new ArmorResistance();
                        ar.displayName = displayName;
                        ar.resistances = resMap;
                        ARMOR_CACHE.put(id, ar);
                    }
                }

                for (Item item : BuiltInRegistries.f_257033_) {
                    ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
                    if (id == null) continue;
                    if (!(item instanceof ArmorItem)) continue;
                    if (!ARMOR_CACHE.containsKey(id)) {
                        Map<String, Float> defaultRes = getDefaultArmorResistance(item, id);
                        // Never null for an ArmorItem, which the check above already requires, so
                        // every armor piece missing from the file is added.
                        if (defaultRes == null) continue;
                        Map<String, Float> resMap = new HashMap<>();
                        for (String type : damageTypes) {
                            resMap.put(type, defaultRes.getOrDefault(type, 0.0f));
                        }
                        ArmorResistance ar = new ArmorResistance();
                        ar.displayName = id.m_135815_();
                        ar.resistances = resMap;
                        ARMOR_CACHE.put(id, ar);
                        needUpdate = true;
                    }
                }

                if (needUpdate) {
                    saveArmorConfig();
                    DamageOverhaulMod.LOGGER.info("Armor config synced.");
                }
                DamageOverhaulMod.LOGGER.info("Loaded {} armor resistances.", ARMOR_CACHE.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load armor config", e);
        }
    }

    /**
     * Writes a default entry for every registered ArmorItem. The caller then reads the file back.
     */
    private static void generateDefaultArmorConfig() {
        for (Item item : BuiltInRegistries.f_257033_) {
            ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(item);
            if (id == null) continue;
            if (!(item instanceof ArmorItem)) continue;
            Map<String, Float> defaultRes = getDefaultArmorResistance(item, id);
            if (defaultRes == null) continue;
            Map<String, Float> resMap = new HashMap<>();
            for (String type : damageTypes) {
                resMap.put(type, defaultRes.getOrDefault(type, 0.0f));
            }
            ArmorResistance ar = new ArmorResistance();
            ar.displayName = id.m_135815_();
            ar.resistances = resMap;
            ARMOR_CACHE.put(id, ar);
        }
        saveArmorConfig();
    }

    /**
     * Writes each armor piece's display name and one resistance per active type, using 0.0 for any
     * type an entry lacks.
     */
    private static void saveArmorConfig() {
        JsonObject root = new JsonObject();
        JsonObject armorMap = new JsonObject();
        for (var entry : ARMOR_CACHE.entrySet()) {
            ResourceLocation id = entry.getKey();
            ArmorResistance ar = entry.getValue();
            JsonObject armorData = new JsonObject();
            armorData.addProperty("display_name", ar.displayName);
            JsonObject res = new JsonObject();
            for (String type : damageTypes) {
                res.addProperty(type, ar.resistances.getOrDefault(type, 0.0f));
            }
            armorData.add("resistances", res);
            armorMap.add(id.toString(), armorData);
        }
        root.add("armor_resistances", armorMap);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(ARMOR_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save armor config", e);
        }
    }

    /**
     * Items from namespaces other than minecraft get 10.0 for every active type. Vanilla pieces
     * scale a material base by slot: slashing and piercing take base times slot, blunt takes 80%
     * of that, and some materials add fire or magic. For example, an iron chestplate gives 8
     * slashing, 6.4 blunt and 8 piercing, and a leather helmet gives 2 slashing, 1.6 blunt, 2
     * piercing and 2 fire.
     */
    private static Map<String, Float> getDefaultArmorResistance(Item item, ResourceLocation id) {
        if (!(item instanceof ArmorItem armor)) return null;
        boolean isVanilla = "minecraft".equals(id.m_135827_());
        if (!isVanilla) {
            Map<String, Float> res = new HashMap<>();
            for (String type : damageTypes) res.put(type, 10.0f);
            return res;
        }

        ArmorMaterial material = armor.m_40401_();
        EquipmentSlot slot = armor.m_266204_().m_266308_();
        // Any slot other than the four armor slots gives 0.0, which zeroes every value computed
        // below.
        float slotMultiplier = switch (slot) {
            case HEAD, FEET -> 0.4f;
            case CHEST -> 1.0f;
            case LEGS -> 0.8f;
            default -> 0.0f;
        };

        Map<String, Float> res = new HashMap<>();
        // A vanilla-namespace material that is not one of the ArmorMaterials constants falls back
        // to 10.0 for every active type.
        if (material instanceof ArmorMaterials vanillaMat) {
            float physicalBase = switch (vanillaMat) {
                case LEATHER -> 5.0f;
                case CHAIN -> 7.0f;
                case IRON -> 8.0f;
                case GOLD -> 6.0f;
                case DIAMOND -> 10.0f;
                case NETHERITE -> 12.0f;
                case TURTLE -> 6.0f;
                // An ArmorMaterials constant not listed above gets a base of 4.0.
                default -> 4.0f;
            };
            // These names are put even when they are not active types. The callers copy only
            // active types out of this map, so inactive ones are dropped there.
            res.put("slashing", physicalBase * slotMultiplier);
            res.put("blunt", physicalBase * slotMultiplier * 0.8f);
            res.put("piercing", physicalBase * slotMultiplier);

            // Materials without a case add no fire or magic. Netherite leggings, for example, get
            // fire 3.2 and magic 1.6 on top of 9.6 slashing, 7.68 blunt and 9.6 piercing.
            switch (vanillaMat) {
                case LEATHER -> res.put("fire", 5.0f * slotMultiplier);
                case GOLD -> res.put("magic", 6.0f * slotMultiplier);
                case DIAMOND -> res.put("magic", 2.0f * slotMultiplier);
                case NETHERITE -> { res.put("fire", 4.0f * slotMultiplier); res.put("magic", 2.0f * slotMultiplier); }
                case TURTLE -> res.put("fire", 3.0f * slotMultiplier);
            }
        } else {
            for (String type : damageTypes) res.put(type, 10.0f);
        }
        return res;
    }

    // ===================== 远程攻击配置 =====================

    private static void loadOrCreateRangedConfig() {
        // A missing file resets the mode to weapon, writes the default projectile table and
        // returns without reading it back.
        try {
            if (!Files.exists(RANGED_FILE)) {
                rangedDamageSource = "weapon";
                generateDefaultProjectileConfig();
                DamageOverhaulMod.LOGGER.info("Generated default ranged config: {}", RANGED_FILE);
                return;
            }

            try (Reader reader = new InputStreamReader(Files.newInputStream(RANGED_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                rangedDamageSource = root.has("ranged_damage_source")
                        ? root.get("ranged_damage_source").getAsString()
                        : "weapon";
                // The comparison is exact and case-sensitive, so 'Projectile' or 'projectiles'
                // becomes weapon. The corrected value is written to disk only if some projectile
                // change also triggers a save.
                if (!"weapon".equals(rangedDamageSource) && !"projectile".equals(rangedDamageSource)) {
                    rangedDamageSource = "weapon";
                }

                JsonObject projectiles = root.getAsJsonObject("projectile_distributions");
                PROJECTILE_CACHE.clear();
                boolean needUpdate = false;

                if (projectiles != null) {
                    for (var entry : projectiles.entrySet()) {
                        ResourceLocation id = new ResourceLocation(entry.getKey());
                        JsonObject dist = entry.getValue().getAsJsonObject();
                        if (dist == null) { dist = new JsonObject(); needUpdate = true; }

                        Set<String> toRemove = new HashSet<>();
                        for (String key : dist.keySet()) {
                            if (!damageTypes.contains(key)) toRemove.add(key);
                        }
                        for (String key : toRemove) { dist.remove(key); needUpdate = true; }
                        for (String type : damageTypes) {
                            if (!dist.has(type)) { dist.addProperty(type, 0.0f); needUpdate = true; }
                        }

                        Map<String, Float> distMap = new HashMap<>();
                        for (String type : damageTypes) {
                            distMap.put(type, dist.get(type).getAsFloat());
                        }
                        PROJECTILE_CACHE.put(id, distMap);
                    }
                }

                // Default projectile ids missing from the file are re-added, so removing one from
                // the file does not last. File entries for other ids are kept as they are.
                for (var e : getDefaultProjectileDistributions().entrySet()) {
                    ResourceLocation id = new ResourceLocation(e.getKey());
                    if (!PROJECTILE_CACHE.containsKey(id)) {
                        Map<String, Float> distMap = new HashMap<>();
                        for (String type : damageTypes) {
                            distMap.put(type, e.getValue().getOrDefault(type, 0.0f));
                        }
                        PROJECTILE_CACHE.put(id, distMap);
                        needUpdate = true;
                    }
                }

                if (needUpdate) saveRangedConfig();
                DamageOverhaulMod.LOGGER.info("Loaded ranged config: source={}, {} projectiles.", rangedDamageSource, PROJECTILE_CACHE.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load ranged config", e);
        }
    }

    /**
     * Each row sums to 1.0. Types absent from a row become 0.0 when copied, and a row whose only
     * type is inactive, such as wither_skull if dark is not an active type, ends up all zeros.
     */
    private static Map<String, Map<String, Float>> getDefaultProjectileDistributions() {
        Map<String, Map<String, Float>> map = new LinkedHashMap<>();
        map.put("minecraft:arrow", Map.of("piercing", 1.0f));
        map.put("minecraft:spectral_arrow", Map.of("piercing", 1.0f));
        map.put("minecraft:trident", Map.of("piercing", 1.0f));
        map.put("minecraft:snowball", Map.of("blunt", 1.0f));
        map.put("minecraft:egg", Map.of("blunt", 1.0f));
        map.put("minecraft:llama_spit", Map.of("blunt", 1.0f));
        map.put("minecraft:fireball", Map.of("fire", 1.0f));
        map.put("minecraft:small_fireball", Map.of("fire", 1.0f));
        map.put("minecraft:dragon_fireball", Map.of("fire", 0.5f, "magic", 0.5f));
        map.put("minecraft:wither_skull", Map.of("dark", 1.0f));
        map.put("minecraft:shulker_bullet", Map.of("piercing", 1.0f));
        map.put("minecraft:eye_of_ender", Map.of("blunt", 1.0f));
        map.put("minecraft:experience_bottle", Map.of("blunt", 1.0f));
        map.put("minecraft:potion", Map.of("magic", 1.0f));
        return map;
    }

    /**
     * Replaces the cache with the defaults and writes the file, including the current
     * rangedDamageSource.
     */
    private static void generateDefaultProjectileConfig() {
        PROJECTILE_CACHE.clear();
        for (var e : getDefaultProjectileDistributions().entrySet()) {
            ResourceLocation id = new ResourceLocation(e.getKey());
            Map<String, Float> distMap = new HashMap<>();
            for (String type : damageTypes) {
                distMap.put(type, e.getValue().getOrDefault(type, 0.0f));
            }
            PROJECTILE_CACHE.put(id, distMap);
        }
        saveRangedConfig();
    }

    /**
     * Writes the mode first, then one object per projectile id with one share per active type.
     */
    private static void saveRangedConfig() {
        JsonObject root = new JsonObject();
        root.addProperty("ranged_damage_source", rangedDamageSource);
        JsonObject projMap = new JsonObject();
        for (var entry : PROJECTILE_CACHE.entrySet()) {
            JsonObject dist = new JsonObject();
            for (String type : damageTypes) {
                dist.addProperty(type, entry.getValue().getOrDefault(type, 0.0f));
            }
            projMap.add(entry.getKey().toString(), dist);
        }
        root.add("projectile_distributions", projMap);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(RANGED_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save ranged config", e);
        }
    }

    // ===================== 特殊机制配置（弹开） =====================

    private static void loadOrCreateMechanicsConfig() {
        // A missing file writes the defaults and returns. An existing file is read but never
        // rewritten, so keys absent from it fall back to defaults on every load.
        try {
            if (!Files.exists(MECHANICS_FILE)) {
                deflectionEnabled = true;
                deflectionX = 1f / 6f;
                deflectionZ = 0.1f;
                deflectionAffectedTypes.clear();
                deflectionAffectedTypes.add("slashing");
                deflectionAffectedTypes.add("blunt");
                deflectionAffectedTypes.add("piercing");
                saveMechanicsConfig();
                DamageOverhaulMod.LOGGER.info("Generated default deflection config: {}", MECHANICS_FILE);
                return;
            }

            try (Reader reader = new InputStreamReader(Files.newInputStream(MECHANICS_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                // Each absent key falls back to its default: enabled true, X 1/6 and Z 0.1. No
                // range check is applied to the values read.
                deflectionEnabled = root.has("enabled") ? root.get("enabled").getAsBoolean() : true;
                deflectionX = root.has("x_value") ? root.get("x_value").getAsFloat() : 1f / 6f;
                deflectionZ = root.has("z_value") ? root.get("z_value").getAsFloat() : 0.1f;
                deflectionAffectedTypes.clear();
                // A non-array value makes getAsJsonArray throw, which the outer catch logs. The
                // enabled, X and Z fields set above keep their new values, and the types list
                // stays empty.
                if (root.has("affected_damage_types")) {
                    for (JsonElement e : root.getAsJsonArray("affected_damage_types")) {
                        String type = e.getAsString();
                        // Names outside damageTypes are dropped without a warning. Duplicates are
                        // kept.
                        if (damageTypes.contains(type)) {
                            deflectionAffectedTypes.add(type);
                        }
                    }
                }
                // The reset list is added without checking damageTypes, so it can name types that
                // are not active.
                if (deflectionAffectedTypes.isEmpty()) {
                    deflectionAffectedTypes.add("slashing");
                    deflectionAffectedTypes.add("blunt");
                    deflectionAffectedTypes.add("piercing");
                }
                DamageOverhaulMod.LOGGER.info("Loaded deflection config: enabled={}, X={}, Z={}, types={}",
                        deflectionEnabled, deflectionX, deflectionZ, deflectionAffectedTypes);
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load deflection config", e);
        }
    }

    /**
     * The _comment_ keys are written for people editing the file. The loader reads only enabled,
     * x_value, z_value and affected_damage_types.
     */
    private static void saveMechanicsConfig() {
        JsonObject root = new JsonObject();
        root.addProperty("enabled", deflectionEnabled);
        root.addProperty("x_value", deflectionX);
        root.addProperty("z_value", deflectionZ);
        root.addProperty("_comment_x", "X: 阈值, 默认 1/6. Y=护甲值/伤害值, Y<X时弹开率为0");
        root.addProperty("_comment_z", "Z: 最大弹开率, 默认 0.1 (10%). Y=X时弹开率=Z, Y越大弹开率越低");
        root.addProperty("_comment_formula", "弹开率 = (X / Y) * Z, 弹开后该伤害类型完全免疫");
        JsonArray arr = new JsonArray();
        for (String type : deflectionAffectedTypes) arr.add(type);
        root.add("affected_damage_types", arr);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(MECHANICS_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save deflection config", e);
        }
    }

    // ===================== 弹开机制公共 API =====================

    public static boolean isDeflectionEnabled() { return deflectionEnabled; }
    public static float getDeflectionX() { return deflectionX; }
    public static float getDeflectionZ() { return deflectionZ; }
    /**
     * A linear search of a short list. It is true only for names that survived the load filter or
     * the reset.
     */
    public static boolean isDeflectionAffected(String damageType) {
        return deflectionAffectedTypes.contains(damageType);
    }

    // ===================== 魔力修复配置 =====================

    public static class ManaRepairEntry {
        /**
         * A per-item switch, separate from the global manaRepairEnabled flag.
         */
        public boolean enabled;
        /**
         * The cost per durability point restored. It comes from the item's entry, or from
         * defaultManaPerDurability when the entry omits it.
         */
        public int manaPerDurability;
        public ManaRepairEntry(boolean enabled, int manaPerDurability) {
            this.enabled = enabled;
            this.manaPerDurability = manaPerDurability;
        }
    }

    /**
     * Keyed by item id. It is filled for every registered item whose max damage on a fresh stack
     * is above zero, plus any item the file lists.
     */
    private static final Map<ResourceLocation, ManaRepairEntry> MANA_REPAIR_CACHE = new HashMap<>();
    private static boolean manaRepairEnabled = false;
    /**
     * Used as the per-item cost when an item entry omits mana_per_durability, and for items
     * appended from the registry.
     */
    private static int defaultManaPerDurability = 60;

    /**
     * Resolved against CONFIG_PATH, which is declared earlier and so is already set during static
     * initialization when this runs.
     */
    private static final Path MANA_REPAIR_FILE = CONFIG_PATH.resolve("mana_repair_config.json");

    /**
     * A missing file resets the global switch and default cost, writes every damageable item as
     * disabled and returns. In that case the static repair fields keep their current values.
     */
    private static void loadOrCreateManaRepairConfig() {
        try {
            if (!Files.exists(MANA_REPAIR_FILE)) {
                manaRepairEnabled = false;
                defaultManaPerDurability = 60;
                MANA_REPAIR_CACHE.clear();
                generateDefaultManaRepairConfig();
                DamageOverhaulMod.LOGGER.info("Generated default mana repair config: {}", MANA_REPAIR_FILE);
                return;
            }

            try (Reader reader = new InputStreamReader(Files.newInputStream(MANA_REPAIR_FILE), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                manaRepairEnabled = root.has("enabled") ? root.get("enabled").getAsBoolean() : false;
                // Parsed before the items below because item entries without their own cost take
                // this value.
                defaultManaPerDurability = root.has("default_mana_per_durability")
                        ? root.get("default_mana_per_durability").getAsInt() : 60;
                staticRepairEnabled = root.has("static_repair_enabled")
                        ? root.get("static_repair_enabled").getAsBoolean() : true;
                staticRepairInterval = root.has("static_repair_interval")
                        ? root.get("static_repair_interval").getAsInt() : 40;
                staticRepairPerTick = root.has("static_repair_per_tick")
                        ? root.get("static_repair_per_tick").getAsInt() : 1;

                JsonObject items = root.getAsJsonObject("items");
                MANA_REPAIR_CACHE.clear();

                if (items != null) {
                    for (var entry : items.entrySet()) {
                        JsonObject obj = entry.getValue().getAsJsonObject();
                        // An item entry without enabled is treated as disabled. One without
                        // mana_per_durability takes the default read above.
                        boolean enabled = obj.has("enabled") && obj.get("enabled").getAsBoolean();
                        int mana = obj.has("mana_per_durability")
                                ? obj.get("mana_per_durability").getAsInt() : defaultManaPerDurability;
                        MANA_REPAIR_CACHE.put(new ResourceLocation(entry.getKey()), new ManaRepairEntry(enabled, mana));
                    }
                }

                boolean needUpdate = false;
                // Damageable items absent from the file are appended as disabled. Entries for
                // items that are not damageable stay as the file has them.
                for (var itemEntry : BuiltInRegistries.f_257033_.m_6579_()) {
                    ResourceLocation id = itemEntry.getKey().m_135782_();
                    Item item = itemEntry.getValue();
                    // A new ItemStack is built per item only to ask getMaxDamage. Items reporting
                    // 0 or less are not appended.
                    if (item.getMaxDamage(new ItemStack(item)) > 0 && !MANA_REPAIR_CACHE.containsKey(id)) {
                        MANA_REPAIR_CACHE.put(id, new ManaRepairEntry(false, defaultManaPerDurability));
                        needUpdate = true;
                    }
                }

                if (needUpdate) saveManaRepairConfig();
                DamageOverhaulMod.LOGGER.info("Loaded mana repair config: enabled={}, {} items.", manaRepairEnabled, MANA_REPAIR_CACHE.size());
            }
        } catch (Exception e) {
            DamageOverhaulMod.LOGGER.error("Failed to load mana repair config", e);
        }
    }

    /**
     * Adds every item whose fresh stack has max damage above zero, all disabled with the default
     * cost, then writes the file.
     */
    private static void generateDefaultManaRepairConfig() {
        MANA_REPAIR_CACHE.clear();
        for (var itemEntry : BuiltInRegistries.f_257033_.m_6579_()) {
            ResourceLocation id = itemEntry.getKey().m_135782_();
            Item item = itemEntry.getValue();
            ItemStack stack = new ItemStack(item);
            if (item.getMaxDamage(stack) > 0) {
                MANA_REPAIR_CACHE.put(id, new ManaRepairEntry(false, defaultManaPerDurability));
            }
        }
        saveManaRepairConfig();
    }

    /**
     * Writes the global settings, the static repair settings and one object per cached item. The
     * _comment key is ignored on load.
     */
    private static void saveManaRepairConfig() {
        JsonObject root = new JsonObject();
        root.addProperty("enabled", manaRepairEnabled);
        root.addProperty("default_mana_per_durability", defaultManaPerDurability);
        root.addProperty("static_repair_enabled", staticRepairEnabled);
        root.addProperty("static_repair_interval", staticRepairInterval);
        root.addProperty("static_repair_per_tick", staticRepairPerTick);
        root.addProperty("_comment", "魔力修复耐久：消耗植物魔法魔力回复物品耐久。enabled=总开关, items中enabled=单物品开关, mana_per_durability=每回复1点耐久消耗的魔力。static_repair_enabled=背包静态修复开关, static_repair_interval=修复间隔(tick), static_repair_per_tick=每次修复耐久点数");
        JsonObject items = new JsonObject();
        for (var entry : MANA_REPAIR_CACHE.entrySet()) {
            JsonObject obj = new JsonObject();
            obj.addProperty("enabled", entry.getValue().enabled);
            obj.addProperty("mana_per_durability", entry.getValue().manaPerDurability);
            items.add(entry.getKey().toString(), obj);
        }
        root.add("items", items);
        try (Writer writer = new OutputStreamWriter(Files.newOutputStream(MANA_REPAIR_FILE), StandardCharsets.UTF_8)) {
            GSON.toJson(root, writer);
        } catch (IOException e) {
            DamageOverhaulMod.LOGGER.error("Failed to save mana repair config", e);
        }
    }

    public static boolean isManaRepairEnabled() { return manaRepairEnabled; }
    public static int getDefaultManaPerDurability() { return defaultManaPerDurability; }
    /**
     * Returns null for an item with no entry, which includes any item whose max damage was not
     * above zero when the config loaded.
     */
    public static ManaRepairEntry getManaRepairEntry(ResourceLocation itemId) { return MANA_REPAIR_CACHE.get(itemId); }
    /**
     * Returns the live map, not a copy. Changes a caller makes are written to disk on the next
     * save of the mana repair config.
     */
    public static Map<ResourceLocation, ManaRepairEntry> getAllManaRepairEntries() { return MANA_REPAIR_CACHE; }

    // 静态修复配置
    private static boolean staticRepairEnabled = true;
    /**
     * Default 40. Overwritten only when the mana repair file already exists, falling back to 40 if
     * the key is absent.
     */
    private static int staticRepairInterval = 40;
    /**
     * Default 1, with the same loading rule as the interval.
     */
    private static int staticRepairPerTick = 1;

    public static boolean isStaticRepairEnabled() { return staticRepairEnabled; }
    public static int getStaticRepairInterval() { return staticRepairInterval; }
    public static int getStaticRepairPerTick() { return staticRepairPerTick; }


    // ===================== 公共 API =====================

    public static EntityResistance getResistance(ResourceLocation entityId) {
        // Returns null for an id that was never loaded, for example a config read that failed
        // before reaching that entity.
        return RESISTANCE_CACHE.get(entityId);
    }

    public static WeaponDistribution getWeaponDistribution(ResourceLocation itemId) {
        // Returns null for items that were neither in the file nor accepted by
        // getDefaultWeaponDistribution.
        return WEAPON_CACHE.get(itemId);
    }

    public static WeaponDistribution getUnarmedDistribution(ResourceLocation entityId) {
        // Returns null only for entity ids absent from both the file and the registry at load
        // time.
        return UNARMED_CACHE.get(entityId);
    }

    public static ArmorResistance getArmorResistance(ResourceLocation itemId) {
        // Returns null for items that are neither ArmorItem instances nor listed in the file.
        return ARMOR_CACHE.get(itemId);
    }

    public static List<String> getDamageTypes() {
        // Returns the live list, not a copy. Some reload paths assign a new list, so callers
        // should fetch it again after a reload.
        return damageTypes;
    }

    public static String getRangedDamageSource() {
        // Always 'weapon' or 'projectile' after a load.
        return rangedDamageSource;
    }

    public static Map<String, Float> getProjectileDistribution(ResourceLocation entityId) {
        // Keyed by projectile entity id. It returns null for projectiles absent from both the file
        // and the built-in defaults.
        return PROJECTILE_CACHE.get(entityId);
    }
}
