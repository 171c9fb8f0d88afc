package nl.bravonor.climatecontrol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;
import java.util.*;

import mekanism.api.*;
import mekanism.api.energy.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.nbt.*;
import net.minecraft.resources.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.minecraft.tags.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.energy.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

import sfiomn.legendarysurvivaloverhaul.util.*;

/**
 * The jobs with Mekanism loaded, booted by the stand-in server, in its stone room with the door at (2, 0, -1).
 */
class ClimateControlTest {
    private static final BlockPos DOOR = new BlockPos(2, 0, -1);
    @TempDir
    static Path configDir;
    private static List<ItemStack> functionalBlocks;
    private final List<Runnable> restore = new ArrayList<>();
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final AttachmentUtil.TemperatureAttachment temperature = AttachmentUtil.getTempAttachment(player);
    private final BlockPos unitPos = Main.room(player, 0);
    private AirConditionerBlockEntity unit = (AirConditionerBlockEntity) level.getBlockEntity(unitPos);

    ClimateControlTest() {
        temperature.setTemperatureLevel(30.0F);
    }

    @BeforeAll
    static void boot() {
        System.setProperty("fml.configDir", configDir.toString());
        functionalBlocks = Main.boot(true);
    }

    @AfterEach
    void restoreConfig() {
        restore.forEach(Runnable::run);
        restore.clear();
    }

