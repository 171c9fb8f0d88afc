// Stand-in for Minecraft's BlockPlaceContext.
package net.minecraft.world.item.context;

import net.minecraft.core.*;
import net.minecraft.world.entity.player.*;
import net.minecraft.world.phys.*;

public record BlockPlaceContext(Player player, BlockHitResult hitResult) {
    public BlockPos getClickedPos() {
        // Always offsets, unlike Minecraft, which places into a replaceable clicked block.
        return hitResult.getBlockPos().relative(hitResult.getDirection());
    }

    public Direction getHorizontalDirection() {
        return player.getDirection();
    }
}
