/*
 * Defines the common config: each static field adds one entry to the shared BUILDER in declaration
 * order, and SPEC is built from everything added before it. Static initialisation runs top to
 * bottom, so SPEC has to stay after every define for all entries to be included. ClimateControlMod
 * registers SPEC, and the settings cover room detection, temperature targets, Mekanism energy and
 * the recipe.
 */
package nl.bravonor.climatecontrol;

import java.util.List;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Common config values. The mod's classes read them with get() at each use rather than caching
 * them.
 */
public final class ClimateControlConfig {
    /**
     * Shared, mutable builder; every define below appends to it in order.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * When false, scans skip the flood fill and controls switches to a plain distance radius.
     */
    public static final ModConfigSpec.BooleanValue REQUIRE_ENCLOSED_ROOM = BUILDER
            .comment("Require the air conditioner to face into a completely enclosed room.",
                    "Open doors and openings to the outside disable regulation.")
            .define("requireEnclosedRoom", true);

    /**
     * Used in two ways: as the per-axis limit for the flood fill, and as a straight-line radius in
     * distance mode.
     */
    public static final ModConfigSpec.IntValue MAXIMUM_ROOM_DISTANCE = BUILDER
            .comment("Maximum distance in blocks that room detection may travel from the unit.",
                    "This also becomes the effect radius when requireEnclosedRoom is false.")
            .defineInRange("maximumRoomDistance", 16, 2, 64);

    /**
     * Counted in visited cells, including the starting cell, so at the default 4096 a room of 4097
     * cells fails.
     */
    public static final ModConfigSpec.IntValue MAXIMUM_ROOM_VOLUME = BUILDER
            .comment("Maximum number of passable blocks allowed in one enclosed room.",
                    "Rooms larger than this are treated as not enclosed.")
            .defineInRange("maximumRoomVolume", 4096, 32, 131072);

    /**
     * The countdown fires on reaching 0, so 20 gives a scan every 20 ticks.
     */
    public static final ModConfigSpec.IntValue ROOM_RESCAN_INTERVAL_TICKS = BUILDER
            .comment("Ticks between enclosure scans. 20 ticks equals one second.",
                    "Temperature regulation itself is applied every player tick.")
            .defineInRange("roomRescanIntervalTicks", 20, 1, 1200);

    /**
     * Target value handed to LsoTemperatureBridge when a unit controls the player.
     */
    public static final ModConfigSpec.DoubleValue PERFECT_TEMPERATURE = BUILDER
            .comment("Temperature applied through Legendary Survival Overhaul.",
                    "LSO's normal/perfect temperature is 20 by default.")
            .defineInRange("perfectTemperature", 20.0D, -1000.0D, 1000.0D);

    /**
     * The lower bound of 0.01 keeps the rate above zero.
     */
    public static final ModConfigSpec.DoubleValue TEMPERATURE_CHANGE_PER_SECOND = BUILDER
            .comment("Maximum temperature change per second while a player is in the room.",
                    "The controller approaches perfectTemperature gradually instead of",
                    "changing the player's temperature instantly.")
            .defineInRange("temperatureChangePerSecond", 0.5D, 0.01D, 1000.0D);

    /**
     * Capped at Integer.MAX_VALUE because the block entity stores energy in an int.
     */
    public static final ModConfigSpec.IntValue MEKANISM_ENERGY_CAPACITY = BUILDER
            .comment("Energy capacity in FE when Mekanism is installed.",
                    "This setting is ignored when Mekanism is not installed.")
            .defineInRange("mekanismEnergyCapacity", 100_000, 1, Integer.MAX_VALUE);

    /**
     * Charged at most once per game tick per unit, however many players it covers in that tick.
     */
    public static final ModConfigSpec.IntValue MEKANISM_ENERGY_PER_TICK = BUILDER
            .comment("Energy consumed per tick while at least one player is being regulated.",
                    "20 ticks equals one second. This is only required when Mekanism is installed.")
            .defineInRange("mekanismEnergyPerTick", 20, 1, Integer.MAX_VALUE);

    /**
     * The validator only checks that each entry is a String; the three-character rule is not
     * enforced here.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CRAFTING_PATTERN = BUILDER
            .comment("Three rows that form the Air Conditioner crafting recipe.",
                    "Every row must contain exactly three characters. A space is an empty slot.",
                    "Default grid: Iron/Redstone/Iron, Cooler/Thermometer/Heater, Iron/Iron Bars/Iron.")
            .defineList("craftingPattern",
                    List.of("IRI", "CTH", "IBI"),
                    entry -> entry instanceof String);

    /**
     * Entries are kept as raw strings in the form SYMBOL=value; only the String type is validated
     * here.
     */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> CRAFTING_INGREDIENTS = BUILDER
            .comment("Ingredient mappings used by craftingPattern.",
                    "Format: SYMBOL=item_id or SYMBOL=#namespace:item_tag",
                    "Use | for alternatives, for example I=minecraft:iron_ingot|#c:ingots/iron.",
                    "Modded item IDs and item tags are supported.")
            .defineList("craftingIngredients",
                    List.of(
                            "I=minecraft:iron_ingot",
                            "R=minecraft:redstone",
                            "C=legendarysurvivaloverhaul:cooler",
                            "T=legendarysurvivaloverhaul:thermometer",
                            "H=legendarysurvivaloverhaul:heater",
                            "B=minecraft:iron_bars"
                    ),
                    entry -> entry instanceof String);

    /**
     * Bounded from 1 to 64, a single item stack.
     */
    public static final ModConfigSpec.IntValue CRAFTING_RESULT_COUNT = BUILDER
            .comment("Number of Air Conditioners produced by the configured recipe.",
                    "Restart the server or run /reload after changing recipe settings.")
            .defineInRange("craftingResultCount", 1, 1, 64);

    /**
     * Built last so that every entry above is part of the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    /**
     * Holds only statics and is never instantiated.
     */
    private ClimateControlConfig() {
    }
}
