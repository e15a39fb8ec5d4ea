// Stand-in for Minecraft's ArmorMaterial (stubs/).
package net.minecraft.world.item;

public interface ArmorMaterial {
    int getDurabilityForType(ArmorItem.Type type);

    int getDefenseForType(ArmorItem.Type type);
}
