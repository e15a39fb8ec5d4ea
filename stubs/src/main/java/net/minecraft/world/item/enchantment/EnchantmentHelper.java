// Stand-in for Minecraft's EnchantmentHelper (stubs/).
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    /** getEnchantments */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        // Copies the stack's own field map, where vanilla reads the enchantments from NBT.
        return new LinkedHashMap<>(stack.getAllEnchantments());
    }
}
