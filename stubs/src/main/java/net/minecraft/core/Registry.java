// Stand-in for Minecraft's Registry (stubs/): values keyed by id, iterated in registration order.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> implements Iterable<T> {
    private final ResourceLocation name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    public Registry(ResourceLocation name) {
        this.name = name;
    }

    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.putIfAbsent(id, value) != null) throw new IllegalStateException("Duplicate registration " + id);
        ids.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    /** getKey: null for a value that is not registered */
    public ResourceLocation m_7981_(T value) {
        // Null here even for the item and entity type registries, which in Minecraft are defaulted
        // and give their default key instead.
        return ids.get(value);
    }

    /** entrySet */
    public Set<Map.Entry<ResourceKey<T>, T>> m_6579_() {
        Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
        byId.forEach((id, value) -> entries.put(new ResourceKey<>(name, id), value));
        return entries.entrySet();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
