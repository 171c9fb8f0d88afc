// Stand-in for Minecraft's Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.*;

public final class Blocks {
    /**
     * AIR is a plain Block here, while Minecraft uses AirBlock.
     */
    public static final Block AIR = new Block(Properties.of().noCollission());
    public static final Block STONE = new Block(Properties.of());
    public static final Block WATER = new Block(Properties.of().noCollission().liquid());
    public static final Block OAK_DOOR = new DoorBlock(Properties.of());
    public static final Block OAK_FENCE_GATE = new FenceGateBlock(Properties.of());
    public static final Block OAK_TRAPDOOR = new TrapDoorBlock(Properties.of());

    private Blocks() {
    }
}
