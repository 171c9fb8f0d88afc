/*
 * Keeps an air conditioner block's view of which server players it regulates. On server ticks it
 * periodically flood-fills the passable cells in front of its facing side to decide whether that
 * space is a closed room. It also holds an energy buffer, which is filled through IEnergyStorage
 * or Mekanism calls only while Mekanism is loaded. onLoad registers the unit with
 * ClimateControllerManager and forces a scan on the next tick, and setRemoved unregisters it. The
 * manager calls controls for each player, which checks room membership or distance and then
 * charges energy at most once per game tick. The stored energy is saved under "Energy" and clamped
 * to the configured capacity on load, on set and on every tick.
 */
package nl.bravonor.climatecontrol;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.energy.IEnergyStorage;

public final class AirConditionerBlockEntity extends BlockEntity {
    /**
     * Packed BlockPos longs of the last room found to be enclosed; empty whenever the scan fails
     * or enclosure is not required, and always replaced as a whole set rather than edited.
     */
    private Set<Long> controlledCells = Set.of();
    private boolean roomEnclosed;
    /**
     * Ticks left until the next scan; it starts at 0, so the first server tick scans.
     */
    private int scanCountdown;
    private int storedEnergy;
    /**
     * Game time of the tick whose energy cost is already paid, with MIN_VALUE meaning none, so
     * every player checked in the same tick shares one charge.
     */
    private long poweredGameTime = Long.MIN_VALUE;
    private final IEnergyStorage energyStorage = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int maxReceive, boolean simulate) {
            // Delegates to the Mekanism path, whose long result never exceeds maxReceive, so the
            // int cast keeps the value.
            if (!ClimateControlMod.isMekanismLoaded() || maxReceive <= 0) return 0;
            return (int) receiveEnergyFromMekanism(maxReceive, simulate);
        }

        @Override
        public int extractEnergy(int maxExtract, boolean simulate) {
            // Extraction is always refused, so the buffer only drains through
            // consumeEnergyForCurrentTick.
            return 0;
        }

        @Override
        public int getEnergyStored() {
            // Reports the smaller value, so a capacity lowered in the config is never exceeded in
            // reports before the next clamp runs.
            return Math.min(storedEnergy, getMaxEnergyStored());
        }

        @Override
        public int getMaxEnergyStored() {
            return ClimateControlConfig.MEKANISM_ENERGY_CAPACITY.get();
        }

        @Override
        public boolean canExtract() {
            return false;
        }

        @Override
        public boolean canReceive() {
            return ClimateControlMod.isMekanismLoaded();
        }
    };

    public AirConditionerBlockEntity(BlockPos pos, BlockState state) {
        super(ClimateControlMod.AIR_CONDITIONER_BLOCK_ENTITY.get(), pos, state);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, AirConditionerBlockEntity unit) {
        if (!(level instanceof ServerLevel serverLevel)) return;
        // A block that can no longer stand where it is gets destroyed with drops, and the tick
        // stops there.
        if (!state.canSurvive(serverLevel, pos)) {
            serverLevel.destroyBlock(pos, true);
            return;
        }
        // Re-clamped every tick because the capacity setting can shrink while the block is loaded.
        unit.clampStoredEnergy();
        // Pre-decrement means a scan runs when the countdown reaches 0. With an interval of 20, a
        // scan runs every 20th tick.
        if (--unit.scanCountdown <= 0) {
            unit.scanCountdown = ClimateControlConfig.ROOM_RESCAN_INTERVAL_TICKS.get();
            unit.scanRoom(serverLevel, state);
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Only the server copy registers; client copies never reach the manager.
        if (level instanceof ServerLevel) {
            ClimateControllerManager.register(this);
            // The countdown is set to 0, so the next serverTick decrements it to -1 and scans.
            requestImmediateScan();
        }
    }

    @Override
    public void setRemoved() {
        ClimateControllerManager.unregister(this);
        super.setRemoved();
    }

    public void requestImmediateScan() {
        scanCountdown = 0;
    }

    /**
     * Scans at once instead of waiting for the countdown, then restarts the full interval; it does
     * nothing off the server.
     */
    public void scanNow() {
        if (level instanceof ServerLevel serverLevel) {
            scanRoom(serverLevel, getBlockState());
            scanCountdown = ClimateControlConfig.ROOM_RESCAN_INTERVAL_TICKS.get();
        }
    }

    public boolean isRoomEnclosed() {
        return roomEnclosed;
    }

    public int getDetectedRoomVolume() {
        // 0 when the room is not enclosed and also when enclosure is not required, because no
        // cells are kept then.
        return controlledCells.size();
    }

    public IEnergyStorage getEnergyStorage() {
        return energyStorage;
    }

    public int getStoredEnergy() {
        return energyStorage.getEnergyStored();
    }

    public int getEnergyCapacity() {
        return energyStorage.getMaxEnergyStored();
    }

    public long receiveEnergyFromMekanism(long maximumAmount, boolean simulate) {
        if (!ClimateControlMod.isMekanismLoaded() || maximumAmount <= 0L) return 0L;
        // The free space is worked out in long, for example capacity 100000 and stored 99950 with
        // 200 offered accepts 50.
        long space = Math.max(0L, (long) getEnergyCapacity() - getStoredEnergy());
        long accepted = Math.min(maximumAmount, space);
        if (!simulate && accepted > 0L) {
            storedEnergy += (int) accepted;
            setChanged();
        }
        return accepted;
    }

    public void setStoredEnergyFromMekanism(long amount) {
        // Clamps to the range from 0 to capacity and marks the entity changed only if the value
        // actually moves.
        int clamped = (int) Math.max(0L, Math.min(amount, getEnergyCapacity()));
        if (storedEnergy != clamped) {
            storedEnergy = clamped;
            setChanged();
        }
    }

    /**
     * Only checks and never consumes: it is true without Mekanism, if this tick is already paid
     * for, or if one tick's cost is stored.
     */
    public boolean hasOperatingEnergy() {
        return !ClimateControlMod.isMekanismLoaded()
                || poweredGameTime == getCurrentGameTime()
                || getStoredEnergy() >= ClimateControlConfig.MEKANISM_ENERGY_PER_TICK.get();
    }

    /**
     * Energy is charged only after the player is found to be inside, because && short-circuits, so
     * players outside never cost anything.
     */
    public boolean controls(ServerPlayer player) {
        if (isRemoved() || level != player.serverLevel()) return false;

        int maxDistance = ClimateControlConfig.MAXIMUM_ROOM_DISTANCE.get();
        boolean playerIsControlled;
        if (!ClimateControlConfig.REQUIRE_ENCLOSED_ROOM.get()) {
            // Compares squared distances to avoid a square root, for example maxDistance 16
            // against 256; the double cast happens before the multiply.
            playerIsControlled = player.distanceToSqr(worldPosition.getCenter()) <= (double) maxDistance * maxDistance;
        } else {
            if (!roomEnclosed) return false;

            BlockPos feet = player.blockPosition();
            BlockPos eyes = BlockPos.containing(player.getEyePosition());
            // A player counts if either the feet cell or the eye cell lies in the room.
            playerIsControlled = controlledCells.contains(feet.asLong()) || controlledCells.contains(eyes.asLong());
        }

        return playerIsControlled && consumeEnergyForCurrentTick();
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing tag reads as 0, and the value is clamped to the current capacity.
        storedEnergy = Math.max(0, Math.min(tag.getInt("Energy"), getEnergyCapacity()));
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Energy", getStoredEnergy());
    }

    private boolean consumeEnergyForCurrentTick() {
        if (!ClimateControlMod.isMekanismLoaded()) return true;

        long gameTime = getCurrentGameTime();
        // Later players and repeat calls in the same tick pass without another charge.
        if (poweredGameTime == gameTime) return true;

        int energyCost = ClimateControlConfig.MEKANISM_ENERGY_PER_TICK.get();
        // With a cost of 20 and 15 stored, this returns false and deducts nothing.
        if (getStoredEnergy() < energyCost) return false;

        storedEnergy -= energyCost;
        poweredGameTime = gameTime;
        setChanged();
        return true;
    }

    private long getCurrentGameTime() {
        return level == null ? Long.MIN_VALUE : level.getGameTime();
    }

    private void clampStoredEnergy() {
        int clamped = Math.max(0, Math.min(storedEnergy, getEnergyCapacity()));
        if (clamped != storedEnergy) {
            storedEnergy = clamped;
            setChanged();
        }
    }

    private void scanRoom(ServerLevel serverLevel, BlockState state) {
        // In distance mode the unit reports enclosed with no cells, and controls uses the radius
        // check instead.
        if (!ClimateControlConfig.REQUIRE_ENCLOSED_ROOM.get()) {
            roomEnclosed = true;
            controlledCells = Set.of();
            return;
        }

        Direction facing = state.getValue(AirConditionerBlock.FACING);
        // The search starts at the cell the unit faces into; if that cell is blocked, there is no
        // room.
        BlockPos start = worldPosition.relative(facing);
        if (!isPassable(serverLevel, start)) {
            roomEnclosed = false;
            controlledCells = Set.of();
            return;
        }

        int maxDistance = ClimateControlConfig.MAXIMUM_ROOM_DISTANCE.get();
        int maxVolume = ClimateControlConfig.MAXIMUM_ROOM_VOLUME.get();
        // The initial capacity is capped at 8192, so a large volume limit does not preallocate a
        // huge set.
        Set<Long> visited = new HashSet<>(Math.min(maxVolume, 8192));
        ArrayDeque<BlockPos> pending = new ArrayDeque<>();
        visited.add(start.asLong());
        pending.add(start.immutable());

        while (!pending.isEmpty()) {
            BlockPos current = pending.removeFirst();
            // Breadth-first search across the six face neighbours.
            for (Direction direction : Direction.values()) {
                BlockPos next = current.relative(direction);
                // Reaching the world's build height limits counts as an opening to the outside.
                if (next.getY() < serverLevel.getMinBuildHeight() || next.getY() >= serverLevel.getMaxBuildHeight()) {
                    roomEnclosed = false;
                    controlledCells = Set.of();
                    return;
                }
                // A neighbour in an unloaded chunk ends the scan as not enclosed instead of
                // reading that chunk.
                if (!serverLevel.hasChunkAt(next)) {
                    roomEnclosed = false;
                    controlledCells = Set.of();
                    return;
                }
                // Walls are skipped before the distance test, so solid blocks beyond the range
                // never fail the room.
                if (!isPassable(serverLevel, next)) continue;
                // Any passable cell farther than maxDistance along any axis means a leak; with 16,
                // a cell 17 blocks east fails.
                if (chebyshevDistance(worldPosition, next) > maxDistance) {
                    roomEnclosed = false;
                    controlledCells = Set.of();
                    return;
                }
                long packed = next.asLong();
                // add returns false for cells already seen; the size is checked after adding, so
                // exactly maxVolume cells pass and one more fails.
                if (visited.add(packed)) {
                    if (visited.size() > maxVolume) {
                        roomEnclosed = false;
                        controlledCells = Set.of();
                        return;
                    }
                    pending.addLast(next.immutable());
                }
            }
        }

        roomEnclosed = true;
        // An unmodifiable copy, so later scans never change a set that controls is reading.
        controlledCells = Set.copyOf(visited);
    }

    /**
     * Largest single-axis offset; an offset of (3, -5, 2) gives 5.
     */
    private static int chebyshevDistance(BlockPos origin, BlockPos pos) {
        return Math.max(Math.max(Math.abs(pos.getX() - origin.getX()), Math.abs(pos.getY() - origin.getY())),
                Math.abs(pos.getZ() - origin.getZ()));
    }

    private static boolean isPassable(ServerLevel level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        // Any fluid makes the cell a wall, including water in an open space.
        if (!state.getFluidState().isEmpty()) return false;
        if (state.getBlock() instanceof DoorBlock || state.getBlock() instanceof FenceGateBlock
                || state.getBlock() instanceof TrapDoorBlock) {
            // Doors, gates and trapdoors are judged only by their OPEN property, so a closed one
            // seals the room whatever its shape.
            return state.hasProperty(BlockStateProperties.OPEN) && state.getValue(BlockStateProperties.OPEN);
        }
        // Otherwise a cell is passable only when it has no collision shape.
        return state.getCollisionShape(level, pos).isEmpty();
    }
}
