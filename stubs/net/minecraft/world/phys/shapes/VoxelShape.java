// Stand-in for Minecraft's VoxelShape: only whether a block has any collision box.
package net.minecraft.world.phys.shapes;

public record VoxelShape(boolean isEmpty) {
}
