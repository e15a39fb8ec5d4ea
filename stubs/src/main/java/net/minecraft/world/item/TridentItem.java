// Stand-in for Minecraft's TridentItem (stubs/).
package net.minecraft.world.item;

public class TridentItem extends Item {
    public TridentItem(int maxDamage, double attackDamage) {
        super(maxDamage, attackDamage);
    }
}
