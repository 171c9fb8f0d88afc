// Stand-in for Minecraft's Registry.
package net.minecraft.core;

import java.util.*;

import net.minecraft.resources.*;
import net.minecraft.tags.*;

public record Registry<T>(ResourceKey<? extends Registry<T>> key, Map<ResourceLocation, T> values, Map<TagKey<T>, List<T>> tags) {
    public Registry(ResourceKey<? extends Registry<T>> key) {
        this(key, new HashMap<>(), new HashMap<>());
    }

    public void register(ResourceLocation id, T value) {
        values.put(id, value);
    }

    /**
     * A missing id gives null here; the game's block and item registries return their default,
     * air.
     */
    public T get(ResourceLocation id) {
        return values.get(id);
    }

    public Optional<T> getOptional(ResourceLocation id) {
        return Optional.ofNullable(values.get(id));
    }

    public ResourceLocation getKey(T value) {
        return values.keySet().stream().filter(id -> values.get(id) == value).findFirst().orElse(null);
    }

    /** Stand-in only: the host binds a tag to its members. */
    public void bindTag(TagKey<T> tag, List<T> members) {
        tags.put(tag, List.copyOf(members));
    }

    public List<T> getTagOrEmpty(TagKey<T> tag) {
        return tags.getOrDefault(tag, List.of());
    }
}
