// Stand-in for the Minecraft server: boots the mod as the game and NeoForge do, then plays a short session in a
// stone room ("mekanism" as argument loads Mekanism too). The tests boot through boot() here.
package net.minecraft.server;

import com.google.gson.*;

import java.io.*;
import java.util.*;

import mekanism.api.*;
import mekanism.api.energy.*;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;
import net.minecraft.server.level.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.context.*;
import net.minecraft.world.item.crafting.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.*;
import net.neoforged.bus.api.*;
import net.neoforged.fml.*;
import net.neoforged.neoforge.capabilities.*;
import net.neoforged.neoforge.common.*;
import net.neoforged.neoforge.event.*;
import net.neoforged.neoforge.event.tick.*;
import net.neoforged.neoforge.registries.*;
import nl.bravonor.climatecontrol.*;
import sfiomn.legendarysurvivaloverhaul.util.*;

public final class Main {
    public static final BlockCapability<IStrictEnergyHandler, Direction> MEKANISM_ENERGY = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath("mekanism", "strict_energy_handler"), IStrictEnergyHandler.class);

    private Main() {
    }

    /** Loads the mod, once per JVM, and answers what it put into the functional blocks tab. */
    public static List<ItemStack> boot(boolean mekanism) {
        ModList.of(mekanism ? new String[] {"climatecontrol", "legendarysurvivaloverhaul", "mekanism"}
                : new String[] {"climatecontrol", "legendarysurvivaloverhaul"});
        for (String item : List.of("minecraft:iron_ingot", "minecraft:redstone", "minecraft:iron_bars",
                "legendarysurvivaloverhaul:cooler", "legendarysurvivaloverhaul:thermometer", "legendarysurvivaloverhaul:heater")) {
            BuiltInRegistries.ITEM.register(ResourceLocation.tryParse(item), new Item(new Item.Properties()));
        }
        IEventBus modBus = BusBuilder.builder().build();
        new ClimateControlMod(modBus, new ModContainer(ClimateControlMod.MOD_ID));
        List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.RECIPE_SERIALIZER).forEach(registry -> modBus.post(new RegisterEvent(registry)));
        modBus.post(new RegisterCapabilitiesEvent());
        return modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)).getParentEntries();
    }

    /** One game tick: the level, then each player. */
    public static void tick(ServerLevel level) {
        level.tick();
        level.players().forEach(player -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)));
    }

    /** Reads data/NAMESPACE/recipe/PATH.json and decodes it with the serializer its type names. */
    public static ShapedRecipe loadRecipe(ResourceLocation id) throws IOException {
        try (Reader in = new InputStreamReader(Main.class.getResourceAsStream("/data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json"))) {
            JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
            return (ShapedRecipe) BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.tryParse(json.get("type").getAsString())).codec().decode(json);
        }
    }

    /** The recipe as a client receives it: written and read back with its serializer's stream codec. */
    public static ShapedRecipe sendToClient(ShapedRecipe recipe) {
        StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> codec = (StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe>) recipe.getSerializer().streamCodec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, recipe);
        return codec.decode(buffer);
    }

    /**
     * Builds a 5x3x5 stone room whose floor is just below y, with a closed door at (2, y, -1). The player stands in
     * it and places an air conditioner on its east wall, where it faces the player.
     */
    public static BlockPos room(ServerPlayer player, int y) {
        for (int x = -1; x <= 5; x++) {
            for (int z = -1; z <= 5; z++) {
                for (int dy = -1; dy <= 3; dy++) {
                    boolean shell = x < 0 || x > 4 || z < 0 || z > 4 || dy < 0 || dy > 2;
                    player.level().setBlock(new BlockPos(x, y + dy, z), (shell ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 3);
                }
            }
        }
        player.level().setBlock(new BlockPos(2, y, -1), Blocks.OAK_DOOR.defaultBlockState(), 3);
        player.setPos(2.5D, y, 2.5D);
        player.setYRot(-90.0F);
        return place(player, new BlockPos(5, y + 1, 2), Direction.WEST);
    }

    /** The player places an air conditioner against a face of a block, where the game would put it. */
    public static BlockPos place(ServerPlayer player, BlockPos clicked, Direction face) {
        BlockPlaceContext context = new BlockPlaceContext(player, new BlockHitResult(clicked.getCenter(), face, clicked, false));
        player.level().setBlock(context.getClickedPos(), ClimateControlMod.AIR_CONDITIONER.get().getStateForPlacement(context), 3);
        return context.getClickedPos();
    }

    /** The player right-clicks a block; answers the last message it was shown. */
    public static String rightClick(ServerPlayer player, BlockPos pos) {
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        return player.getMessages().getLast().getString();
    }

    public static void main(String[] args) throws IOException {
        boolean mekanism = List.of(args).contains("mekanism");
        boot(mekanism);
        ShapedRecipe recipe = loadRecipe(ResourceLocation.fromNamespaceAndPath(ClimateControlMod.MOD_ID, "air_conditioner"));
        CraftingInput grid = CraftingInput.of(3, 3, recipe.getIngredients().stream()
                .map(ingredient -> ingredient.getItems().length == 0 ? ItemStack.EMPTY : ingredient.getItems()[0]).toList());
        System.out.println("Recipe grid " + grid.items() + " gives " + recipe.assemble(grid, null)
                + "; on a client it matches: " + sendToClient(recipe).matches(grid, null));

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        BlockPos unit = room(player, 0);
        AttachmentUtil.TemperatureAttachment temperature = AttachmentUtil.getTempAttachment(player);
        temperature.setTemperatureLevel(30.0F);
        for (int tick = 1; tick <= 100; tick++) {
            if (mekanism) level.getCapability(MEKANISM_ENERGY, unit, Direction.EAST).insertEnergy(0, 30L, Action.EXECUTE);
            tick(level);
            if (tick % 20 == 0) System.out.printf("After %ds: temperature %.2f, energy %d%n", tick / 20, temperature.getTemperatureLevel(),
                    ((AirConditionerBlockEntity) level.getBlockEntity(unit)).getStoredEnergy());
        }
        System.out.println("Status: " + rightClick(player, unit));
        level.setBlock(new BlockPos(2, 0, -1), Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.OPEN, true), 3);
        System.out.println("Door opened. Status: " + rightClick(player, unit));
        for (int tick = 0; tick < 40; tick++) tick(level);
        System.out.printf("Player released: temperature still %.2f two seconds later%n", temperature.getTemperatureLevel());
    }
}
