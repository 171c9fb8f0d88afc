// Stand-in for Minecraft's Direction.
package net.minecraft.core;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private static final Direction[] BY_2D = {SOUTH, WEST, NORTH, EAST};
    final int stepX;
    final int stepY;
    final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** The horizontal direction a yaw looks toward; 0 is south, 90 west. */
    public static Direction fromYRot(double yRot) {
        return BY_2D[Math.floorMod((int) Math.floor(yRot / 90.0D + 0.5D), 4)];
    }

    public Direction getOpposite() {
        return values()[ordinal() ^ 1];
    }
}
