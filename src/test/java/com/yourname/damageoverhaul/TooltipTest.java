/*
 * Posts ItemTooltipEvent for single stacks and compares the plain text of the lines the mod's
 * listener adds. The stacks are a weapon, an armour piece, a plain item and a stack carrying its
 * own split.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class TooltipTest {
    @BeforeAll
    static void boot() throws Exception {
        TestGame.boot();
    }

    @Test
    void weaponArmourManaRepairAndPlainItemLines() throws Exception {
        // The sword's 7 damage split 0.7/0.3 gives 4.9 and 2.1; a blank line then comes before the
        // mana repair status, which is off by default.
        assertEquals(List.of("Damage Types:", "  Slashing 4.9 (70%)", "  Piercing 2.1 (30%)", "", "Mana Repair: Disabled"),
                tooltip(new ItemStack(Items.DIAMOND_SWORD)));
        List<String> chestplate = tooltip(new ItemStack(Items.IRON_CHESTPLATE));
        assertEquals("Damage Resistances:", chestplate.get(0));
        // containsAll ignores order and extra lines; blunt shows 6.4% against 8.0% for the other
        // two.
        assertTrue(chestplate.containsAll(List.of("  Slashing +8.0%", "  Piercing +8.0%", "  Blunt +6.4%")));
        // An item with no config rows gets no lines at all.
        assertEquals(List.of(), tooltip(new ItemStack(Items.STICK)));

        TestGame.edit("mana_repair_config.json", json -> json.getAsJsonObject("items")
                .getAsJsonObject("minecraft:diamond_sword").addProperty("enabled", true));
        // After enabling, index 4 reads Enabled and index 5 gives the sword's generated cost of
        // 60.
        assertEquals(List.of("Mana Repair: Enabled", "  60 mana per durability point"),
                tooltip(new ItemStack(Items.DIAMOND_SWORD)).subList(4, 6));
    }

    @Test
    void splitStoredOnTheStackIsListedInsteadOfTheConfig() {
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        CompoundTag split = new CompoundTag();
        split.putFloat("fire", 1.0f);
        sword.getOrCreateTag().put("damageoverhaul", split);

        // The stack's own split replaces the config one, so all 7 is fire.
        assertEquals(List.of("Damage Types:", "  Fire 7.0 (100%)"), tooltip(sword).subList(0, 2));
    }

    private static List<String> tooltip(ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, lines));
        // getString flattens each component to its text.
        return lines.stream().map(Component::getString).toList();
    }
}
