/*
 * Appends damageoverhaul sections to item tooltips: a per-type split of the item's attack damage,
 * its configured armor resistances, and its mana-repair status. Each section is looked up from
 * ConfigLoader by the item's registry id. The damage split is the exception: it prefers a
 * distribution stored on the stack through ModComponents. A section is written only when its data
 * is present and non-trivial, and a blank line separates it from an earlier section.
 */
package com.yourname.damageoverhaul.client;

import com.google.common.collect.Multimap;
import com.yourname.damageoverhaul.config.ConfigLoader;
import com.yourname.damageoverhaul.registry.ModComponents;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 自定义 Tooltip 处理器。
 * 为武器添加伤害类型拆分信息，为护甲添加抗性信息，
 * 并为配置了魔力修复的物品添加魔力修复信息
 */
@SuppressWarnings("deprecation") // 抑制 ItemStack.getAttributeModifiers 的弃用警告
public class TooltipHandler {
    @SubscribeEvent
    public void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        if (stack.m_41619_()) return;
        // The registry id is the key for all three config lookups below, so without it nothing can
        // be shown.
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (itemId == null) return;

        List<Component> tooltip = event.getToolTip();
        // Records whether an earlier section was written, so that later sections put a blank
        // separator line first.
        boolean addedSection = false;

        // ---- 武器伤害分配 ----
        Map<String, Float> distribution = ModComponents.getDamageDistribution(stack);
        // A distribution stored on the stack wins; the per-item config is used only when the stack
        // carries none or an empty one.
        if (distribution == null || distribution.isEmpty()) {
            ConfigLoader.WeaponDistribution wd = ConfigLoader.getWeaponDistribution(itemId);
            if (wd != null) {
                distribution = wd.damageDistribution;
            }
        }
        if (distribution != null && !distribution.isEmpty()) {
            // Shares are shown against this estimated base damage; when the base is zero or
            // negative, the whole split section is omitted.
            float baseDamage = getAttackDamage(stack);
            if (baseDamage > 0) {
                if (addedSection) tooltip.add(Component.m_237119_());
                tooltip.add(Component.m_237115_("tooltip.damageoverhaul.title")
                        .m_130940_(ChatFormatting.GOLD));
                List<Map.Entry<String, Float>> sorted = new ArrayList<>(distribution.entrySet());
                // Largest share first, so {blunt 0.25, slash 0.75} lists slash before blunt.
                sorted.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
                for (Map.Entry<String, Float> entry : sorted) {
                    float ratio = entry.getValue();
                    // Zero or negative shares stay in the sorted list but get no line.
                    if (ratio <= 0) continue;
                    // With a base of 6.0 and a ratio of 0.75 the line shows 4.5 (75%); the percent
                    // is rounded, so a third shows 33%.
                    float typeDamage = baseDamage * ratio;
                    String typeName = entry.getKey();
                    int percent = Math.round(ratio * 100);
                    tooltip.add(Component.m_237113_("  ")
                            .m_7220_(Component.m_237115_("damageoverhaul.type." + typeName)
                                    .m_130940_(ChatFormatting.YELLOW))
                            .m_7220_(Component.m_237113_(" "))
                            .m_7220_(Component.m_237113_(String.format("%.1f", typeDamage))
                                    .m_130940_(ChatFormatting.WHITE))
                            .m_7220_(Component.m_237113_(" (" + percent + "%)")
                                    .m_130940_(ChatFormatting.GRAY)));
                }
                addedSection = true;
            }
        }

        // ---- 护甲抗性 ----
        ConfigLoader.ArmorResistance armor = ConfigLoader.getArmorResistance(itemId);
        if (armor != null && armor.resistances != null && !armor.resistances.isEmpty()) {
            // The section appears only if at least one resistance is non-null and non-zero; a map
            // of all zeros shows nothing.
            boolean hasNonZero = false;
            for (Float v : armor.resistances.values()) {
                if (v != null && v != 0) {
                    hasNonZero = true;
                    break;
                }
            }
            if (hasNonZero) {
                if (addedSection) tooltip.add(Component.m_237119_());
                tooltip.add(Component.m_237115_("tooltip.damageoverhaul.armor_title")
                        .m_130940_(ChatFormatting.AQUA));
                List<Map.Entry<String, Float>> sorted = new ArrayList<>(armor.resistances.entrySet());
                // A missing (null) value is skipped, as in the check above.
                sorted.removeIf(entry -> entry.getValue() == null);
                // Highest resistance first.
                sorted.sort((a, b) -> Float.compare(b.getValue(), a.getValue()));
                for (Map.Entry<String, Float> entry : sorted) {
                    float resist = entry.getValue();
                    if (resist == 0) continue;
                    String typeName = entry.getKey();
                    // Positive values, which lower damage in DamageHandler, are red with an
                    // explicit plus; negative ones are green. For example, 12.5 renders as +12.5%
                    // and -10 as -10.0%.
                    ChatFormatting color = (resist > 0) ? ChatFormatting.RED : ChatFormatting.GREEN;
                    String sign = (resist > 0) ? "+" : "";
                    tooltip.add(Component.m_237113_("  ")
                            .m_7220_(Component.m_237115_("damageoverhaul.type." + typeName)
                                    .m_130940_(ChatFormatting.YELLOW))
                            .m_7220_(Component.m_237113_(" ").m_130940_(ChatFormatting.GRAY))
                            .m_7220_(Component.m_237113_(sign + String.format("%.1f%%", resist))
                                    .m_130940_(color)));
                }
                addedSection = true;
            }
        }

        // ---- 魔力修复 ----
        ConfigLoader.ManaRepairEntry manaEntry = ConfigLoader.getManaRepairEntry(itemId);
        // Shown whenever a config entry exists, even a disabled one, so the disabled status is
        // visible; the cost line is added only when the entry is enabled.
        if (manaEntry != null) {
            if (addedSection) tooltip.add(Component.m_237119_());
            String statusKey = manaEntry.enabled ? "tooltip.damageoverhaul.mana_repair.enabled" : "tooltip.damageoverhaul.mana_repair.disabled";
            ChatFormatting statusColor = manaEntry.enabled ? ChatFormatting.GREEN : ChatFormatting.GRAY;
            tooltip.add(Component.m_237115_("tooltip.damageoverhaul.mana_repair.title")
                    .m_130940_(ChatFormatting.LIGHT_PURPLE)
                    .m_7220_(Component.m_237113_(" ").m_7220_(Component.m_237115_(statusKey).m_130940_(statusColor))));
            if (manaEntry.enabled) {
                tooltip.add(Component.m_237113_("  ")
                        .m_7220_(Component.m_237110_("tooltip.damageoverhaul.mana_repair.cost", manaEntry.manaPerDurability)
                                .m_130940_(ChatFormatting.GRAY)));
            }
            addedSection = true;
        }
    }

    /**
     * Estimates attack damage as 1.0 plus the value m_22218_ reports for each main-hand modifier
     * on Attributes.f_22281_, each added as is. A single modifier of 5 gives 6.0.
     */
    private float getAttackDamage(ItemStack stack) {
        float damage = 1.0F;
        Multimap<Attribute, AttributeModifier> mods = stack.m_41638_(EquipmentSlot.MAINHAND);
        for (AttributeModifier mod : mods.get(Attributes.f_22281_)) {
            damage += (float) mod.m_22218_();
        }
        return damage;
    }
}
