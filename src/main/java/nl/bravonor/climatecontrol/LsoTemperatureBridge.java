/*
 * Drives Legendary Survival Overhaul's per-player temperature toward a target through reflection,
 * so this code runs without a compile-time dependency on that mod. The first call looks up the
 * mod's attachment utility once; the attachment's getter and setters are then looked up from the
 * first attachment object seen. Each call moves a remembered per-player level a bounded step
 * toward the target and writes it back, and release forgets that level so the next call starts
 * again from the mod's current value.
 */
package nl.bravonor.climatecontrol;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

/**
 * Adapts thermostat actions to Legendary Survival Overhaul's level-based
 * temperature API, resolved through reflection.
 */
public final class LsoTemperatureBridge {
    private static Method getTemperatureAttachment;
    private static Method getTemperatureLevel;
    private static Method setTemperatureLevel;
    private static Method setTargetTemperatureLevel;

    /**
     * Once a player has an entry, it is used instead of the level read back from the mod, so only
     * the first call after a release uses the mod's own value.
     */
    private static final Map<UUID, Float> CONTROLLED_TEMPERATURES = new HashMap<>();
    private static boolean resolutionAttempted;
    /**
     * Shared by every failure path, so only the first failure of any kind is ever logged.
     */
    private static boolean errorLogged;

    private LsoTemperatureBridge() {
    }

    public static void moveTowardPerfectTemperature(Player player, float targetTemperature, float changePerSecond) {
        if (!resolve()) {
            return;
        }

        try {
            Object attachment = getTemperatureAttachment.invoke(null, player);
            resolveAttachmentMethods(attachment);

            float currentTemperature = ((Number) getTemperatureLevel.invoke(attachment)).floatValue();
            float controlledTemperature = CONTROLLED_TEMPERATURES.getOrDefault(player.getUUID(), currentTemperature);
            // A per-call step of one twentieth of the per-second rate, at least 0.0005: with
            // changePerSecond 2, the step is 0.1, so controlled 10 and target 12 give 10.1, and
            // controlled 11.95 snaps straight to 12.
            float maximumStep = Math.max(0.0005F, changePerSecond / 20.0F);
            float difference = targetTemperature - controlledTemperature;
            float nextTemperature = Math.abs(difference) <= maximumStep
                    ? targetTemperature
                    : controlledTemperature + Math.copySign(maximumStep, difference);

            // The next level is stored before the setters run, so the next call continues from it
            // even if a setter throws.
            CONTROLLED_TEMPERATURES.put(player.getUUID(), nextTemperature);
            setTemperatureLevel.invoke(attachment, nextTemperature);
            setTargetTemperatureLevel.invoke(attachment, targetTemperature);
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException exception) {
            logFailure("Could not update Legendary Survival Overhaul temperature", exception);
        }
    }

    public static void release(Player player) {
        CONTROLLED_TEMPERATURES.remove(player.getUUID());
    }

    /**
     * Lookup runs only once: after a failure every later call returns false without retrying.
     */
    private static synchronized boolean resolve() {
        if (resolutionAttempted) {
            return getTemperatureAttachment != null;
        }

        resolutionAttempted = true;
        try {
            Class<?> attachmentUtil = Class.forName("sfiomn.legendarysurvivaloverhaul.util.AttachmentUtil");
            getTemperatureAttachment = attachmentUtil.getMethod("getTempAttachment", Player.class);
            ClimateControlMod.LOGGER.info("Connected Thermostat Regulator to Legendary Survival Overhaul's temperature API");
            return true;
        } catch (ReflectiveOperationException exception) {
            getTemperatureAttachment = null;
            logFailure("Legendary Survival Overhaul temperature API was not found", exception);
            return false;
        }
    }

    private static synchronized void resolveAttachmentMethods(Object attachment) throws NoSuchMethodException {
        // The methods are resolved once from the first attachment's runtime class and reused for
        // all later attachments.
        if (getTemperatureLevel != null && setTemperatureLevel != null && setTargetTemperatureLevel != null) {
            return;
        }

        Class<?> attachmentClass = attachment.getClass();
        getTemperatureLevel = attachmentClass.getMethod("getTemperatureLevel");
        setTemperatureLevel = attachmentClass.getMethod("setTemperatureLevel", float.class);
        setTargetTemperatureLevel = attachmentClass.getMethod("setTargetTemperatureLevel", float.class);
    }

    private static void logFailure(String message, Exception exception) {
        if (!errorLogged) {
            errorLogged = true;
            ClimateControlMod.LOGGER.error(message, exception);
        }
    }
}
