/*
 * Tracks loaded air conditioners by dimension, with each unit added and removed through its own
 * onLoad and setRemoved. regulate runs for each player, prunes stale units while iterating, and
 * moves the player's temperature with the first unit that controls them. If no unit controls the
 * player, it calls LsoTemperatureBridge.release instead.
 */
package nl.bravonor.climatecontrol;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public final class ClimateControllerManager {
    /**
     * HashSet order is unspecified, so when several units cover a player, which one wins is not
     * fixed.
     */
    private static final Map<ResourceKey<Level>, Set<AirConditionerBlockEntity>> ACTIVE_UNITS = new HashMap<>();

    private ClimateControllerManager() {
    }

    public static void register(AirConditionerBlockEntity unit) {
        // A unit without a level has no dimension to file it under, so it is ignored.
        if (unit.getLevel() == null) return;
        ACTIVE_UNITS.computeIfAbsent(unit.getLevel().dimension(), key -> new HashSet<>())
                .add(unit);
    }

    public static void unregister(AirConditionerBlockEntity unit) {
        if (unit.getLevel() == null) return;
        Set<AirConditionerBlockEntity> units = ACTIVE_UNITS.get(unit.getLevel().dimension());
        if (units == null) return;
        units.remove(unit);
        // Empty sets are dropped so the map holds only dimensions that have units.
        if (units.isEmpty()) {
            ACTIVE_UNITS.remove(unit.getLevel().dimension());
        }
    }

    public static void regulate(ServerPlayer player) {
        Set<AirConditionerBlockEntity> units = ACTIVE_UNITS.get(player.level().dimension());
        if (units == null || units.isEmpty()) {
            LsoTemperatureBridge.release(player);
            return;
        }

        var iterator = units.iterator();
        while (iterator.hasNext()) {
            AirConditionerBlockEntity unit = iterator.next();
            // Removed units, or units whose level differs from the player's, are pruned through
            // the iterator without a concurrent modification error.
            if (unit.isRemoved() || unit.getLevel() != player.serverLevel()) {
                iterator.remove();
                continue;
            }
            if (unit.controls(player)) {
                LsoTemperatureBridge.moveTowardPerfectTemperature(
                        player,
                        ClimateControlConfig.PERFECT_TEMPERATURE.get().floatValue(),
                        ClimateControlConfig.TEMPERATURE_CHANGE_PER_SECOND.get().floatValue());
                // Stops at the first controlling unit, so only that unit pays energy this tick.
                return;
            }
        }
        LsoTemperatureBridge.release(player);
    }
}
