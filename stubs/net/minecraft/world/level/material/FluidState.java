// Stand-in for Minecraft's FluidState: only whether a block holds fluid.
package net.minecraft.world.level.material;

public record FluidState(boolean isEmpty) {
}
