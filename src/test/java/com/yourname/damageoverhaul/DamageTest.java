/*
 * Feeds hits to the mod's LivingHurtEvent listener and checks the amount left after the damage is
 * split by type and entity and armour resistances are applied. Each test sets entity resistances
 * with TestGame.resist, builds a target, an attacker and a DamageSource, posts the hit through
 * TestGame.hurt or melee and compares the result. The files are never regenerated here, so config
 * edits last for the whole class, and noDeflection rewrites special_mechanics.json before every
 * test so that deflection stays off unless a test turns it on.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonArray;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Typed damage on LivingHurtEvent. Each test hits its own kind of target, so the rows it sets stay its own. */
class DamageTest {
    /**
     * Its type is in no mapping and its tag set is empty, so neither the id lookup nor the tag
     * lookup can give it a damage type.
     */
    private static final Holder<DamageType> UNMAPPED = new Holder<>(null, new DamageType("unmapped"), Set.of());

    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot();
    }

    @BeforeEach
    void noDeflection() throws Exception {
        mechanics(false, 1, 1);
    }

    @Test
    void splitStoredOnTheStackWinsOverTheConfig() throws Exception {
        TestGame.resist("minecraft:zombie", "fire", 50);
        Player player = TestGame.holding(TestGame.player(), Items.DIAMOND_SWORD);

        // The sword's configured split is slashing and piercing only, so the zombie's fire
        // resistance does not touch the 10.
        assertEquals(10.0f, TestGame.melee(player, TestGame.mob(EntityType.ZOMBIE), 10), 1e-4);
        CompoundTag split = new CompoundTag();
        split.putFloat("fire", 1.0f);
        // A damageoverhaul compound on the held stack sends all the damage to fire: 10 × (1 − 0.5)
        // = 5.
        player.m_21205_().getOrCreateTag().put("damageoverhaul", split);
        assertEquals(5.0f, TestGame.melee(player, TestGame.mob(EntityType.ZOMBIE), 10), 1e-4);
    }

    @Test
    void configuredWeaponAgainstEntityAndArmourResistances() throws Exception {
        TestGame.resist("minecraft:skeleton", "slashing", 20);
        // A negative value raises that share: −50 multiplies piercing by 1.5.
        TestGame.resist("minecraft:skeleton", "piercing", -50);
        LivingEntity skeleton = TestGame.mob(EntityType.SKELETON);
        skeleton.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        skeleton.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));

        // diamond sword 0.7 slashing, 0.3 piercing; iron chestplate and helmet 8 + 3.2 against both
        float expected = 7 * 0.8f * (1 - 0.112f) + 3 * 1.5f * (1 - 0.112f);
        // Worked: 7 × 0.8 × 0.888 = 4.9728 plus 3 × 1.5 × 0.888 = 3.996, about 8.969.
        assertEquals(expected, TestGame.melee(TestGame.holding(TestGame.player(), Items.DIAMOND_SWORD), skeleton, 10), 1e-4);
    }

    @Test
    void mobWithoutWeaponUsesItsUnarmedRow() throws Exception {
        TestGame.resist("minecraft:creeper", "piercing", 100);

        // spider: 0.7 piercing, all resisted, and 0.3 blunt
        assertEquals(3.0f, TestGame.melee(TestGame.mob(EntityType.SPIDER), TestGame.mob(EntityType.CREEPER), 10), 1e-4);
    }

    @Test
    void sourceWithoutEntityMapsByDamageTypeIdThenByTag() throws Exception {
        TestGame.resist("minecraft:blaze", "fire", 50);
        TestGame.resist("minecraft:blaze", "magic", 75);

        // Lava maps by its own id to fire: 10 × 0.5 = 5.
        assertEquals(5.0f, TestGame.hurt(TestGame.mob(EntityType.BLAZE), new DamageSource(DamageTypes.LAVA, null, null), 10), 1e-4);
        // freeze has no mapping of its own: #minecraft:is_freezing gives magic
        assertEquals(2.5f, TestGame.hurt(TestGame.mob(EntityType.BLAZE), new DamageSource(DamageTypes.FREEZE, null, null), 10), 1e-4);
        // With no mapping and no source entity, the amount passes through unchanged.
        assertEquals(10.0f, TestGame.hurt(TestGame.mob(EntityType.BLAZE), new DamageSource(UNMAPPED, null, null), 10));
    }

    @Test
    void meleeWithNothingConfiguredCountsAsBlunt() throws Exception {
        TestGame.resist("minecraft:player", "blunt", 50);
        // The attacker is a fresh entity type with no configured rows, so the hit is expected to
        // count wholly as blunt and be halved by the player's resistance.
        LivingEntity stranger = TestGame.mob(new EntityType<>());

        assertEquals(5.0f, TestGame.hurt(TestGame.player(), new DamageSource(UNMAPPED, stranger, stranger), 10), 1e-4);
    }

    @Test
    void shareResistedPastHundredPercentHeals() throws Exception {
        TestGame.resist("minecraft:creeper", "fire", 150);
        LivingEntity creeper = TestGame.mob(EntityType.CREEPER);
        creeper.setHealth(10);

        // 150% leaves a share multiplier of −0.5: 4 × −0.5 = −2, so the hit drops to 0 and the 2
        // heals the creeper from 10 to 12.
        assertEquals(0.0f, TestGame.hurt(creeper, new DamageSource(DamageTypes.LAVA, null, null), 4));
        assertEquals(12.0f, creeper.getHealth(), 1e-4);
    }

    @Test
    void rangedHitTakesTheBowRowInWeaponModeAndTheArrowRowInProjectileMode() throws Exception {
        TestGame.resist("minecraft:zombie", "blunt", 100);
        LivingEntity skeleton = TestGame.holding(TestGame.mob(EntityType.SKELETON), Items.BOW);
        Entity arrow = new Entity(EntityType.ARROW, TestGame.LEVEL);
        DamageSource shot = new DamageSource(DamageTypes.ARROW, arrow, skeleton);

        // Weapon mode, the default, uses the row of the skeleton's held bow; that row carries no
        // blunt, so the zombie, which resists all blunt, still takes 10.
        assertEquals(10.0f, TestGame.hurt(TestGame.mob(EntityType.ZOMBIE), shot, 10), 1e-4);
        TestGame.edit("ranged_config.json", json -> {
            json.addProperty("ranged_damage_source", "projectile");
            json.getAsJsonObject("projectile_distributions").getAsJsonObject("minecraft:arrow").addProperty("piercing", 0.4f);
            json.getAsJsonObject("projectile_distributions").getAsJsonObject("minecraft:arrow").addProperty("blunt", 0.6f);
        });
        // Projectile mode uses the arrow row instead: the 6 blunt is fully resisted, leaving the 4
        // piercing.
        assertEquals(4.0f, TestGame.hurt(TestGame.mob(EntityType.ZOMBIE), shot, 10), 1e-4);
    }

    @Test
    void shareIsDeflectedOnlyForAffectedTypesOnceItsArmorRatioReachesX() throws Exception {
        LivingEntity spider = TestGame.mob(EntityType.SPIDER);
        spider.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        Player player = TestGame.holding(TestGame.player(), Items.DIAMOND_SWORD);

        // armor 6 against the slashing share of 7: ratio 0.86, chance (0.01 / 0.86) * 1000, certain
        mechanics(true, 0.01f, 1000);
        // The slashing share of 7 is deflected whole; the 3 piercing left loses the chestplate's
        // 8%: 3 × 0.92 = 2.76.
        assertEquals(3 * 0.92f, TestGame.melee(player, spider, 10), 1e-4);
        // the ratio stays below X: nothing is deflected
        mechanics(true, 1000, 1000);
        // Without deflection both shares lose 8%: 10 × 0.92 = 9.2.
        assertEquals(10 * 0.92f, TestGame.melee(player, spider, 10), 1e-4);
    }

    private static void mechanics(boolean enabled, float x, float z) throws Exception {
        // Rewrites the mechanics file and reloads; the affected list holds just slashing, so the
        // piercing share is not deflected.
        TestGame.edit("special_mechanics.json", json -> {
            json.addProperty("enabled", enabled);
            json.addProperty("x_value", x);
            json.addProperty("z_value", z);
            JsonArray types = new JsonArray();
            types.add("slashing");
            json.add("affected_damage_types", types);
        });
    }
}
