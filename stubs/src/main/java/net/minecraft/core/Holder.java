// Stand-in for Minecraft's Holder (stubs/): a registered value with its key and the tags it belongs to.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;

public record Holder<T>(ResourceKey<T> key, T value, Set<TagKey<T>> tags) {
    /** unwrapKey */
    public Optional<ResourceKey<T>> m_203543_() {
        return Optional.ofNullable(key);
    }

    public boolean is(TagKey<T> tag) {
        return tags.contains(tag);
    }
}
