/*
 * Runs the mod with Mekanism loaded. The mod boots once for the class, and each test instance gets
 * a fresh level, player and air conditioner. boot() points the config folder at a JUnit temp
 * directory before Main.boot, so the first test can compare the written config with the bundled
 * default. Each instance builds the room through Main.room at y 0, sets the player to 30 degrees
 * and fetches the unit's Mekanism and FE energy handlers. Tests change config only through set(),
 * which records the old value so that restoreConfig can undo it after each test. ticks() drives
 * Main.tick, which ticks the level and then posts each player's tick event.
 */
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
 * The jobs with Mekanism loaded, in the stand-in server's room: door at (2, 0, -1), unit at (4, 1, 2).
 */
class ClimateControlTest {
    /**
     * The door cell that Main.room puts in the north wall (z -1); door() replaces it to open or
     * close the room.
     */
    private static final BlockPos DOOR = new BlockPos(2, 0, -1);
    @TempDir
    static Path configDir;
    /**
     * The functional blocks tab contents from the one boot, kept for the registration test.
     */
    private static List<ItemStack> functionalBlocks;
    /**
     * Undo actions recorded by set(). addFirst runs the newest first, so a value set twice ends
     * back at its original.
     */
    private final List<Runnable> restore = new ArrayList<>();
    private final ServerLevel level = new ServerLevel();
    private final ServerPlayer player = new ServerPlayer(level);
    private final AttachmentUtil.TemperatureAttachment temperature = AttachmentUtil.getTempAttachment(player);
    private final BlockPos unitPos = Main.room(player, 0);
    /**
     * Not final: the limits test points it at units in other rooms and then puts it back.
     */
    private AirConditionerBlockEntity unit = (AirConditionerBlockEntity) level.getBlockEntity(unitPos);
    /**
     * Two views of the unit's energy: Mekanism's handler with no side, and FE through the up face.
     * The energy test checks that they share one store.
     */
    private final IStrictEnergyHandler strict = level.getCapability(Main.MEKANISM_ENERGY, unitPos, null);
    private final IEnergyStorage fe = level.getCapability(Capabilities.EnergyStorage.BLOCK, unitPos, Direction.UP);

    /**
     * JUnit makes a new instance per test, but Main.boot loads the mod only once per JVM, so
     * booting happens here once.
     */
    @BeforeAll
    static void boot() {
        // Must come before Main.boot so that the mod writes its config into the temp folder.
        System.setProperty("fml.configDir", configDir.toString());
        functionalBlocks = Main.boot(true);
    }

    /**
     * Every test starts at 30 degrees, so one paid regulation step at the default rate shows as
     * 29.975.
     */
    ClimateControlTest() {
        temperature.setTemperatureLevel(30.0F);
    }

    @AfterEach
    void restoreConfig() {
        restore.forEach(Runnable::run);
        restore.clear();
    }

    /**
     * The old value is read before setting, so the lambda restores what was there and not the new
     * setting.
     */
    private <T> void set(ModConfigSpec.ConfigValue<T> value, T setting) {
        T old = value.get();
        restore.addFirst(() -> value.set(old));
        value.set(setting);
    }

    private void ticks(int count) {
        for (int tick = 0; tick < count; tick++) Main.tick(level);
    }

    /**
     * A tolerance of 1e-4 absorbs float rounding in steps such as 30 - 0.025.
     */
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

