// Stand-in for Minecraft's Ingredient.
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;

public record Ingredient(List<Item> items) implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of());
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = StreamCodec.of(
            (buffer, ingredient) -> {
                buffer.writeInt(ingredient.items.size());
                ingredient.items.forEach(item -> ItemStack.STREAM_CODEC.encode(buffer, new ItemStack(item, 1)));
            },
            buffer -> {
                int size = buffer.readInt();
                return size == 0 ? EMPTY : of(Stream.generate(() -> ItemStack.STREAM_CODEC.decode(buffer)).limit(size));
            });
    public static Ingredient of(Item... items) {
        return new Ingredient(List.of(items));
    }

    public static Ingredient of(TagKey<Item> tag) {
        // Copies the tag's items now; Minecraft resolves the tag when the items are asked for.
        return new Ingredient(BuiltInRegistries.ITEM.getTagOrEmpty(tag));
    }

    public static Ingredient of(Stream<ItemStack> stacks) {
        return new Ingredient(stacks.map(ItemStack::getItem).distinct().toList());
    }

    public ItemStack[] getItems() {
        return items.stream().map(item -> new ItemStack(item, 1)).toArray(ItemStack[]::new);
    }

    /** The empty ingredient takes only an empty slot; any other takes one of its items. */
    @Override
    public boolean test(ItemStack stack) {
        // Only the EMPTY instance matches empty stacks; Minecraft does so for any ingredient
        // without items.
        return this == EMPTY ? stack.isEmpty() : !stack.isEmpty() && items.contains(stack.getItem());
    }
}
