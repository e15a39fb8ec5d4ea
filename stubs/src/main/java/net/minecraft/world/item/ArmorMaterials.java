// Stand-in for Minecraft's ArmorMaterials (stubs/): the vanilla durability multipliers and defense points.
package net.minecraft.world.item;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER(5, 1, 2, 3, 1),
    CHAIN(15, 1, 4, 5, 2),
    IRON(15, 2, 5, 6, 2),
    GOLD(7, 1, 3, 5, 2),
    DIAMOND(33, 3, 6, 8, 3),
    TURTLE(25, 2, 5, 6, 2),
    NETHERITE(37, 3, 6, 8, 3);

    /**
     * Minecraft's materials also hold enchantability, toughness and knockback resistance.
     */
    private final int durabilityMultiplier;
    /** boots, leggings, chestplate, helmet */
    private final int[] defense;

    ArmorMaterials(int durabilityMultiplier, int... defense) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
    }

    @Override
    public int getDurabilityForType(ArmorItem.Type type) {
        return type.baseDurability * durabilityMultiplier;
    }

    @Override
    public int getDefenseForType(ArmorItem.Type type) {
        return defense[3 - type.ordinal()];
    }
}
