// Stand-in for Minecraft's DamageTypes and damage type tags (stubs/): a small vanilla set, registered with their tags.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/**
 * Constants here are holders registered with their tags when the class loads; Minecraft's
 * DamageTypes holds only resource keys, the types and tags come from data packs, and the tags live
 * in DamageTypeTags.
 */
public class DamageTypes {
    public static final TagKey<DamageType> IS_FIRE = tag("is_fire");
    public static final TagKey<DamageType> IS_FALLING = tag("is_falling");
    public static final TagKey<DamageType> IS_FREEZING = tag("is_freezing");
    public static final TagKey<DamageType> IS_DROWNING = tag("is_drowning");
    public static final TagKey<DamageType> IS_LIGHTNING = tag("is_lightning");
    public static final TagKey<DamageType> IS_PROJECTILE = tag("is_projectile");

    public static final Holder<DamageType> GENERIC = register("generic");
    public static final Holder<DamageType> PLAYER_ATTACK = register("player_attack");
    public static final Holder<DamageType> MOB_ATTACK = register("mob_attack");
    public static final Holder<DamageType> ARROW = register("arrow", IS_PROJECTILE);
    public static final Holder<DamageType> FIREBALL = register("fireball", IS_FIRE, IS_PROJECTILE);
    public static final Holder<DamageType> LAVA = register("lava", IS_FIRE);
    public static final Holder<DamageType> IN_FIRE = register("in_fire", IS_FIRE);
    public static final Holder<DamageType> ON_FIRE = register("on_fire", IS_FIRE);
    public static final Holder<DamageType> FALL = register("fall", IS_FALLING);
    public static final Holder<DamageType> FREEZE = register("freeze", IS_FREEZING);
    public static final Holder<DamageType> DROWN = register("drown", IS_DROWNING);
    public static final Holder<DamageType> LIGHTNING_BOLT = register("lightning_bolt", IS_LIGHTNING);

    private static TagKey<DamageType> tag(String name) {
        return TagKey.m_203882_(Registries.f_268580_, new ResourceLocation(name));
    }

    @SafeVarargs
    private static Holder<DamageType> register(String name, TagKey<DamageType>... tags) {
        ResourceLocation id = new ResourceLocation(name);
        DamageType type = BuiltInRegistries.DAMAGE_TYPE.register(id, new DamageType(name));
        return new Holder<>(new ResourceKey<>(Registries.f_268580_.m_135782_(), id), type, Set.of(tags));
    }
}
