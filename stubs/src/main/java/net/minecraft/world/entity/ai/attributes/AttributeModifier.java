// Stand-in for Minecraft's AttributeModifier (stubs/): an amount added to an attribute.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(String name, double amount) {
    /** getAmount */
    public double m_22218_() {
        return amount;
    }
}
