package nl.bravonor.climatecontrol;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.Main;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

/**
 * The jobs with Mekanism loaded, through the stand-in server's boot, in a 5x3x5 stone room whose door is at
 * (2, 0, -1) and whose unit hangs on the east wall.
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
    private BlockPos unitPos;
    private AirConditionerBlockEntity unit;

    @BeforeAll
    static void boot() {
        System.setProperty("fml.configDir", configDir.toString());
        functionalBlocks = Main.boot(true);
    }

    @BeforeEach
    void placeUnitInRoom() {
        unit = room(0);
        temperature.setTemperatureLevel(30.0F);
    }

    @AfterEach
    void restoreConfig() {
        restore.forEach(Runnable::run);
    }

    /** Builds the room with its floor just below y, stands the player in it and has the player place a unit. */
    private AirConditionerBlockEntity room(int y) {
        Main.buildRoom(level, new BlockPos(-1, y - 1, -1), new BlockPos(5, y + 3, 5));
        player.setPos(2.5D, y, 2.5D);
        player.setYRot(-90.0F);
        unitPos = Main.place(player, new BlockPos(5, y + 1, 2), Direction.WEST);
        return (AirConditionerBlockEntity) level.getBlockEntity(unitPos);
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

    private boolean enclosedAfterScan() {
        unit.scanNow();
        return unit.isRoomEnclosed();
    }

    @Test
    void loadRegistersContentCapabilitiesAndPlayerTicks() {
        ResourceLocation id = ResourceLocation.fromNamespaceAndPath("climatecontrol", "air_conditioner");
        assertEquals(ClimateControlMod.AIR_CONDITIONER.get(), BuiltInRegistries.BLOCK.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), BuiltInRegistries.ITEM.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_BLOCK_ENTITY.get(), BuiltInRegistries.BLOCK_ENTITY_TYPE.get(id));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_RECIPE_SERIALIZER.get(), BuiltInRegistries.RECIPE_SERIALIZER.get(
                ResourceLocation.fromNamespaceAndPath("climatecontrol", "configurable_air_conditioner")));
        assertEquals(ClimateControlMod.AIR_CONDITIONER_ITEM.get(), functionalBlocks.getFirst().getItem());
        assertInstanceOf(IEnergyStorage.class, level.getCapability(Capabilities.EnergyStorage.BLOCK, unitPos, null));
        strict(unitPos).insertEnergy(0, 100L, Action.EXECUTE);
        ticks(1);
        assertEquals(29.975F, temperature.getTemperatureLevel(), 1.0E-4F);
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
        assertEquals(29.975F, temperature.getTemperatureLevel(), 1.0E-4F);
        level.destroyBlock(unitPos, true);
        ticks(1);
        assertEquals(29.975F, temperature.getTemperatureLevel(), 1.0E-4F);
    }

    @Test
    void roomRescansEveryIntervalTicks() {
        ticks(1);
        level.setBlock(DOOR, Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.OPEN, true), 3);
        ticks(19);
        assertTrue(unit.isRoomEnclosed());
        ticks(1);
        assertFalse(unit.isRoomEnclosed());
        set(ClimateControlConfig.ROOM_RESCAN_INTERVAL_TICKS, 1);
        unit.scanNow();
        for (boolean open : new boolean[] {false, true, false}) {
            level.setBlock(DOOR, Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.OPEN, open), 3);
            ticks(1);
            assertEquals(!open, unit.isRoomEnclosed());
        }
    }

    @Test
    void closedDoorsGatesAndTrapdoorsSealWhileOpenOnesLeak() {
        for (Block block : List.of(Blocks.OAK_DOOR, Blocks.OAK_FENCE_GATE, Blocks.OAK_TRAPDOOR)) {
            level.setBlock(DOOR, block.defaultBlockState(), 3);
            assertTrue(enclosedAfterScan());
            level.setBlock(DOOR, block.defaultBlockState().setValue(BlockStateProperties.OPEN, true), 3);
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
            unit = room(y);
            assertFalse(enclosedAfterScan());
        }
    }
}
