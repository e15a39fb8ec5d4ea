/*
 * Replaces incoming living-entity damage with a typed split. onDamage resolves a map from damage
 * type to share of the hit, then rescales the event amount type by type through entity, armor and
 * enchantment resistances. Resolution tries, in order: the weapon or projectile config, the
 * attacker's unarmed config, a damage-source mapping, and a blunt fallback for direct hits. It
 * then adds strike-enchantment shares from the attacker's held stack. Shares are fractions of the
 * original amount and need not total 1. When nothing resolves, the event keeps its amount.
 */
package com.yourname.damageoverhaul.event;

import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.registry.ModComponents;
import com.yourname.damageoverhaul.registry.ModEnchantments;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.RegistryObject;

public class DamageHandler {

    /**
     * HIGHEST priority makes this rewrite run before normal-priority listeners of the same event,
     * so they see the typed amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onDamage(LivingHurtEvent event) {
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        Map<String, Float> damage = tryResolveDamageDistribution(target, source);
        if (damage == null || damage.isEmpty()) {
            // 无合法伤害类型，跳过本模组处理
            return;
        }
        applyModifiedDamage(event, target, damage);
    }

    /**
     * 解析本次攻击的伤害类型分布。若返回非null且非空Map，
     * 则本次伤害由本模组接管处理。
     * 包括玩家也受到同样的模组伤害处理。
     */
    private Map<String, Float> tryResolveDamageDistribution(LivingEntity target, DamageSource source) {
        Entity sourceEntity = source.m_7639_();
        Entity directEntity = source.m_7640_();
        // An attack counts as ranged when the causing entity and the direct entity both exist and
        // differ, such as a shooter and its arrow; in melee the attacker is both.
        boolean isRanged = (sourceEntity != null && directEntity != null && sourceEntity != directEntity);

        Map<String, Float> damage = null;
        // Stays null in projectile mode, so strike enchantments apply only when an attacker's held
        // stack was read, even if the split came from a later fallback.
        ItemStack attackerWeapon = null; // 记录攻击者武器，用于后续附魔处理

        if (isRanged) {
            // Config chooses whether a ranged hit is typed by the projectile entity's config or by
            // the shooter's held weapon.
            if ("projectile".equals(ConfigLoader.getRangedDamageSource())) {
                damage = tryGetProjectileDistribution(directEntity);
            } else {
                // 武器模式：玩家与实体分别处理
                if (sourceEntity instanceof Player player) {
                    attackerWeapon = player.m_21205_();
                    // Players check a distribution stored on the stack first; other living
                    // attackers use only the item config.
                    damage = ModComponents.getDamageDistribution(attackerWeapon);
                    if (damage == null || damage.isEmpty()) {
                        damage = tryGetWeaponDistribution(attackerWeapon);
                    }
                } else if (sourceEntity instanceof LivingEntity livingSource) {
                    attackerWeapon = livingSource.m_21205_();
                    damage = tryGetWeaponDistribution(attackerWeapon);
                }
            }
        } else {
            // 近战或可直接获取武器的攻击
            if (sourceEntity instanceof Player player) {
                attackerWeapon = player.m_21205_();
                damage = ModComponents.getDamageDistribution(attackerWeapon);
                if (damage == null || damage.isEmpty()) {
                    damage = tryGetWeaponDistribution(attackerWeapon);
                }
            } else if (sourceEntity instanceof LivingEntity livingSource) {
                attackerWeapon = livingSource.m_21205_();
                damage = tryGetWeaponDistribution(attackerWeapon);
            }
        }

        // 徒手配置（无武器）
        if ((damage == null || damage.isEmpty()) && sourceEntity != null) {
            ResourceLocation sourceId = BuiltInRegistries.f_256780_.m_7981_(sourceEntity.m_6095_());
            ConfigLoader.WeaponDistribution ud = (sourceId != null) ? ConfigLoader.getUnarmedDistribution(sourceId) : null;
            if (ud != null) damage = ud.damageDistribution;
        }

        // 伤害类型映射（兜底）
        if (damage == null || damage.isEmpty()) {
            // Also covers hits with no attacking entity, mapping the damage source to a single
            // type at a share of 1.0.
            String mapped = ConfigLoader.getMappedDamageType(source);
            if (mapped != null) {
                damage = new HashMap<>();
                damage.put(mapped, 1.0f);
            }
        }

        // 原版兜底
        if ((damage == null || damage.isEmpty()) && sourceEntity != null && sourceEntity == directEntity) {
            damage = new HashMap<>();
            damage.put("blunt", 1.0f);
        }

        // 武器打击附魔处理
        if (damage != null && !damage.isEmpty() && attackerWeapon != null && !attackerWeapon.m_41619_()) {
            damage = applyWeaponStrikeEnchantments(damage, attackerWeapon);
        }

        return damage;
    }

