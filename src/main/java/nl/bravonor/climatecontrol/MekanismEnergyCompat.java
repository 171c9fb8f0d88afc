/*
 * Exposes the Air Conditioner's energy store through Mekanism's strict energy capability.
 * Registration attaches one handler per query to the air conditioner block entity, with the same
 * behaviour on every side; the handler only accepts energy and forwards reads and inserts to the
 * block entity.
 */
package nl.bravonor.climatecontrol;

import mekanism.api.Action;
import mekanism.api.energy.IStrictEnergyHandler;

import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.capabilities.BlockCapability;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.jetbrains.annotations.Nullable;

public final class MekanismEnergyCompat {
    private static final BlockCapability<IStrictEnergyHandler, @Nullable Direction> STRICT_ENERGY =
            BlockCapability.createSided(
                    ResourceLocation.fromNamespaceAndPath("mekanism", "strict_energy_handler"),
                    IStrictEnergyHandler.class);

    private MekanismEnergyCompat() {
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(
                STRICT_ENERGY,
                ClimateControlMod.AIR_CONDITIONER_BLOCK_ENTITY.get(),
                (blockEntity, side) -> new AirConditionerStrictEnergyHandler(blockEntity));
    }

    private record AirConditionerStrictEnergyHandler(AirConditionerBlockEntity unit) implements IStrictEnergyHandler {
        @Override
        public int getEnergyContainerCount() {
            // Only container index 0 is real; every other index reads as empty and ignores writes.
            return 1;
        }

        @Override
        public long getEnergy(int container) {
            return container == 0 ? unit.getStoredEnergy() : 0L;
        }

        @Override
        public void setEnergy(int container, long energy) {
            if (container == 0) {
                unit.setStoredEnergyFromMekanism(energy);
            }
        }

        @Override
        public long getMaxEnergy(int container) {
            return container == 0 ? unit.getEnergyCapacity() : 0L;
        }

        @Override
        public long getNeededEnergy(int container) {
            // Clamped at zero, so a store holding more than its capacity reports no need rather
            // than a negative amount.
            return container == 0 ? Math.max(0L, unit.getEnergyCapacity() - unit.getStoredEnergy()) : 0L;
        }

        @Override
        public long insertEnergy(int container, long amount, Action action) {
            // The return value is the amount not accepted, so a wrong container or a non-positive
            // amount hands the whole amount back.
            if (container != 0 || amount <= 0L) {
                return amount;
            }

            // A simulated action is passed through as a flag, so the block entity reports what it
            // would take without storing it; for example, offered 500 and accepting 300, 200 is
            // returned as left over.
            long accepted = unit.receiveEnergyFromMekanism(amount, !action.execute());
            return amount - accepted;
        }

        @Override
        public long extractEnergy(int container, long amount, Action action) {
            // Extraction always returns zero, so no energy can be pulled out through this
            // capability.
            return 0L;
        }
    }
}
