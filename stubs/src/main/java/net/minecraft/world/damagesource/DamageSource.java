// Stand-in for Minecraft's DamageSource (stubs/): the type of a hit and the entities behind it.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final Holder<DamageType> type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(Holder<DamageType> type, Entity directEntity, Entity causingEntity) {
        this.type = type;
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    /** getEntity: the shooter or attacker */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the projectile, or the attacker itself in melee */
    public Entity m_7640_() {
        return directEntity;
    }

    /** typeHolder */
    public Holder<DamageType> m_269150_() {
        return type;
    }

    /** is(tag) */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.is(tag);
    }
}
