// Stand-in for Minecraft's LivingEntity (stubs/): equipment by slot, armor points, health and a seeded random.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    /**
     * Every entity here starts from seed 0, so its rolls repeat; Minecraft's are unseeded.
     */
    private final RandomSource random = new RandomSource(0L);
    private float health = 20.0F;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** getArmorSlots, feet to head */
    public Iterable<ItemStack> m_6168_() {
        return List.of(m_6844_(EquipmentSlot.FEET), m_6844_(EquipmentSlot.LEGS), m_6844_(EquipmentSlot.CHEST), m_6844_(EquipmentSlot.HEAD));
    }

    /** getArmorValue: the defense of the worn armour */
    public int m_21230_() {
        int armor = 0;
        for (ItemStack stack : m_6168_()) {
            // Summed from ArmorItem defense here; Minecraft reads the armor attribute, which
            // counts other modifiers too.
            if (stack.m_41720_() instanceof ArmorItem item) armor += item.getDefense();
        }
        return armor;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return random;
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        // Clamped to a fixed 20 here; Minecraft clamps to the max health attribute.
        this.health = Math.max(0.0F, Math.min(health, 20.0F));
    }

    /** heal */
    public void m_5634_(float amount) {
        setHealth(health + amount);
    }
}