    /**
     * 应用武器上的伤害类型打击附魔，增加对应类型的比例。
     */
    private Map<String, Float> applyWeaponStrikeEnchantments(Map<String, Float> damage, ItemStack weapon) {
        // Works on a copy because damage may be a map held by ConfigLoader, and merging into it
        // would change the stored distribution for later hits.
        Map<String, Float> result = new HashMap<>(damage);
        Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(weapon);

        for (Map.Entry<String, RegistryObject<ModEnchantments.DamageTypeStrikeEnchantment>> entry : ModEnchantments.STRIKE_ENCHANTMENTS.entrySet()) {
            String type = entry.getKey();
            ModEnchantments.DamageTypeStrikeEnchantment ench = entry.getValue().orElse(null);
            if (ench == null) continue;
            int level = enchants.getOrDefault(ench, 0);
            if (level <= 0) continue;
            // The bonus is added to that type's share. A {slash 1.0} weapon with a level-3 blunt
            // strike enchantment at 0.1 per level becomes {slash 1.0, blunt 0.3}, dealing 1.3
            // times the original amount in total.
            float bonus = ench.getRatioPerLevel() * level;
            result.merge(type, bonus, Float::sum);
        }
        return result;
    }

    private Map<String, Float> tryGetProjectileDistribution(Entity projectile) {
        if (projectile == null) return null;
        ResourceLocation projId = BuiltInRegistries.f_256780_.m_7981_(projectile.m_6095_());
        if (projId == null) return null;
        return ConfigLoader.getProjectileDistribution(projId);
    }

    private void applyModifiedDamage(LivingHurtEvent event, LivingEntity target, Map<String, Float> damage) {
        ResourceLocation targetId = BuiltInRegistries.f_256780_.m_7981_(target.m_6095_());
        ConfigLoader.EntityResistance baseResistance = ConfigLoader.getResistance(targetId);
        Map<String, Float> armorResistance = getArmorResistance(target);
        Map<String, Float> enchantResistance = getEnchantmentProtection(target);

        float original = event.getAmount();
        // Read once and compared, type by type, against that type's post-base damage for
        // deflection.
        float armorValue = target.m_21230_();
        float finalDamage = 0.0f;
        float healing = 0.0f;

        for (Map.Entry<String, Float> entry : damage.entrySet()) {
            String type = entry.getKey();
            float ratio = entry.getValue();
            float typeDamage = original * ratio;

            float baseResist = (baseResistance == null) ? 0 : baseResistance.modifiers.getOrDefault(type, 0f);
            // Resistances are percentages applied multiplicatively: base, then armor, then
            // enchantment. For example, 10 damage at share 0.6 is 6; base 50 leaves 3; armor 20
            // leaves 2.4.
            float afterBase = typeDamage * (1 - baseResist / 100.0f);

            // When armor is at least X times this type's damage, the whole portion may be
            // deflected with chance (X / ratio) * Z, which shrinks as armor outgrows the hit.
            // Armor 20 against 5 damage gives ratio 4, so X 2 with Z 0.8 gives 0.4. The afterBase
            // > 0 guard keeps the division on positive values.
            if (ConfigLoader.isDeflectionEnabled() && ConfigLoader.isDeflectionAffected(type) && afterBase > 0) {
                float armorRatio = armorValue / afterBase;
                float threshold = ConfigLoader.getDeflectionX();
                if (armorRatio >= threshold) {
                    float chance = (threshold / armorRatio) * ConfigLoader.getDeflectionZ();
                    // A deflected type adds neither damage nor healing.
                    if (target.m_217043_().m_188501_() < chance) continue;
                }
            }
            float armorResist = armorResistance.getOrDefault(type, 0f);
            float afterArmor = afterBase * (1 - armorResist / 100.0f);
            float enchantResist = enchantResistance.getOrDefault(type, 0f);
            float value = afterArmor * (1 - enchantResist / 100.0f);
            // A resistance above 100 flips the sign; base 150 turns 6 into -3. That amount is
            // collected as healing rather than subtracted from other types' damage.
            if (value >= 0) {
                finalDamage += value;
            } else {
                healing += (-value);
            }
        }

        // The event amount is replaced outright by the typed sum, which can be zero while healing
        // is still applied below.
        event.setAmount(finalDamage);
        if (healing > 0) {
            target.m_5634_(healing);
        }
    }

