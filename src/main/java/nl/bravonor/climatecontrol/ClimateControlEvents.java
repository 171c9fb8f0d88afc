package nl.bravonor.climatecontrol;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Game bus handlers. Registered as a class, so every handler here is static.
 */
public final class ClimateControlEvents {
    private ClimateControlEvents() {
    }

    /**
     * Regulation runs after every server player tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ClimateControllerManager.regulate(player);
        }
    }
}
