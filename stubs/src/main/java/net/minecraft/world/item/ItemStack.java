// Stand-in for Minecraft's ItemStack (stubs/): an item with its damage, enchantments and NBT tag.
package net.minecraft.world.item;

import com.google.common.collect.Multimap;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Damage and enchantments are kept in fields, not in the NBT tag as vanilla keeps them, so getTag
 * never shows them; there is also no count, so only a null item makes a stack empty.
 */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();
    private int damage;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this.item = item;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return item == null;
    }

    /** getItem */
    public Item m_41720_() {
        return item;
    }

    /** getAttributeModifiers */
    public Multimap<Attribute, AttributeModifier> m_41638_(EquipmentSlot slot) {
        return item.getDefaultAttributeModifiers(slot);
    }

    /** isDamageableItem */
    public boolean m_41768_() {
        return item != null && item.getMaxDamage(this) > 0;
    }

    /** getDamageValue */
    public int m_41773_() {
        return damage;
    }

    /** setDamageValue */
    public void m_41721_(int damage) {
        this.damage = Math.max(0, damage);
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    /** getTagElement: the compound under that key of the tag, or null */
    public CompoundTag m_41737_(String key) {
        return tag != null && tag.get(key) instanceof CompoundTag element ? element : null;
    }

    public Map<Enchantment, Integer> getAllEnchantments() {
        return enchantments;
    }

    public void enchant(Enchantment enchantment, int level) {
        enchantments.put(enchantment, level);
    }
}
