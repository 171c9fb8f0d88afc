// Stand-in for Minecraft's ShapedRecipePattern.
package net.minecraft.world.item.crafting;

import java.util.*;
import java.util.stream.*;

import net.minecraft.network.*;
import net.minecraft.network.codec.*;

public record ShapedRecipePattern(List<Ingredient> ingredients) {
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of(
            (buffer, pattern) -> {
                buffer.writeInt(pattern.ingredients.size());
                pattern.ingredients.forEach(ingredient -> Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, ingredient));
            },
            buffer -> new ShapedRecipePattern(Stream.generate(() -> Ingredient.CONTENTS_STREAM_CODEC.decode(buffer)).limit(buffer.readInt()).toList()));
    /** Slots row by row: a space is an empty slot, and every other symbol must be in the key. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> rows) {
        // Unused key symbols are accepted here; Minecraft rejects them.
        return new ShapedRecipePattern(String.join("", rows).chars().mapToObj(symbol -> symbol == ' ' ? Ingredient.EMPTY
                : Objects.requireNonNull(key.get((char) symbol), "Pattern references an undefined symbol")).toList());
    }

    public boolean matches(CraftingInput input) {
        // Compares the slot count, not width and height as Minecraft does.
        return input.items().size() == ingredients.size()
                && IntStream.range(0, ingredients.size()).allMatch(index -> ingredients.get(index).test(input.getItem(index)));
    }
}