    private <T> void set(ModConfigSpec.ConfigValue<T> value, T setting) {
        T old = value.get();
        restore.addFirst(() -> value.set(old));
        value.set(setting);
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) Main.tick(level);
    }

    private IStrictEnergyHandler strict(BlockPos pos) {
        return level.getCapability(Main.MEKANISM_ENERGY, pos, Direction.EAST);
    }

    private void assertTemperature(float expected) {
        assertEquals(expected, temperature.getTemperatureLevel(), 1.0E-4F);
    }

    private boolean enclosedAfterScan() {
        unit.scanNow();
        return unit.isRoomEnclosed();
    }

    private void door(Block block, boolean open) {
        level.setBlock(DOOR, block.defaultBlockState().setValue(BlockStateProperties.OPEN, open), 3);
    }

    /** The built-in grid with the first row replaced. */
    private static CraftingInput grid(String... firstRow) {
        List<ItemStack> stacks = new ArrayList<>();
        for (String id : (String.join(" ", firstRow) + " legendarysurvivaloverhaul:cooler legendarysurvivaloverhaul:thermometer"
                + " legendarysurvivaloverhaul:heater minecraft:iron_ingot minecraft:iron_bars minecraft:iron_ingot").split(" ")) {
            stacks.add(new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)), 1));
        }
        return CraftingInput.of(3, 3, stacks);
    }

    @Test
    void loadRegistersContentCapabilitiesAndPlayerTicks() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("climatecontrol", "air_conditioner");
        assertEquals(ClimateControlMod.AIR_CONDITIONER.get(), BuiltInRegistries.BLOCK.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), BuiltInRegistries.ITEM.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.tryParse("climatecontrol:configurable_air_conditioner")));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), functionalBlocks.getFirst().getItem());
        assertNotNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, unitPos, null));
        strict(unitPos).insertEnergy(0, 100L, Action.EXECUTE);
        ticks(1);
        assertTemperature(29.975F);
    }

    @Test
    void firstStartCopiesTheBundledConfig() throws Exception {
        try (var bundled = ClimateControlMod.class.getResourceAsStream("/climatecontrol-default.toml")) {
            assertEquals(new String(bundled.readAllBytes()), Files.readString(configDir.resolve("climatecontrol-common.toml")));
        }
    }

    @Test
    void placedUnitFacesThePlayerScansOnItsFirstTickAndLetsGoWhenRemoved() {
        assertEquals(Direction.WEST, level.getBlockState(unitPos).getValue(AirConditionerBlock.FACING));
        assertFalse(unit.isRoomEnclosed());
        strict(unitPos).insertEnergy(0, 100L, Action.EXECUTE);
        ticks(1);
        assertEquals(74, unit.getDetectedRoomVolume());
        level.destroyBlock(unitPos, true);
        ticks(1);
        assertTemperature(29.975F);
    }

    @Test
    void roomRescansEveryIntervalTicks() {
        ticks(1);
        door(Blocks.OAK_DOOR, true);
        ticks(19);
        assertTrue(unit.isRoomEnclosed());
        ticks(1);
        assertFalse(unit.isRoomEnclosed());
        set(ClimateControlConfig.ROOM_RESCAN_INTERVAL_TICKS, 1);
        unit.scanNow();
        for (boolean open : new boolean[] {false, true, false}) {
            door(Blocks.OAK_DOOR, open);
            ticks(1);
            assertEquals(!open, unit.isRoomEnclosed());
        }
    }

    @Test
    void closedDoorsGatesAndTrapdoorsSealWhileOpenOnesLeak() {
        for (Block block : List.of(Blocks.OAK_DOOR, Blocks.OAK_FENCE_GATE, Blocks.OAK_TRAPDOOR)) {
            door(block, false);
            assertTrue(enclosedAfterScan());
            door(block, true);
            assertFalse(enclosedAfterScan());
            assertEquals(0, unit.getDetectedRoomVolume());
        }
    }

    @Test
    void fluidBlocksTheFillAndEachLimitLeavesNoRoom() {
        level.setBlock(new BlockPos(2, 1, -1), Blocks.WATER.defaultBlockState(), 3);
        assertTrue(enclosedAfterScan());
        set(ClimateControlConfig.MAXIMUM_ROOM_DISTANCE, 3);
        assertFalse(enclosedAfterScan());
        restoreConfig();
        set(ClimateControlConfig.MAXIMUM_ROOM_VOLUME, 73);
        assertFalse(enclosedAfterScan());
        restoreConfig();
        level.unloadChunkAt(new BlockPos(-1, 0, 0));
        assertFalse(enclosedAfterScan());
        assertEquals(0, unit.getDetectedRoomVolume());
        for (int y : new int[] {-64, 317}) {
            unit = (AirConditionerBlockEntity) level.getBlockEntity(Main.room(player, y));
            assertFalse(enclosedAfterScan());
        }
    }

    @Test
    void regulationStepsSnapsAndReleasesAPlayerWhoLeaves() {
        strict(unitPos).insertEnergy(0, 1000L, Action.EXECUTE);
        set(ClimateControlConfig.TEMPERATURE_CHANGE_PER_SECOND, 2.0D);
        ticks(1);
        assertTemperature(29.9F);
        assertEquals(20.0F, temperature.getTargetTemperatureLevel());
        player.setPos(10.5D, 0.0D, 2.5D);
        temperature.setTemperatureLevel(20.05F);
        ticks(1);
        assertEquals(20.05F, temperature.getTemperatureLevel());
        player.setPos(2.5D, 0.0D, 2.5D);
        ticks(1);
        assertEquals(20.0F, temperature.getTemperatureLevel());
    }

    @Test
    void openModeRegulatesEveryoneInRange() {
        set(ClimateControlConfig.REQUIRE_ENCLOSED_ROOM, false);
        door(Blocks.OAK_DOOR, true);
        strict(unitPos).insertEnergy(0, 1000L, Action.EXECUTE);
        player.setPos(2.5D, 1.0D, -10.0D);
        ticks(1);
        assertTemperature(29.975F);
        player.setPos(2.5D, 1.0D, -14.0D);
        ticks(1);
        assertTemperature(29.975F);
    }

    @Test
    void energyIsTakenInAndPaidOncePerRegulatingTick() {
        IEnergyStorage fe = level.getCapability(Capabilities.EnergyStorage.BLOCK, unitPos, Direction.UP);
        assertEquals(500, fe.receiveEnergy(500, false));
        assertEquals(0L, strict(unitPos).insertEnergy(0, 300L, Action.EXECUTE));
        new ServerPlayer(level).setPos(1.5D, 0.0D, 1.5D);
        ticks(1);
        assertEquals(780, unit.getStoredEnergy());
        assertEquals(780, unit.saveWithoutMetadata(null).getInt("Energy"));
        strict(unitPos).setEnergy(0, 19L);
        ticks(1);
        assertEquals(19, unit.getStoredEnergy());
        assertTemperature(29.975F);
    }

    @Test
    void energyInputIsBoundedAndNeverLeaves() {
        IStrictEnergyHandler strict = strict(unitPos);
        IEnergyStorage fe = level.getCapability(Capabilities.EnergyStorage.BLOCK, unitPos, null);
        assertEquals(0L, strict.insertEnergy(0, 100L, Action.SIMULATE));
        assertEquals(100, fe.receiveEnergy(100, true));
        assertEquals(100L, strict.insertEnergy(1, 100L, Action.EXECUTE));
        assertEquals(0, unit.getStoredEnergy());
        set(ClimateControlConfig.MEKANISM_ENERGY_CAPACITY, 1000);
        assertEquals(500L, strict.insertEnergy(0, 1500L, Action.EXECUTE));
        assertEquals(0L, strict.extractEnergy(0, 100L, Action.EXECUTE));
        assertEquals(0, fe.extractEnergy(100, false));
        CompoundTag saved = unit.saveWithoutMetadata(null);
        set(ClimateControlConfig.MEKANISM_ENERGY_CAPACITY, 400);
        assertEquals(400, unit.getStoredEnergy());
        unit.loadWithComponents(saved, null);
        restoreConfig();
        assertEquals(400, unit.getStoredEnergy());
    }

    @Test
    void theNextUnitPaysWhenTheFirstCannot() {
        BlockPos second = Main.place(player, new BlockPos(5, 1, 3), Direction.WEST);
        ticks(1);
        for (BlockPos paying : List.of(unitPos, second)) {
            strict(paying).insertEnergy(0, 20L, Action.EXECUTE);
            float before = temperature.getTemperatureLevel();
            ticks(1);
            assertTemperature(before - 0.025F);
            assertEquals(0L, strict(paying).getEnergy(0));
        }
    }

    @Test
    void recipeComesFromTheDataFileAndTheConfig() throws Exception {
        List<String> key = new ArrayList<>(ClimateControlConfig.CRAFTING_INGREDIENTS.get());
        key.set(0, "I=#c:ingots/iron|minecraft:redstone");
        set(ClimateControlConfig.CRAFTING_INGREDIENTS, key);
        set(ClimateControlConfig.CRAFTING_RESULT_COUNT, 4);
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, ResourceLocation.tryParse("c:ingots/iron")),
                List.of(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("iron_ingot"))));
        ShapedRecipe recipe = Main.loadRecipe(ResourceLocation.tryParse("climatecontrol:air_conditioner"));
        CraftingInput grid = grid("minecraft:iron_ingot", "minecraft:redstone", "minecraft:redstone");
        for (ShapedRecipe copy : List.of(recipe, Main.sendToClient(recipe))) {
            assertTrue(copy.matches(grid, null));
            assertEquals(4, copy.assemble(grid, null).getCount());
        }
        assertFalse(recipe.matches(grid("minecraft:iron_bars", "minecraft:redstone", "minecraft:redstone"), null));
    }

    @Test
    void anInvalidRecipeConfigFallsBackToTheBuiltInRecipe() {
        List<? extends String> key = ClimateControlConfig.CRAFTING_INGREDIENTS.get();
        set(ClimateControlConfig.CRAFTING_RESULT_COUNT, 4);
        for (String bad : List.of("IRI,CTH", "IRI,CTH,IB", "IRI,CTH,IXI", "IR=minecraft:iron_ingot", "I=", " =minecraft:redstone",
                "R=minecraft:iron_ingot", "B=minecraft:missing", "B=minecraft:iron_bars||minecraft:redstone", "B=Minecraft:Iron_Bars")) {
            List<String> ingredients = new ArrayList<>(key);
            if (bad.contains("=")) {
                ingredients.add(bad);
            } else {
                set(ClimateControlConfig.CRAFTING_PATTERN, List.of(bad.split(",")));
            }
            set(ClimateControlConfig.CRAFTING_INGREDIENTS, ingredients);
            ShapedRecipe recipe = ConfigurableAirConditionerRecipe.fromConfig();
            assertEquals(1, recipe.assemble(null, null).getCount(), bad);
            assertTrue(recipe.matches(grid("minecraft:iron_ingot", "minecraft:redstone", "minecraft:iron_ingot"), null), bad);
            restoreConfig();
            set(ClimateControlConfig.CRAFTING_RESULT_COUNT, 4);
        }
    }

    @Test
    void rightClickRescansAndReportsRoomAndEnergy() {
        strict(unitPos).insertEnergy(0, 300L, Action.EXECUTE);
        assertEquals("Room enclosed: true, volume: 74 blocks, energy: 300 / 100000 FE, powered: true", Main.rightClick(player, unitPos));
        door(Blocks.OAK_DOOR, true);
        assertEquals("Room enclosed: false, volume: 0 blocks, energy: 300 / 100000 FE, powered: true", Main.rightClick(player, unitPos));
    }
}
