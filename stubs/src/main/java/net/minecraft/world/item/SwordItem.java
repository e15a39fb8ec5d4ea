// Stand-in for Minecraft's SwordItem (stubs/).
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(int maxDamage, double attackDamage) {
        super(maxDamage, attackDamage);
    }
}
