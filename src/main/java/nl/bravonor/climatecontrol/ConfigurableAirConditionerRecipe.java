/*
 * Builds the shaped Air Conditioner crafting recipe from the mod's config: the pattern rows, the
 * symbol-to-item definitions and the result count are validated and parsed into a vanilla shaped
 * recipe, and the built-in recipe is used instead if anything in the config is rejected. The
 * serializer's data codec ignores the recipe file's contents and always rebuilds the recipe from
 * config. The network codec instead sends the resolved pattern and result, so clients get the
 * server's recipe rather than one built from their own config.
 */
package nl.bravonor.climatecontrol;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.neoforged.neoforge.common.crafting.CompoundIngredient;

public final class ConfigurableAirConditionerRecipe extends ShapedRecipe {
    /**
     * The fallback recipe used by fromConfig; every non-space symbol in this pattern has a
     * matching definition below, which create requires.
     */
    private static final List<String> DEFAULT_PATTERN = List.of("IRI", "CTH", "IBI");
    private static final List<String> DEFAULT_INGREDIENTS = List.of(
            "I=minecraft:iron_ingot",
            "R=minecraft:redstone",
            "C=legendarysurvivaloverhaul:cooler",
            "T=legendarysurvivaloverhaul:thermometer",
            "H=legendarysurvivaloverhaul:heater",
            "B=minecraft:iron_bars");

    /**
     * Kept alongside the superclass state so the network codec can write back exactly the pattern
     * and result this recipe was built with.
     */
    private final ShapedRecipePattern configuredPattern;
    private final ItemStack configuredResult;

    private ConfigurableAirConditionerRecipe(ShapedRecipePattern pattern, ItemStack result) {
        super("climatecontrol_air_conditioner", CraftingBookCategory.MISC, pattern, result);
        this.configuredPattern = pattern;
        this.configuredResult = result;
    }

    /**
     * The config lists are copied before parsing. Any RuntimeException from validation, parsing,
     * the registry lookups or the pattern builder is caught here, and the fallback always yields
     * one item, whatever count is configured.
     */
    public static ConfigurableAirConditionerRecipe fromConfig() {
        try {
            return create(
                    List.copyOf(ClimateControlConfig.CRAFTING_PATTERN.get()),
                    List.copyOf(ClimateControlConfig.CRAFTING_INGREDIENTS.get()),
                    ClimateControlConfig.CRAFTING_RESULT_COUNT.get());
        } catch (RuntimeException exception) {
            ClimateControlMod.LOGGER.error("Invalid Air Conditioner recipe in climatecontrol-common.toml; using the default recipe", exception);
            return create(DEFAULT_PATTERN, DEFAULT_INGREDIENTS, 1);
        }
    }

