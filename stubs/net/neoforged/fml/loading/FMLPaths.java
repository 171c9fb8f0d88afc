// Stand-in for FML's FMLPaths: the config folder is run/config under the working directory, or where the
// fml.configDir system property points.
package net.neoforged.fml.loading;

import java.nio.file.*;

public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        return Path.of(System.getProperty("fml.configDir", "run/config"));
    }
}
