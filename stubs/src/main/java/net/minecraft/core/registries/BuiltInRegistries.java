// Stand-in for Minecraft's BuiltInRegistries (stubs/): the item and entity type registries, and one for damage types.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {
    /** ITEM */
    public static final Registry<Item> f_257033_ = new Registry<>(new ResourceLocation("item"));
    /** ENTITY_TYPE */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(new ResourceLocation("entity_type"));
    /** The game loads damage types as data into the server's registries; the stand-in keeps them here. */
    public static final Registry<DamageType> DAMAGE_TYPE = new Registry<>(Registries.f_268580_.m_135782_());
}
