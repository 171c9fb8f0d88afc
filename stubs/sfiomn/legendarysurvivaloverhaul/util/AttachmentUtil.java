// Stand-in for Legendary Survival Overhaul's AttachmentUtil: the attachment only keeps its two levels.
package sfiomn.legendarysurvivaloverhaul.util;

import java.util.*;

import net.minecraft.world.entity.player.*;

public final class AttachmentUtil {
    /**
     * Levels sit in this static map by UUID, never removed, rather than on the player as data.
     */
    private static final Map<UUID, TemperatureAttachment> TEMPERATURES = new HashMap<>();

    private AttachmentUtil() {
    }

    public static TemperatureAttachment getTempAttachment(Player player) {
        return TEMPERATURES.computeIfAbsent(player.getUUID(), uuid -> new TemperatureAttachment());
    }

    public static final class TemperatureAttachment {
        private float temperatureLevel;
        private float targetTemperatureLevel;

        public float getTemperatureLevel() {
            return temperatureLevel;
        }

        public void setTemperatureLevel(float temperatureLevel) {
            this.temperatureLevel = temperatureLevel;
        }

        public float getTargetTemperatureLevel() {
            return targetTemperatureLevel;
        }

        public void setTargetTemperatureLevel(float targetTemperatureLevel) {
            this.targetTemperatureLevel = targetTemperatureLevel;
        }
    }
}
