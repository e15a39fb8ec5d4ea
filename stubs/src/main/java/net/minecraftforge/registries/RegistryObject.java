// Stand-in for Forge's RegistryObject (stubs/): a deferred entry, found in its registry once registered.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> {
    private final ResourceLocation id;
    private final Registry<? super T> registry;

    RegistryObject(ResourceLocation id, Registry<? super T> registry) {
        this.id = id;
        this.registry = registry;
    }

    /** The registered value, or other before registration. */
    @SuppressWarnings("unchecked")
    public T orElse(T other) {
        T value = (T) registry.get(id);
        return value != null ? value : other;
    }
}
