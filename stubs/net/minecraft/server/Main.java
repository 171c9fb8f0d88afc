// Stand-in for the Minecraft server: boots the mod as the game and NeoForge do, then plays a short session in a
// stone room ("mekanism" as argument loads Mekanism too). The tests boot through boot() here.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.registries.RegisterEvent;
import nl.bravonor.climatecontrol.ClimateControlMod;
import sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil;

public final class Main {
    /** What a Mekanism cable looks up. */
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

    /** Writes the recipe with its serializer's stream codec and reads it back, as a client receives it. */
    @SuppressWarnings("unchecked")
    public static ShapedRecipe sendToClient(ShapedRecipe recipe) {
        StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe> codec = (StreamCodec<RegistryFriendlyByteBuf, ShapedRecipe>) recipe.getSerializer().streamCodec();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf();
        codec.encode(buffer, recipe);
        return codec.decode(buffer);
    }

    /** Stone on the shell of the box between two corners, air inside. */
    public static void buildRoom(ServerLevel level, BlockPos from, BlockPos to) {
        for (int x = from.getX(); x <= to.getX(); x++) {
            for (int y = from.getY(); y <= to.getY(); y++) {
                for (int z = from.getZ(); z <= to.getZ(); z++) {
                    boolean shell = x == from.getX() || x == to.getX() || y == from.getY() || y == to.getY() || z == from.getZ() || z == to.getZ();
                    level.setBlock(new BlockPos(x, y, z), (shell ? Blocks.STONE : Blocks.AIR).defaultBlockState(), 3);
                }
            }
        }
    }

    /** The player places the air conditioner against a face of a block, where the game would put it. */
    public static BlockPos place(ServerPlayer player, BlockPos clicked, Direction face) {
        BlockPlaceContext context = new BlockPlaceContext(player, new BlockHitResult(clicked.getCenter(), face, clicked, false));
        player.serverLevel().setBlock(context.getClickedPos(), ClimateControlMod.AIR_CONDITIONER.get().getStateForPlacement(context), 3);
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
        List<ItemStack> grid = recipe.getIngredients().stream()
                .map(ingredient -> ingredient.getItems().length == 0 ? ItemStack.EMPTY : ingredient.getItems()[0]).toList();
        for (int row = 0; row < 3; row++) System.out.println("Recipe row " + (row + 1) + ": " + grid.subList(row * 3, row * 3 + 3));
        CraftingInput input = CraftingInput.of(3, 3, grid);
        ShapedRecipe clientRecipe = sendToClient(recipe);
        System.out.println("Crafting these gives " + recipe.assemble(input, null) + "; on a client: " + clientRecipe.matches(input, null) + ", " + clientRecipe.assemble(input, null));

        ServerLevel level = new ServerLevel();
        buildRoom(level, new BlockPos(-1, -1, -1), new BlockPos(5, 3, 5));
        BlockPos door = new BlockPos(2, 0, -1);
        level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState(), 3);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(2.5D, 0.0D, 2.5D);
        player.setYRot(-90.0F);
        BlockPos unit = place(player, new BlockPos(5, 1, 2), Direction.WEST);
        System.out.println("Air conditioner at " + unit + " facing " + level.getBlockState(unit).getValue(BlockStateProperties.HORIZONTAL_FACING));
        AttachmentUtil.TemperatureAttachment temperature = AttachmentUtil.getTempAttachment(player);
        temperature.setTemperatureLevel(30.0F);
        for (int tick = 1; tick <= 100; tick++) {
            if (mekanism) level.getCapability(MEKANISM_ENERGY, unit, Direction.EAST).insertEnergy(0, 30L, Action.EXECUTE);
            tick(level);
            if (tick % 20 == 0) System.out.printf("After %ds: temperature %.2f%s%n", tick / 20, temperature.getTemperatureLevel(),
                    mekanism ? ", energy " + level.getCapability(MEKANISM_ENERGY, unit, null).getEnergy(0) + " FE" : "");
        }
        System.out.println("Status: " + rightClick(player, unit));
        level.setBlock(door, Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.OPEN, true), 3);
        System.out.println("Door opened. Status: " + rightClick(player, unit));
        float before = temperature.getTemperatureLevel();
        for (int tick = 0; tick < 40; tick++) tick(level);
        System.out.printf("Player released: temperature %.2f two seconds later (was %.2f)%n", temperature.getTemperatureLevel(), before);
    }
}
