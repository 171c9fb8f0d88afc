// Stand-in for Minecraft's Component: a translatable chat message, rendered from the mod's en_us language file.
package net.minecraft.network.chat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class Component {
    private final String key;
    private final Object[] args;

    private Component(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** Keys read namespace-first after their kind, as in "message.climatecontrol.status". */
    public String getString() {
        String[] parts = key.split("\\.");
        try (InputStream in = Component.class.getResourceAsStream("/assets/" + parts[Math.min(1, parts.length - 1)] + "/lang/en_us.json")) {
            JsonObject language = in == null ? new JsonObject() : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return language.has(key) ? String.format(language.get(key).getAsString(), args) : key + Arrays.toString(args);
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }
}
