// Stand-in for Minecraft's ResourceKey (stubs/): an id within a registry.
package net.minecraft.resources;

public record ResourceKey<T>(ResourceLocation registry, ResourceLocation location) {
    /** location */
    public ResourceLocation m_135782_() {
        return location;
    }
}
