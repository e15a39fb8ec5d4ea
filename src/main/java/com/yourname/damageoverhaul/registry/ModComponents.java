package com.yourname.damageoverhaul.registry;

import com.yourname.damageoverhaul.DamageOverhaulMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * Per-stack data of Damage Overhaul. Minecraft 1.20.1 keeps it in the stack's NBT, under the
 * "damageoverhaul" compound, e.g. {damageoverhaul:{fire:1.0f}}.
 */
public class ModComponents {

    /**
     * The damage type to ratio split stored on the stack, or null when the stack holds none.
     */
    public static Map<String, Float> getDamageDistribution(ItemStack stack) {
        CompoundTag tag = stack.m_41737_(DamageOverhaulMod.MOD_ID);
        if (tag == null) return null;
        Map<String, Float> distribution = new HashMap<>();
        for (String type : tag.m_128431_()) {
            distribution.put(type, tag.m_128457_(type));
        }
        return distribution;
    }
}
