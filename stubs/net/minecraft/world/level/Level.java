// Stand-in for Minecraft's Level: blocks (air where none was set), block entities and game time.
package net.minecraft.world.level;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.resources.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.*;
import net.neoforged.neoforge.capabilities.*;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = new ResourceKey<>(
            ResourceLocation.withDefaultNamespace("dimension"), ResourceLocation.withDefaultNamespace("overworld"));
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    protected long gameTime;
    private final Map<BlockPos, BlockState> states = new HashMap<>();
    private final Set<BlockPos> unloadedChunks = new HashSet<>();

    /** The overworld is the only dimension here. */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public long getGameTime() {
        return gameTime;
    }

    /**
     * Fixed range; Minecraft takes it from the dimension type.
     */
    public int getMinBuildHeight() {
        return -64;
    }

    public int getMaxBuildHeight() {
        return 320;
    }

    public boolean hasChunkAt(BlockPos pos) {
        return !unloadedChunks.contains(new BlockPos(pos.getX() >> 4, 0, pos.getZ() >> 4));
    }

    /** Stand-in only: the host unloads the chunk that holds this position. */
    public void unloadChunkAt(BlockPos pos) {
        unloadedChunks.add(new BlockPos(pos.getX() >> 4, 0, pos.getZ() >> 4));
    }

    public BlockState getBlockState(BlockPos pos) {
        return states.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** The old block entity is removed; an EntityBlock gets a new one, loaded at once. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored, no neighbour updates run, and true is returned even for an unchanged
        // state or a height out of range, unlike Minecraft.
        states.put(pos, state);
        BlockEntity old = blockEntities.remove(pos);
        if (old != null) old.setRemoved();
        if (state.getBlock() instanceof EntityBlock block) {
            BlockEntity created = block.newBlockEntity(pos, state);
            created.setLevel(this);
            blockEntities.put(pos, created);
            created.onLoad();
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // Drops nothing, whatever dropBlock says.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public <T, C> T getCapability(BlockCapability<T, C> capability, BlockPos pos, C context) {
        return capability.getCapability(getBlockEntity(pos), context);
    }
}
