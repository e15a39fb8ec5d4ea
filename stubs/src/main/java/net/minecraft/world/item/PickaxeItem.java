// Stand-in for Minecraft's PickaxeItem (stubs/).
package net.minecraft.world.item;

public class PickaxeItem extends Item {
    public PickaxeItem(int maxDamage, double attackDamage) {
        super(maxDamage, attackDamage);
    }
}