    /**
     * The shape is checked first, then the symbol key is built, then every pattern symbol is
     * checked against that key, so the pattern builder only ever receives a 3x3 grid whose symbols
     * are all defined.
     */
    private static ConfigurableAirConditionerRecipe create(
            List<String> rows,
            List<String> definitions,
            int resultCount) {
        validatePattern(rows);

        Map<Character, Ingredient> key = new LinkedHashMap<>();
        for (String definition : definitions) {
            int equalsIndex = definition.indexOf('=');
            // '=' must sit at index 1 and a value must follow, so "I=minecraft:iron_ingot" passes,
            // while "IR=minecraft:iron_ingot" (index 2) and "I=" (length 2) are rejected.
            if (equalsIndex != 1 || definition.length() <= 2) {
                throw new IllegalArgumentException("Recipe ingredient must use SYMBOL=item_id: " + definition);
            }

            char symbol = definition.charAt(0);
            if (symbol == ' ') {
                throw new IllegalArgumentException("A space is reserved for an empty recipe slot");
            }
            // Map.put returns the earlier value for a key, so a non-null result means a second
            // definition of the same symbol, such as two "I=" lines.
            if (key.put(symbol, parseIngredient(definition.substring(2))) != null) {
                throw new IllegalArgumentException("Recipe symbol is defined more than once: " + symbol);
            }
        }

        for (String row : rows) {
            for (int index = 0; index < row.length(); index++) {
                char symbol = row.charAt(index);
                // A space is an empty grid slot and needs no definition.
                if (symbol != ' ' && !key.containsKey(symbol)) {
                    throw new IllegalArgumentException("Recipe pattern uses undefined symbol: " + symbol);
                }
            }
        }

        ShapedRecipePattern pattern = ShapedRecipePattern.of(key, rows);
        ItemStack result = new ItemStack(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), resultCount);
        return new ConfigurableAirConditionerRecipe(pattern, result);
    }

    private static void validatePattern(List<String> rows) {
        // Only exact 3x3 grids are accepted; shorter rows are rejected rather than padded.
        if (rows.size() != 3) {
            throw new IllegalArgumentException("craftingPattern must contain exactly three rows");
        }

        for (String row : rows) {
            if (row.length() != 3) {
                throw new IllegalArgumentException("Every craftingPattern row must contain exactly three characters: " + row);
            }
        }
    }

    private static Ingredient parseIngredient(String configuredValue) {
        // A value such as "#a:b | c:d" splits into two alternatives that are trimmed below, so
        // spaces around '|' are allowed, while "a:b||c:d" contains an empty alternative and is
        // rejected.
        String[] alternatives = configuredValue.split("\\|");
        List<Ingredient> ingredients = new ArrayList<>();
        for (String untrimmedAlternative : alternatives) {
            String alternative = untrimmedAlternative.trim();
            if (alternative.isEmpty()) {
                throw new IllegalArgumentException("Recipe ingredient contains an empty alternative");
            }

            // A leading '#' marks a tag; unlike a plain item, a tag is not checked for existence
            // or members here.
            boolean tag = alternative.charAt(0) == '#';
            String identifier = tag ? alternative.substring(1) : alternative;
            ResourceLocation resourceLocation = ResourceLocation.tryParse(identifier);
            if (resourceLocation == null) {
                throw new IllegalArgumentException("Invalid recipe item or tag ID: " + alternative);
            }

            if (tag) {
                ingredients.add(Ingredient.of(TagKey.create(Registries.ITEM, resourceLocation)));
            } else {
                // A plain item ID must already be in the item registry, so naming an item from a
                // mod that is not loaded makes the whole config recipe fall back to the default.
                Item item = BuiltInRegistries.ITEM.getOptional(resourceLocation)
                        .orElseThrow(() -> new IllegalArgumentException("Recipe item is not installed: " + resourceLocation));
                ingredients.add(Ingredient.of(item));
            }
        }

        // One alternative is returned as is; several are merged so any of them fits the slot.
        return ingredients.size() == 1
                ? ingredients.getFirst()
                : CompoundIngredient.of(
                        ingredients.toArray(Ingredient[]::new));
    }

    @Override
    public RecipeSerializer<?> getSerializer() {
        return ClimateControlMod.AIR_CONDITIONER_RECIPE_SERIALIZER.get();
    }

    public static final class Serializer implements RecipeSerializer<ConfigurableAirConditionerRecipe> {
        /**
         * The recipe file's content is ignored: decoding always calls fromConfig, and encoding
         * writes only true, so a data file just needs to name this serializer for the configured
         * recipe to exist.
         */
        private static final MapCodec<ConfigurableAirConditionerRecipe> CODEC = Codec.BOOL
                .optionalFieldOf("configured", true)
                .xmap(ignored -> ConfigurableAirConditionerRecipe.fromConfig(), recipe -> true);
        /**
         * Unlike the data codec, this sends the built pattern and result over the network, so
         * clients never rebuild the recipe from their own config.
         */
        private static final StreamCodec<RegistryFriendlyByteBuf, ConfigurableAirConditionerRecipe> STREAM_CODEC =
                StreamCodec.of(Serializer::toNetwork, Serializer::fromNetwork);

        private static void toNetwork(RegistryFriendlyByteBuf buffer, ConfigurableAirConditionerRecipe recipe) {
            ShapedRecipePattern.STREAM_CODEC.encode(buffer, recipe.configuredPattern);
            ItemStack.STREAM_CODEC.encode(buffer, recipe.configuredResult);
        }

        private static ConfigurableAirConditionerRecipe fromNetwork(RegistryFriendlyByteBuf buffer) {
            // Decoding must read in the same order toNetwork writes: pattern, then result.
            ShapedRecipePattern pattern = ShapedRecipePattern.STREAM_CODEC.decode(buffer);
            ItemStack result = ItemStack.STREAM_CODEC.decode(buffer);
            return new ConfigurableAirConditionerRecipe(pattern, result);
        }

        @Override
        public MapCodec<ConfigurableAirConditionerRecipe> codec() {
            return CODEC;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, ConfigurableAirConditionerRecipe> streamCodec() {
            return STREAM_CODEC;
        }
    }
}
