// Stand-in for Minecraft's Item (stubs/): its durability and its main-hand attack damage bonus.
package net.minecraft.world.item;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class Item {
    private final int maxDamage;
    private final double attackDamage;

    public Item() {
        this(0, 0);
    }

    /** attackDamage: the weapon modifier, on top of the base damage 1 */
    public Item(int maxDamage, double attackDamage) {
        this.maxDamage = maxDamage;
        this.attackDamage = attackDamage;
    }

    /** Forge's name: the durability, 0 if the item does not wear */
    public int getMaxDamage(ItemStack stack) {
        return maxDamage;
    }

    public Multimap<Attribute, AttributeModifier> getDefaultAttributeModifiers(EquipmentSlot slot) {
        Multimap<Attribute, AttributeModifier> modifiers = ArrayListMultimap.create();
        if (slot == EquipmentSlot.MAINHAND && attackDamage != 0) {
            modifiers.put(Attributes.f_22281_, new AttributeModifier("Weapon modifier", attackDamage));
        }
        return modifiers;
    }
}
