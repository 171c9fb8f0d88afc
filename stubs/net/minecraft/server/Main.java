// Stand-in for the Minecraft server: boots the mod the way the game and NeoForge do, then plays a short session
// in a stone room. Run with the argument "mekanism" to load Mekanism too. The tests boot through boot() here.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
    public static final BlockCapability<IStrictEnergyHandler, Direction> MEKANISM_ENERGY = BlockCapability.createSided(
            ResourceLocation.fromNamespaceAndPath("mekanism", "strict_energy_handler"), IStrictEnergyHandler.class);

    private Main() {
    }

    /** Loads the mod once per JVM and answers what it put into the functional blocks tab. */
    public static List<ItemStack> boot(boolean mekanism) {
        ModList.of(mekanism ? new String[] {"climatecontrol", "legendarysurvivaloverhaul", "mekanism"}
                : new String[] {"climatecontrol", "legendarysurvivaloverhaul"});
        for (String item : List.of("minecraft:iron_ingot", "minecraft:redstone", "minecraft:iron_bars",
                "legendarysurvivaloverhaul:cooler", "legendarysurvivaloverhaul:thermometer", "legendarysurvivaloverhaul:heater")) {
            BuiltInRegistries.ITEM.register(ResourceLocation.tryParse(item), new Item(new Item.Properties()));
        }
        IEventBus modBus = BusBuilder.builder().build();
        new ClimateControlMod(modBus, new ModContainer(ClimateControlMod.MOD_ID));
        for (Registry<?> registry : List.of(BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM,
                BuiltInRegistries.BLOCK_ENTITY_TYPE, BuiltInRegistries.RECIPE_SERIALIZER)) {
            modBus.post(new RegisterEvent(registry));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        return modBus.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)).getParentEntries();
    }

    /** One game tick: the level, then each player. */
    public static void tick(ServerLevel level) {
        level.tick();
        level.players().forEach(player -> NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player)));
    }

    /** Reads data/NAMESPACE/recipe/PATH.json and decodes it with the serializer its type names. */
    public static ShapedRecipe loadRecipe(ResourceLocation id) throws java.io.IOException {
        try (InputStream in = Main.class.getResourceAsStream("/data/" + id.getNamespace() + "/recipe/" + id.getPath() + ".json")) {
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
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

    /** Fills the shell of the box between two corners with stone, and its inside with air. */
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

    /** The player clicks a face of a block with a block item, and the block goes where the game would put it. */
    public static BlockPos place(ServerPlayer player, BlockItem item, BlockPos clicked, Direction face) {
        BlockPlaceContext context = new BlockPlaceContext(player, new BlockHitResult(clicked.getCenter(), face, clicked, false));
        player.serverLevel().setBlock(context.getClickedPos(), item.getBlock().getStateForPlacement(context), 3);
        return context.getClickedPos();
    }

    public static String rightClick(ServerPlayer player, BlockPos pos) {
        player.level().getBlockState(pos).useWithoutItem(player.level(), player, new BlockHitResult(pos.getCenter(), Direction.UP, pos, false));
        return player.getMessages().getLast().getString();
    }

    public static void main(String[] args) throws Exception {
        boolean mekanism = Arrays.asList(args).contains("mekanism");
        boot(mekanism);

        ShapedRecipe recipe = loadRecipe(ResourceLocation.fromNamespaceAndPath(ClimateControlMod.MOD_ID, "air_conditioner"));
        List<ItemStack> grid = recipe.getIngredients().stream()
                .map(ingredient -> Arrays.stream(ingredient.getItems()).findFirst().orElse(ItemStack.EMPTY)).toList();
        System.out.println("Recipe grid:");
        for (int index = 0; index < grid.size(); index++) {
            Ingredient ingredient = recipe.getIngredients().get(index);
            System.out.print(Arrays.stream(ingredient.getItems()).map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
                    .reduce((a, b) -> a + "|" + b).orElse("(empty)") + ((index + 1) % recipe.getWidth() == 0 ? "\n" : "  "));
        }
        CraftingInput input = CraftingInput.of(recipe.getWidth(), grid.size() / recipe.getWidth(), grid);
        ItemStack result = recipe.assemble(input, null);
        System.out.printf("Crafting it gives %d x %s%n", result.getCount(), BuiltInRegistries.ITEM.getKey(result.getItem()));
        ShapedRecipe clientRecipe = sendToClient(recipe);
        System.out.printf("The client's copy matches the grid: %s, and gives %d%n", clientRecipe.matches(input, null), clientRecipe.assemble(input, null).getCount());

        ServerLevel level = new ServerLevel();
        buildRoom(level, new BlockPos(-1, -1, -1), new BlockPos(5, 3, 5));
        BlockState door = Blocks.OAK_DOOR.defaultBlockState().setValue(BlockStateProperties.OPEN, false);
        level.setBlock(new BlockPos(2, 0, -1), door, 3);
        level.setBlock(new BlockPos(2, 1, -1), door, 3);
        ServerPlayer player = new ServerPlayer(level);
        player.setPos(2.5D, 0.0D, 2.5D);
        player.setYRot(-90.0F);
        BlockPos unit = place(player, ClimateControlMod.AIR_CONDITIONER_ITEM.get(), new BlockPos(5, 1, 2), Direction.WEST);
        System.out.println("Placed the air conditioner at " + unit + " facing " + level.getBlockState(unit).getValue(BlockStateProperties.HORIZONTAL_FACING));
        AttachmentUtil.TemperatureAttachment temperature = AttachmentUtil.getTempAttachment(player);
        temperature.setTemperatureLevel(30.0F);

        for (int second = 1; second <= 5; second++) {
            for (int tick = 0; tick < 20; tick++) {
                if (mekanism) level.getCapability(MEKANISM_ENERGY, unit, Direction.EAST).insertEnergy(0, 30L, Action.EXECUTE);
                tick(level);
            }
            System.out.printf("After %ds: temperature %.2f%s%n", second, temperature.getTemperatureLevel(),
                    mekanism ? ", energy " + level.getCapability(MEKANISM_ENERGY, unit, null).getEnergy(0) + " FE" : "");
        }
        System.out.println("Status: " + rightClick(player, unit));

        level.setBlock(new BlockPos(2, 0, -1), door.setValue(BlockStateProperties.OPEN, true), 3);
        level.setBlock(new BlockPos(2, 1, -1), door.setValue(BlockStateProperties.OPEN, true), 3);
        System.out.println("Door opened. Status: " + rightClick(player, unit));
        float before = temperature.getTemperatureLevel();
        for (int tick = 0; tick < 40; tick++) tick(level);
        System.out.printf("Player released: temperature stays at %.2f (was %.2f)%n", temperature.getTemperatureLevel(), before);
    }
}
