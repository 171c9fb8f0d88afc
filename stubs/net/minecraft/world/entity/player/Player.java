// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import java.util.*;

import net.minecraft.core.*;
import net.minecraft.network.chat.*;
import net.minecraft.world.level.*;
import net.minecraft.world.phys.*;

public abstract class Player {
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final List<Component> messages = new ArrayList<>();
    private Vec3 position = new Vec3(0, 0, 0);
    private float yRot;

    protected Player(Level level) {
        this.level = level;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public void setYRot(float yRot) {
        this.yRot = yRot;
    }

    public Direction getDirection() {
        return Direction.fromYRot(yRot);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(position);
    }

    public Vec3 getEyePosition() {
        // Eye height is fixed at 1.62, while in Minecraft it follows the pose, such as sneaking.
        return position.add(0, 1.62D, 0);
    }

    public double distanceToSqr(Vec3 point) {
        return position.distanceToSqr(point);
    }

    /**
     * Only stores the message and ignores actionBar; Minecraft's ServerPlayer sends it to the
     * client.
     */
    public void displayClientMessage(Component message, boolean actionBar) {
        messages.add(message);
    }

    /** Stand-in only: what the player was shown, for the host to print. */
    public List<Component> getMessages() {
        return messages;
    }
}
