// Stand-in for Minecraft's Items (stubs/): a small vanilla set with its durability and attack damage, registered when this class loads.
package net.minecraft.world.item;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * This is a small subset of the vanilla items, with no AIR entry, and each tool gets only its
 * attack damage bonus, where vanilla tools also carry an attack speed modifier.
 */
public class Items {
    public static final Item STICK = register("stick", new Item());
    public static final Item IRON_SWORD = register("iron_sword", new SwordItem(250, 5));
    public static final Item DIAMOND_SWORD = register("diamond_sword", new SwordItem(1561, 6));
    public static final Item IRON_AXE = register("iron_axe", new AxeItem(250, 8));
    public static final Item DIAMOND_AXE = register("diamond_axe", new AxeItem(1561, 8));
    public static final Item IRON_PICKAXE = register("iron_pickaxe", new PickaxeItem(250, 3));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", new PickaxeItem(1561, 4));
    public static final Item IRON_SHOVEL = register("iron_shovel", new ShovelItem(250, 3.5));
    public static final Item IRON_HOE = register("iron_hoe", new HoeItem(250, 0));
    public static final Item BOW = register("bow", new BowItem(384, 0));
    public static final Item CROSSBOW = register("crossbow", new CrossbowItem(465, 0));
    public static final Item TRIDENT = register("trident", new TridentItem(250, 8));
    public static final Item LEATHER_HELMET = armor(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET);
    public static final Item LEATHER_CHESTPLATE = armor(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE);
    public static final Item LEATHER_LEGGINGS = armor(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS);
    public static final Item LEATHER_BOOTS = armor(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS);
    public static final Item IRON_HELMET = armor(ArmorMaterials.IRON, ArmorItem.Type.HELMET);
    public static final Item IRON_CHESTPLATE = armor(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE);
    public static final Item IRON_LEGGINGS = armor(ArmorMaterials.IRON, ArmorItem.Type.LEGGINGS);
    public static final Item IRON_BOOTS = armor(ArmorMaterials.IRON, ArmorItem.Type.BOOTS);
    public static final Item DIAMOND_HELMET = armor(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET);
    public static final Item DIAMOND_CHESTPLATE = armor(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE);
    public static final Item DIAMOND_LEGGINGS = armor(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS);
    public static final Item DIAMOND_BOOTS = armor(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS);

    private static Item register(String name, Item item) {
        return BuiltInRegistries.f_257033_.register(new ResourceLocation(name), item);
    }

    private static Item armor(ArmorMaterials material, ArmorItem.Type type) {
        return register((material + "_" + type).toLowerCase(Locale.ROOT), new ArmorItem(material, type));
    }
}
