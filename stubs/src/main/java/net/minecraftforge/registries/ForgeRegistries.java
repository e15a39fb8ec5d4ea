// Stand-in for Forge's ForgeRegistries (stubs/).
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.Enchantment;

public class ForgeRegistries {
    /**
     * This is a plain Registry, where Forge's field is an IForgeRegistry.
     */
    public static final Registry<Enchantment> ENCHANTMENTS = new Registry<>(new ResourceLocation("enchantment"));
}
