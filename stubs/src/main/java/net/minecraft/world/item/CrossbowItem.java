// Stand-in for Minecraft's CrossbowItem (stubs/).
package net.minecraft.world.item;

public class CrossbowItem extends Item {
    public CrossbowItem(int maxDamage, double attackDamage) {
        super(maxDamage, attackDamage);
    }
}