    /** The built-in grid with its first row replaced. */
    private static CraftingInput grid(String firstRow) {
        // Nine ids fill the grid row by row: the given three, then the survival mod's three
        // blocks, then iron ingot, bars, ingot. Ids without a namespace parse as minecraft ones.
        return CraftingInput.of(3, 3, Arrays.stream((firstRow + " legendarysurvivaloverhaul:cooler legendarysurvivaloverhaul:thermometer"
                + " legendarysurvivaloverhaul:heater iron_ingot iron_bars iron_ingot").split(" "))
                .map(id -> new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(id)), 1)).toList());
    }

    @Test
    void loadCopiesConfigAndPlacedUnitScansOnFirstTick() throws Exception {
        // On first boot the config file must be a byte-for-byte copy of the bundled default.
        assertEquals(new String(ClimateControlMod.class.getResourceAsStream("/climatecontrol-default.toml").readAllBytes()),
                Files.readString(configDir.resolve("climatecontrol-common.toml")));
        ResourceLocation id = ResourceLocation.tryParse("climatecontrol:air_conditioner");
        assertEquals(ClimateControlMod.AIR_CONDITIONER.get(), BuiltInRegistries.BLOCK.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), BuiltInRegistries.ITEM.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertNotNull(BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.tryParse("climatecontrol:configurable_air_conditioner")));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), functionalBlocks.getFirst().getItem());
        // Main.room turns the player to yaw -90. Direction.fromYRot maps that to EAST: -90/90 +
        // 0.5 floors to -1, and floorMod 4 gives 3. Placement then takes the opposite, WEST.
        assertEquals(Direction.WEST, level.getBlockState(unitPos).getValue(AirConditionerBlock.FACING));
        // No tick has run yet, so there has been no scan and no room.
        assertFalse(unit.isRoomEnclosed());
        strict.insertEnergy(0, 100L, Action.EXECUTE);
        ticks(1);
        // The room holds 5x3x5 = 75 air cells; the unit stands on one of them, which leaves 74.
        assertEquals(74, unit.getDetectedRoomVolume());
        // Paid with the 100 inserted above: one step at the default rate, 30 to 29.975.
        assertTemperature(29.975F);
        level.destroyBlock(unitPos, true);
        ticks(1);
        // With the unit broken, another tick leaves the temperature where the last step put it.
        assertTemperature(29.975F);
    }

    @Test
    void roomRescansEveryIntervalTicks() {
        ticks(1);
        door(Blocks.OAK_DOOR, true);
        // The first tick's scan still stands 19 ticks later, even with the door open.
        ticks(19);
        assertTrue(unit.isRoomEnclosed());
        // With the default interval the rescan comes 20 ticks after the first scan and now sees
        // the open door.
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
    void closedDoorsGatesAndTrapdoorsSeal() {
        for (Block block : List.of(Blocks.OAK_DOOR, Blocks.OAK_FENCE_GATE, Blocks.OAK_TRAPDOOR)) {
            door(block, false);
            assertTrue(enclosedAfterScan());
            door(block, true);
            assertFalse(enclosedAfterScan());
            // An open door, gate or trapdoor leaves no room, so the reported volume drops to 0.
            assertEquals(0, unit.getDetectedRoomVolume());
        }
    }

    @Test
    void fluidBlocksAndEachLimitLeavesNoRoom() {
        // Water in the wall cell above the door still counts as sealing.
        level.setBlock(new BlockPos(2, 1, -1), Blocks.WATER.defaultBlockState(), 3);
        assertTrue(enclosedAfterScan());
        set(ClimateControlConfig.MAXIMUM_ROOM_DISTANCE, 3);
        assertFalse(enclosedAfterScan());
        restoreConfig();
        set(ClimateControlConfig.MAXIMUM_ROOM_VOLUME, 73);
        assertFalse(enclosedAfterScan());
        restoreConfig();
        AirConditionerBlockEntity first = unit;
        // Main.room puts the floor at y - 1 and the ceiling at y + 3, so these rooms reach down to
        // -65 and up to 320.
        for (int y : new int[] {-64, 317}) {
            unit = (AirConditionerBlockEntity) level.getBlockEntity(Main.room(player, y));
            assertFalse(enclosedAfterScan());
        }
        unit = first;
        // The chunk that holds the west wall at x -1 is unloaded; the scan must then fail with
        // volume 0.
        level.unloadChunkAt(new BlockPos(-1, 0, 0));
        assertFalse(enclosedAfterScan());
        assertEquals(0, unit.getDetectedRoomVolume());
    }

    @Test
    void regulationStepsSnapsAndReleases() {
        strict.insertEnergy(0, 1000L, Action.EXECUTE);
        set(ClimateControlConfig.TEMPERATURE_CHANGE_PER_SECOND, 2.0D);
        ticks(1);
        assertTemperature(29.9F);
        assertEquals(20.0F, temperature.getTargetTemperatureLevel());
        // Outside the room at x 10.5, the player is not regulated, so 20.05 stays as it is.
        player.setPos(10.5D, 0.0D, 2.5D);
        temperature.setTemperatureLevel(20.05F);
        ticks(1);
        assertEquals(20.05F, temperature.getTemperatureLevel());
        player.setPos(2.5D, 0.0D, 2.5D);
        ticks(1);
        // Back inside, a 0.1 step would pass the 20 target from 20.05, so the value lands exactly
        // on 20.
        assertEquals(20.0F, temperature.getTemperatureLevel());
    }

    @Test
    void openModeRegulatesEveryoneInRange() {
        set(ClimateControlConfig.REQUIRE_ENCLOSED_ROOM, false);
        door(Blocks.OAK_DOOR, true);
        strict.insertEnergy(0, 1000L, Action.EXECUTE);
        player.setPos(2.5D, 1.0D, -10.0D);
        ticks(1);
        // Only the first tick, at z -10, regulates; at z -14 nothing changes, so the total is one
        // step, 30 to 29.975.
        player.setPos(2.5D, 1.0D, -14.0D);
        ticks(1);
        assertTemperature(29.975F);
    }

    @Test
    void energyIsBoundedPaidOncePerTickAndKept() {
        // Mekanism's insert returns what it could not take, so 0 means all 100 fit; SIMULATE
        // stores nothing.
        assertEquals(0L, strict.insertEnergy(0, 100L, Action.SIMULATE));
        assertEquals(100, fe.receiveEnergy(100, true));
        // There is no container 1, so all 100 come back and the store stays at 0.
        assertEquals(100L, strict.insertEnergy(1, 100L, Action.EXECUTE));
        assertEquals(0, unit.getStoredEnergy());
        // 500 FE plus 300 through Mekanism gives a store of 800.
        assertEquals(500, fe.receiveEnergy(500, false));
        assertEquals(0L, strict.insertEnergy(0, 300L, Action.EXECUTE));
        new ServerPlayer(level).setPos(1.5D, 0.0D, 1.5D);
        ticks(1);
        // Two players are in the room, yet the tick costs 20 only once: 800 becomes 780.
        assertEquals(780, unit.getStoredEnergy());
        // Neither handler lets energy be taken out.
        assertEquals(0L, strict.extractEnergy(0, 100L, Action.EXECUTE));
        assertEquals(0, fe.extractEnergy(100, false));
        set(ClimateControlConfig.MEKANISM_ENERGY_CAPACITY, 1000);
        // With capacity 1000, only 220 of the 800 fit on top of 780; 580 come back.
        assertEquals(580L, strict.insertEnergy(0, 800L, Action.EXECUTE));
        CompoundTag saved = unit.saveWithoutMetadata(null);
        set(ClimateControlConfig.MEKANISM_ENERGY_CAPACITY, 400);
        // Lowering the capacity to 400 caps what the unit reports as stored.
        assertEquals(400, unit.getStoredEnergy());
        unit.loadWithComponents(saved, null);
        restoreConfig();
        // Loading the saved 1000 under capacity 400 kept 400, even after the default capacity is
        // back.
        assertEquals(400, unit.getStoredEnergy());
        // 19 is below the 20 paid per tick, so the next tick leaves 29.975 unchanged.
        strict.setEnergy(0, 19L);
        ticks(1);
        assertTemperature(29.975F);
    }

    @Test
    void theNextUnitPaysWhenTheFirstCannot() {
        // Clicking the west face of (5, 1, 3) places a second unit at (4, 1, 3), next to the
        // first; this unpaid tick only lets both scan.
        BlockPos second = Main.place(player, new BlockPos(5, 1, 3), Direction.WEST);
        ticks(1);
        for (BlockPos paying : List.of(unitPos, second)) {
            level.getCapability(Main.MEKANISM_ENERGY, paying, null).insertEnergy(0, 20L, Action.EXECUTE);
            float before = temperature.getTemperatureLevel();
            ticks(1);
            // Only the unit holding exactly 20 can pay, so the player cools by one step and that
            // unit ends at 0.
            assertTemperature(before - 0.025F);
            assertEquals(0L, level.getCapability(Main.MEKANISM_ENERGY, paying, null).getEnergy(0));
        }
    }

    @Test
    void recipeComesFromDataFileAndConfig() throws Exception {
        List<String> key = new ArrayList<>(ClimateControlConfig.CRAFTING_INGREDIENTS.get());
        key.set(0, "I=#c:ingots/iron|minecraft:redstone");
        set(ClimateControlConfig.CRAFTING_INGREDIENTS, key);
        set(ClimateControlConfig.CRAFTING_RESULT_COUNT, 4);
        BuiltInRegistries.ITEM.bindTag(TagKey.create(Registries.ITEM, ResourceLocation.tryParse("c:ingots/iron")),
                List.of(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse("iron_ingot"))));
        ShapedRecipe recipe = Main.loadRecipe(ResourceLocation.tryParse("climatecontrol:air_conditioner"));
        // The loaded recipe and its copy after the network round trip must both match and yield 4.
        for (ShapedRecipe copy : List.of(recipe, Main.sendToClient(recipe))) {
            assertTrue(copy.matches(grid("iron_ingot redstone redstone"), null));
            assertEquals(4, copy.assemble(null, null).getCount());
        }
        // Iron bars are in neither alternative for I.
        assertFalse(recipe.matches(grid("iron_bars redstone redstone"), null));
    }

    @Test
    void invalidRecipeConfigFallsBack() {
        // Patterns without '=' replace the grid shape; entries with '=' are added to the
        // ingredient key. Any one of them must make fromConfig ignore the count of 4 and give the
        // default recipe.
        for (String bad : List.of("IRI,CTH", "IRI,CTH,IB", "IRI,CTH,IXI", "IR=minecraft:iron_ingot", "I=", " =minecraft:redstone",
                "R=minecraft:iron_ingot", "B=minecraft:missing", "B=minecraft:iron_bars||minecraft:redstone", "B=Minecraft:Iron_Bars")) {
            List<String> key = new ArrayList<>(ClimateControlConfig.CRAFTING_INGREDIENTS.get());
            if (bad.contains("=")) {
                key.add(bad);
            } else {
                set(ClimateControlConfig.CRAFTING_PATTERN, List.of(bad.split(",")));
            }
            set(ClimateControlConfig.CRAFTING_INGREDIENTS, key);
            set(ClimateControlConfig.CRAFTING_RESULT_COUNT, 4);
            ShapedRecipe recipe = ConfigurableAirConditionerRecipe.fromConfig();
            assertEquals(1, recipe.assemble(null, null).getCount(), bad);
            assertTrue(recipe.matches(grid("iron_ingot redstone iron_ingot"), null), bad);
            restoreConfig();
        }
    }

    @Test
    void rightClickRescansAndReports() {
        strict.insertEnergy(0, 300L, Action.EXECUTE);
        // The report shows the default capacity of 100000 next to the 300 inserted.
        assertEquals("Room enclosed: true, volume: 74 blocks, energy: 300 / 100000 FE, powered: true", Main.rightClick(player, unitPos));
        door(Blocks.OAK_DOOR, true);
        assertTrue(Main.rightClick(player, unitPos).startsWith("Room enclosed: false, volume: 0 blocks"));
    }
}
