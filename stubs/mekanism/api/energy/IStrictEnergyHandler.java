// Stand-in for Mekanism's API IStrictEnergyHandler.
package mekanism.api.energy;

import mekanism.api.*;

public interface IStrictEnergyHandler {
    int getEnergyContainerCount();

    long getEnergy(int container);

    void setEnergy(int container, long energy);

    long getMaxEnergy(int container);

    long getNeededEnergy(int container);

    long insertEnergy(int container, long amount, Action action);

    long extractEnergy(int container, long amount, Action action);
}