    /**
     * Sums protection from each custom protection enchantment on each non-empty stack from
     * m_6168_. Two pieces with level 2 at 4 per level give 16 for that type.
     */
    private Map<String, Float> getEnchantmentProtection(LivingEntity target) {
        Map<String, Float> total = new HashMap<>();
        for (ItemStack armorSlot : target.m_6168_()) {
            if (armorSlot.m_41619_()) continue;
            Map<Enchantment, Integer> enchants = EnchantmentHelper.m_44831_(armorSlot);
            for (Map.Entry<String, RegistryObject<ModEnchantments.DamageTypeProtectionEnchantment>> entry : ModEnchantments.PROTECTION_ENCHANTMENTS.entrySet()) {
                String type = entry.getKey();
                ModEnchantments.DamageTypeProtectionEnchantment ench = entry.getValue().orElse(null);
                if (ench == null) continue;
                int level = enchants.getOrDefault(ench, 0);
                if (level <= 0) continue;
                float resist = ench.getResistancePerLevel() * level;
                total.merge(type, resist, Float::sum);
            }
        }
        return total;
    }

    /**
     * Looks up the item config by registry id; returns null for stacks m_41619_ rejects, for
     * unknown ids and for unconfigured items.
     */
    private Map<String, Float> tryGetWeaponDistribution(ItemStack weapon) {
        if (weapon.m_41619_()) return null;
        ResourceLocation weaponId = BuiltInRegistries.f_257033_.m_7981_(weapon.m_41720_());
        if (weaponId == null) return null;
        ConfigLoader.WeaponDistribution wd = ConfigLoader.getWeaponDistribution(weaponId);
        return (wd != null) ? wd.damageDistribution : null;
    }

    /**
     * Adds configured resistances per type across the stacks from m_6168_; a helmet with slash 10
     * and a chestplate with slash 15 give 25. Items without config add nothing.
     */
    private Map<String, Float> getArmorResistance(LivingEntity entity) {
        Map<String, Float> total = new HashMap<>();
        for (ItemStack armorSlot : entity.m_6168_()) {
            if (armorSlot.m_41619_()) continue;
            ResourceLocation armorId = BuiltInRegistries.f_257033_.m_7981_(armorSlot.m_41720_());
            if (armorId == null) continue;
            ConfigLoader.ArmorResistance ar = ConfigLoader.getArmorResistance(armorId);
            if (ar == null) continue;
            for (Map.Entry<String, Float> entry : ar.resistances.entrySet()) {
                total.merge(entry.getKey(), entry.getValue(), Float::sum);
            }
        }
        return total;
    }
}
