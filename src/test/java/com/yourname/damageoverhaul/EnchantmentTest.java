/*
 * Boots with its own damage_types.json and special_mechanics.json written before the mods load. It
 * then checks which enchantments the registry holds and how strike and protect levels change a
 * diamond sword's 10-point hit on a zombie.
 */
package com.yourname.damageoverhaul;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The mod's enchantments, for the types of a damage_types.json that is there before the game starts. */
class EnchantmentTest {
    @BeforeAll
    static void boot() throws Exception {
        // Arguments alternate file name and JSON; deflection is off, so it cannot swallow the
        // slashing share.
        TestGame.boot("damage_types.json", "{\"damage_types\":[\"slashing\",\"piercing\",\"fire\",\"frost\"]}",
                "special_mechanics.json", "{\"enabled\":false}");
    }

    @Test
    void registryHoldsTheEnchantmentsOfTheConfiguredTypes() {
        assertNotNull(enchantment("protect_frost"));
        assertNotNull(enchantment("strike_frost"));
        // frost is only in this file and blunt only in the defaults, so together the checks show
        // that registration follows the file.
        assertNull(enchantment("protect_blunt"));
    }

    @Test
    void strikeAddsATenthALevelAndProtectTakesFivePercentALevelSummedOverPieces() {
        Player player = TestGame.holding(TestGame.player(), Items.DIAMOND_SWORD);
        player.m_21205_().enchant(enchantment("strike_fire"), 2);
        // strike_fire at level 2 adds 10 × 0.1 × 2 = 2 fire on top of the unchanged 7 slashing and
        // 3 piercing.
        assertEquals(7 + 3 + 2, TestGame.melee(player, TestGame.mob(EntityType.ZOMBIE), 10), 1e-4);

        LivingEntity zombie = TestGame.mob(EntityType.ZOMBIE);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        helmet.enchant(enchantment("protect_slashing"), 2);
        ItemStack chestplate = new ItemStack(Items.IRON_CHESTPLATE);
        chestplate.enchant(enchantment("protect_slashing"), 1);
        zombie.setItemSlot(EquipmentSlot.HEAD, helmet);
        zombie.setItemSlot(EquipmentSlot.CHEST, chestplate);
        // iron helmet and chestplate resist 3.2 + 8 of both shares; protection 15% of slashing
        float expected = 7 * (1 - 0.112f) * (1 - 0.15f) + 3 * (1 - 0.112f);
        // Levels 2 + 1 give 15% on slashing only: 7 × 0.888 × 0.85 + 3 × 0.888 ≈ 7.948.
        assertEquals(expected, TestGame.melee(TestGame.holding(TestGame.player(), Items.DIAMOND_SWORD), zombie, 10), 1e-4);
    }

    private static Enchantment enchantment(String name) {
        // The absence check expects null here for a name with no registered enchantment.
        return ForgeRegistries.ENCHANTMENTS.get(new ResourceLocation("damageoverhaul", name));
    }
}
