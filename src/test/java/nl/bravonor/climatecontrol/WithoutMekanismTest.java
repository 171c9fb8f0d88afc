/*
 * Boots without Mekanism over a config file written beforehand. It checks that the file is left
 * unchanged, that the unit offers no FE storage, that regulation runs with no energy, and that the
 * report leaves energy out.
 */
package nl.bravonor.climatecontrol;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import net.minecraft.core.*;
import net.minecraft.server.*;
import net.minecraft.server.level.*;
import net.neoforged.neoforge.capabilities.*;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.*;

import sfiomn.legendarysurvivaloverhaul.util.*;

/**
 * Boots without Mekanism over a config file that the user already edited.
 */
class WithoutMekanismTest {
    @TempDir
    Path configDir;

    @Test
    void existingConfigIsKeptAndUsedAndRegulationIsFree() throws Exception {
        Path file = configDir.resolve("climatecontrol-common.toml");
        // Written before Main.boot, so the mod finds an existing file and must keep it unchanged.
        Files.writeString(file, "perfectTemperature = 25.0\n");
        System.setProperty("fml.configDir", configDir.toString());
        Main.boot(false);
        assertEquals("perfectTemperature = 25.0\n", Files.readString(file));

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        BlockPos unit = Main.room(player, 0);
        assertNull(level.getCapability(Capabilities.EnergyStorage.BLOCK, unit, null));
        AttachmentUtil.getTempAttachment(player).setTemperatureLevel(25.02F);
        Main.tick(level);
        // The configured 25 is the target. The 0.02 gap from 25.02 is smaller than the 0.025 step,
        // so the value lands exactly on 25.
        assertEquals(25.0F, AttachmentUtil.getTempAttachment(player).getTemperatureLevel());
        assertEquals("Room enclosed: true, volume: 74 blocks", Main.rightClick(player, unit));
    }
}
