// Stand-in for Minecraft's ShapedRecipePattern.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;

public final class ShapedRecipePattern {
    public static final StreamCodec<RegistryFriendlyByteBuf, ShapedRecipePattern> STREAM_CODEC = StreamCodec.of(
            (buffer, pattern) -> {
                buffer.writeInt(pattern.width);
                buffer.writeInt(pattern.height);
                pattern.ingredients.forEach(ingredient -> Ingredient.CONTENTS_STREAM_CODEC.encode(buffer, ingredient));
            },
            buffer -> {
                int width = buffer.readInt();
                int height = buffer.readInt();
                List<Ingredient> ingredients = new ArrayList<>();
                for (int index = 0; index < width * height; index++) ingredients.add(Ingredient.CONTENTS_STREAM_CODEC.decode(buffer));
                return new ShapedRecipePattern(width, height, ingredients);
            });
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;

    private ShapedRecipePattern(int width, int height, List<Ingredient> ingredients) {
        this.width = width;
        this.height = height;
        this.ingredients = List.copyOf(ingredients);
    }

    /** A space is an empty slot; every other symbol must be in the key. */
    public static ShapedRecipePattern of(Map<Character, Ingredient> key, List<String> rows) {
        List<Ingredient> ingredients = new ArrayList<>();
        for (String row : rows) {
            for (char symbol : row.toCharArray()) {
                Ingredient ingredient = symbol == ' ' ? Ingredient.EMPTY : key.get(symbol);
                if (ingredient == null) throw new IllegalArgumentException("Pattern references undefined symbol " + symbol);
                ingredients.add(ingredient);
            }
        }
        return new ShapedRecipePattern(rows.getFirst().length(), rows.size(), ingredients);
    }

    public int width() {
        return width;
    }

    public List<Ingredient> ingredients() {
        return ingredients;
    }

    public boolean matches(CraftingInput input) {
        if (input.width() != width || input.height() != height) return false;
        for (int index = 0; index < ingredients.size(); index++) {
            if (!ingredients.get(index).test(input.getItem(index))) return false;
        }
        return true;
    }
}
