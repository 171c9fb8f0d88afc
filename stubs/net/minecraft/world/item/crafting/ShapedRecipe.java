// Stand-in for Minecraft's ShapedRecipe.
package net.minecraft.world.item.crafting;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.item.*;
import net.minecraft.world.level.*;

public abstract class ShapedRecipe {
    private final ShapedRecipePattern pattern;
    private final ItemStack result;

    public ShapedRecipe(String group, CraftingBookCategory category, ShapedRecipePattern pattern, ItemStack result) {
        this.pattern = pattern;
        this.result = result;
    }

    public abstract RecipeSerializer<?> getSerializer();

    /**
     * Matches the exact grid only, unlike Minecraft, which also tries the mirrored pattern.
     */
    public boolean matches(CraftingInput input, Level level) {
        return pattern.matches(input);
    }

    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return result.copy();
    }

    public List<Ingredient> getIngredients() {
        return pattern.ingredients();
    }
}
