// Stand-in for Minecraft's Registries (stubs/): the key of the damage type registry.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public class Registries {
    /** DAMAGE_TYPE */
    public static final ResourceKey<Registry<DamageType>> f_268580_ =
            new ResourceKey<>(new ResourceLocation("root"), new ResourceLocation("damage_type"));
}
