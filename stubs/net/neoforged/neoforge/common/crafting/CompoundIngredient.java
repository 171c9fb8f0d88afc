// Stand-in for NeoForge's CompoundIngredient.
package net.neoforged.neoforge.common.crafting;

import java.util.*;

import net.minecraft.world.item.crafting.*;

public final class CompoundIngredient {
    private CompoundIngredient() {
    }

    public static Ingredient of(Ingredient... children) {
        // Flattens to plain items; NeoForge builds a custom ingredient.
        return Ingredient.of(Arrays.stream(children).flatMap(child -> Arrays.stream(child.getItems())));
    }
}
