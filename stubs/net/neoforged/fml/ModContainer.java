// Stand-in for FML's ModContainer.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModContainer {
    public ModContainer(String modId) {
    }

    /** A missing file leaves every value at its default. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.acceptConfig(new TomlParser().parse(FMLPaths.CONFIGDIR.get().resolve(fileName), FileNotFoundAction.READ_NOTHING));
    }
}
