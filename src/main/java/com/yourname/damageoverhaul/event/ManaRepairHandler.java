/*
 * Spends mana through the optional Botania API to restore durability on a player's gear. Being
 * hurt repairs armor pieces, and taking damage repairs main-hand and off-hand items, each up to
 * their full damage with partial payment allowed. At the end of player ticks, once per interval,
 * each damaged inventory stack with an enabled config entry gets a fixed batch if the exact mana
 * for it is available. All paths need the global mana-repair switch and return early when the
 * level's m_5776_ is true.
 */
package com.yourname.damageoverhaul.event;

import com.yourname.damageoverhaul.DamageOverhaulMod;
import com.yourname.damageoverhaul.config.ConfigLoader;

import java.lang.reflect.Method;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;

/**
 * 魔力修复逻辑（通过反射调用 Botania 的魔力接口）。
 *
 * 事件驱动：LivingHurtEvent 修复护甲，LivingDamageEvent 修复主手与副手物品
 * 静态修复：PlayerTickEvent（定期扫描背包）
 */
public class ManaRepairHandler {

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Player player))
            return;
        if (!ConfigLoader.isManaRepairEnabled()) return;
        repairArmor(player);
    }

    @SubscribeEvent
    public void onLivingDamage(LivingDamageEvent event) {
        if (event.getEntity().m_9236_().m_5776_()) return;
        if (!(event.getEntity() instanceof Player player))
            return;
        if (!ConfigLoader.isManaRepairEnabled()) return;
        repairWeapon(player);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.m_9236_().m_5776_()) return;
        if (!ConfigLoader.isManaRepairEnabled()) return;
        if (!ConfigLoader.isStaticRepairEnabled()) return;
        Player player = event.player;
        int interval = ConfigLoader.getStaticRepairInterval();
        // Runs only when f_19797_ is a multiple of the interval, so an interval of 20 means every
        // 20th tick.
        if (player.f_19797_ % interval != 0) return;
        int repairPerTick = ConfigLoader.getStaticRepairPerTick();
        if (repairPerTick <= 0) return;

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (stack.m_41619_() || !stack.m_41768_()) continue;
            // 未损坏的物品无需消耗魔力
            if (stack.m_41773_() <= 0) continue;
            ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
            if (itemId == null) continue;

            ConfigLoader.ManaRepairEntry entry = ConfigLoader.getManaRepairEntry(itemId);
            if (entry == null || !entry.enabled) continue;

            // Static repair asks for the whole batch exactly: repairPerTick 2 at cost 5 needs 10
            // mana, and with no partial payment nothing is repaired if that request fails.
            int manaNeeded = repairPerTick * entry.manaPerDurability;
            if (manaNeeded <= 0) continue;
            int manaAvailable = requestManaFromPlayer(player, manaNeeded, false);
            if (manaAvailable >= manaNeeded) {
                int damage = stack.m_41773_();
                // Repair is capped at the remaining damage, so a stack with 1 damage gets 1 point
                // even though the batch was paid in full.
                int actualRepaired = Math.min(repairPerTick, damage);
                stack.m_41721_(damage - actualRepaired);
            }
        }
    }

    private void repairArmor(Player player) {
        // Each EquipmentSlot whose type is ARMOR is tried, each with its own mana request.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.m_20743_() != EquipmentSlot.Type.ARMOR) continue;
            ItemStack armor = player.m_6844_(slot);
            if (armor.m_41619_() || !armor.m_41768_()) continue;
            tryRepairWithMana(player, armor);
        }
    }

    private void repairWeapon(Player player) {
        ItemStack mainhand = player.m_21205_();
        if (!mainhand.m_41619_() && mainhand.m_41768_()) {
            tryRepairWithMana(player, mainhand);
        }
        ItemStack offhand = player.m_21206_();
        if (!offhand.m_41619_() && offhand.m_41768_()) {
            tryRepairWithMana(player, offhand);
        }
    }

    private void tryRepairWithMana(Player player, ItemStack stack) {
        if (stack.m_41619_() || !stack.m_41768_()) return;
        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (itemId == null) return;

        ConfigLoader.ManaRepairEntry entry = ConfigLoader.getManaRepairEntry(itemId);
        if (entry == null || !entry.enabled) return;

        int damage = stack.m_41773_();
        // Asks for enough to clear all damage, so 30 damage at cost 10 is 300 mana.
        int manaNeeded = damage * entry.manaPerDurability;
        if (manaNeeded <= 0) return;

        int manaAvailable = requestManaFromPlayer(player, manaNeeded, true);
        if (manaAvailable <= 0) return;

        // Partial payments are floored to whole points: 125 mana at cost 10 repairs 12, and less
        // than one point's cost repairs nothing.
        int repaired = manaAvailable / entry.manaPerDurability;
        if (repaired <= 0) return;
        int actualRepaired = Math.min(repaired, damage);
        stack.m_41721_(damage - actualRepaired);
    }

    /**
     * Reflection keeps Botania optional; absence or any failure yields 0 mana. An exact request is
     * tried first and counts as the full amount, then, where allowPartial, a partial request whose
     * integer result is returned.
     */
    private int requestManaFromPlayer(Player player, int manaToGet, boolean allowPartial) {
        if (!ModList.get().isLoaded("botania")) return 0;
        try {
            // The class and its methods are looked up by name on each call, so this code compiles
            // and runs without Botania on the classpath.
            Class<?> handlerClass = Class.forName("vazkii.botania.api.mana.ManaItemHandler");
            Object handler = handlerClass.getMethod("instance").invoke(null);

            Method exactMethod = handlerClass.getMethod("requestManaExactForTool",
                    ItemStack.class, Player.class, int.class, boolean.class);
            // The main-hand stack is passed as the tool in both requests, whichever stack is being
            // repaired.
            ItemStack tool = player.m_21205_();
            Boolean exactResult = (Boolean) exactMethod.invoke(handler, tool, player, manaToGet, true);
            if (exactResult != null && exactResult) {
                return manaToGet;
            }
            if (!allowPartial) return 0;

            Method manaMethod = handlerClass.getMethod("requestMana",
                    ItemStack.class, Player.class, int.class, boolean.class);
            Object result = manaMethod.invoke(handler, tool, player, manaToGet, true);
            // Any result other than an Integer counts as 0 mana.
            return (result instanceof Integer i) ? i : 0;
        } catch (Exception e) {
            // Failures are logged only at debug level and treated as no mana.
            DamageOverhaulMod.LOGGER.debug("Mana request failed: {}", e.getMessage());
            return 0;
        }
    }
}
