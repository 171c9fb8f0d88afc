package nl.bravonor.climatecontrol;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The air conditioner block. FACING is the side the unit blows into, and the room scan starts
 * from the cell on that side.
 */
public final class AirConditionerBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;
    private static final MapCodec<AirConditionerBlock> CODEC = simpleCodec(AirConditionerBlock::new);

    public AirConditionerBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /**
     * Faces the player who places it, so it faces into the room where that player stands.
     */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /**
     * BaseEntityBlock renders nothing by default, but the unit has a block model.
     */
    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new AirConditionerBlockEntity(pos, state);
    }

    /**
     * Only the server scans and regulates, so clients get no ticker.
     */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level instanceof ServerLevel
                ? createTickerHelper(type, ClimateControlMod.AIR_CONDITIONER_BLOCK_ENTITY.get(), AirConditionerBlockEntity::serverTick)
                : null;
    }

    /**
     * Right-clicking rescans at once and reports the room, and the energy when Mekanism is loaded.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level instanceof ServerLevel && level.getBlockEntity(pos) instanceof AirConditionerBlockEntity unit) {
            unit.scanNow();
            player.displayClientMessage(ClimateControlMod.isMekanismLoaded()
                    ? Component.translatable("message.climatecontrol.status_energy", unit.isRoomEnclosed(),
                            unit.getDetectedRoomVolume(), unit.getStoredEnergy(), unit.getEnergyCapacity(), unit.hasOperatingEnergy())
                    : Component.translatable("message.climatecontrol.status", unit.isRoomEnclosed(), unit.getDetectedRoomVolume()),
                    false);
        }
        return InteractionResult.SUCCESS;
    }
}
