// Stand-in for Minecraft's ShovelItem (stubs/).
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(int maxDamage, double attackDamage) {
        super(maxDamage, attackDamage);
    }
}
