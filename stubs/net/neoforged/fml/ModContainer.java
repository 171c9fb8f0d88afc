// Stand-in for FML's ModContainer.
package net.neoforged.fml;

import com.electronwill.nightconfig.core.file.*;
import com.electronwill.nightconfig.toml.*;

import net.neoforged.fml.config.*;
import net.neoforged.fml.loading.*;
import net.neoforged.neoforge.common.*;

public final class ModContainer {
    public ModContainer(String modId) {
    }

    /** A missing file leaves every value at its default. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec, String fileName) {
        spec.acceptConfig(new TomlParser().parse(FMLPaths.CONFIGDIR.get().resolve(fileName), FileNotFoundAction.READ_NOTHING));
    }
}
