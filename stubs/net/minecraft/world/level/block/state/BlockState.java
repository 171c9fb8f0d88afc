// Stand-in for Minecraft's BlockState.
package net.minecraft.world.level.block.state;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.world.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.*;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.*;

public record BlockState(Block getBlock, Map<Property<?>, Comparable<?>> values) {

    public boolean hasProperty(Property<?> property) {
        return values.containsKey(property);
    }

    public <T extends Comparable<T>> T getValue(Property<T> property) {
        if (!hasProperty(property)) throw new IllegalArgumentException("No property " + property.getName());
        return (T) values.get(property);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        // Builds a new state per call; Minecraft returns shared instances.
        Map<Property<?>, Comparable<?>> changed = new HashMap<>(values);
        // Any value is accepted; Minecraft rejects values outside the property's possible values.
        if (changed.replace(property, value) == null) throw new IllegalArgumentException("No property " + property.getName());
        return new BlockState(getBlock, changed);
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        // Always true; Minecraft asks the block.
        return true;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        return new VoxelShape(!((BlockBehaviour) getBlock).hasCollision);
    }

    public FluidState getFluidState() {
        return new FluidState(!((BlockBehaviour) getBlock).liquid);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hitResult) {
        return getBlock.useWithoutItem(this, level, hitResult.getBlockPos(), player, hitResult);
    }
}
