/*
 * Serves as the mod entry point. It wires the deferred registers for the block, item, block entity
 * type and recipe serializer to the mod event bus, adds the item to the functional blocks creative
 * tab and exposes an energy capability that returns storage only while Mekanism is loaded. Before
 * registering the config spec, it copies a bundled default file into the config folder if none
 * exists. It registers ClimateControlEvents on the game bus.
 */
package nl.bravonor.climatecontrol;

import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.slf4j.Logger;

@Mod(ClimateControlMod.MOD_ID)
public final class ClimateControlMod {
    public static final String MOD_ID = "climatecontrol";
    public static final Logger LOGGER = LogUtils.getLogger();
    /**
     * The same name is used for the default copy and for registerConfig, so the copied file is the
     * one the loader reads.
     */
    private static final String CONFIG_FILE_NAME = "climatecontrol-common.toml";

    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(Registries.BLOCK, MOD_ID);
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(Registries.ITEM, MOD_ID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    public static final DeferredRegister<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            DeferredRegister.create(Registries.RECIPE_SERIALIZER, MOD_ID);

    /**
     * Hardness 3.5 and blast resistance 8.0; noOcclusion stops the block hiding neighbouring
     * faces.
     */
    public static final DeferredHolder<Block, AirConditionerBlock> AIR_CONDITIONER =
            BLOCKS.register("air_conditioner", () -> new AirConditionerBlock(BlockBehaviour.Properties.of()
                    .mapColor(MapColor.METAL)
                    .strength(3.5F, 8.0F)
                    .sound(SoundType.METAL)
                    .noOcclusion()));

    /**
     * The supplier runs at item registration, when AIR_CONDITIONER.get() can be resolved.
     */
    public static final DeferredHolder<Item, BlockItem> AIR_CONDITIONER_ITEM =
            ITEMS.register("air_conditioner", () -> new BlockItem(AIR_CONDITIONER.get(), new Item.Properties()));

    /**
     * Binds the block entity constructor to the air conditioner block so each placed block gets
     * one.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AirConditionerBlockEntity>> AIR_CONDITIONER_BLOCK_ENTITY =
            BLOCK_ENTITIES.register("air_conditioner", () -> BlockEntityType.Builder
                    .of(AirConditionerBlockEntity::new, AIR_CONDITIONER.get())
                    .build(null));

    /**
     * Registered under configurable_air_conditioner so recipes can name this serializer.
     */
    public static final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<ConfigurableAirConditionerRecipe>> AIR_CONDITIONER_RECIPE_SERIALIZER =
            RECIPE_SERIALIZERS.register("configurable_air_conditioner", ConfigurableAirConditionerRecipe.Serializer::new);

    public ClimateControlMod(IEventBus modEventBus, ModContainer modContainer) {
        // Registers the deferred registers on the mod bus before it fires its registration events.
        BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        BLOCK_ENTITIES.register(modEventBus);
        RECIPE_SERIALIZERS.register(modEventBus);
        modEventBus.addListener(ClimateControlMod::addCreativeItems);
        modEventBus.addListener(ClimateControlMod::registerCapabilities);
        // Runs before registerConfig so the loader finds the bundled file in place.
        ensureCommonConfigExists();
        modContainer.registerConfig(ModConfig.Type.COMMON, ClimateControlConfig.SPEC, CONFIG_FILE_NAME);
        // Registers ClimateControlEvents as a class, so its static handlers listen on the game
        // bus.
        NeoForge.EVENT_BUS.register(ClimateControlEvents.class);
    }

    private static void addCreativeItems(BuildCreativeModeTabContentsEvent event) {
        // Only the functional blocks tab receives the item; other tabs are ignored.
        if (event.getTabKey() == CreativeModeTabs.FUNCTIONAL_BLOCKS) {
            event.accept(AIR_CONDITIONER_ITEM.get());
        }
    }

    public static boolean isMekanismLoaded() {
        // Checked through ModList on every call rather than cached.
        return ModList.get().isLoaded("mekanism");
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                Capabilities.EnergyStorage.BLOCK,
                AIR_CONDITIONER_BLOCK_ENTITY.get(),
                (blockEntity, side) -> isMekanismLoaded() ? blockEntity.getEnergyStorage() : null);
        if (isMekanismLoaded()) {
            // MekanismEnergyCompat is called only when Mekanism is loaded.
            MekanismEnergyCompat.registerCapabilities(event);
        }
    }

    private static void ensureCommonConfigExists() {
        Path configPath = FMLPaths.CONFIGDIR.get().resolve(CONFIG_FILE_NAME);
        // An existing file is never overwritten, so user edits survive.
        if (Files.exists(configPath)) return;
        try {
            Files.createDirectories(configPath.getParent());
            try (InputStream defaultConfig = ClimateControlMod.class.getResourceAsStream("/climatecontrol-default.toml")) {
                // If the resource is absent, an error is logged and no file is written.
                if (defaultConfig == null) {
                    LOGGER.error("Bundled Thermostat Regulator config is missing");
                    return;
                }
                Files.copy(defaultConfig, configPath);
                LOGGER.info("Created Thermostat Regulator config at {}", configPath);
            }
        } catch (FileAlreadyExistsException ignored) {
        } catch (IOException exception) {
            LOGGER.error("Could not create Thermostat Regulator config at {}", configPath, exception);
        }
    }

}
