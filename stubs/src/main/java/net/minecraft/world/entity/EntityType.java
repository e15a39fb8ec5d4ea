// Stand-in for Minecraft's EntityType (stubs/): a small vanilla set, registered when this class loads.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public class EntityType<T extends Entity> {
    public static final EntityType<Player> PLAYER = register("player");
    public static final EntityType<LivingEntity> ZOMBIE = register("zombie");
    public static final EntityType<LivingEntity> SKELETON = register("skeleton");
    public static final EntityType<LivingEntity> SPIDER = register("spider");
    public static final EntityType<LivingEntity> CREEPER = register("creeper");
    public static final EntityType<LivingEntity> BLAZE = register("blaze");
    public static final EntityType<Entity> ARROW = register("arrow");
    public static final EntityType<Entity> FIREBALL = register("fireball");

    private static <T extends Entity> EntityType<T> register(String name) {
        // Types here carry no factory, category or size, unlike Minecraft's, which are built with
        // EntityType.Builder.
        return BuiltInRegistries.f_256780_.register(new ResourceLocation(name), new EntityType<>());
    }

    /** getDescriptionId, e.g. "entity.minecraft.zombie" */
    public String m_20675_() {
        ResourceLocation id = BuiltInRegistries.f_256780_.m_7981_(this);
        return "entity." + id.m_135827_() + "." + id.m_135815_();
    }
}
