// Stand-in for Minecraft's Attribute (stubs/).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
