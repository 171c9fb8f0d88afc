// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import com.google.gson.*;

import java.io.*;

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

    /** Keys such as "message.climatecontrol.status" carry their namespace second. */
    public String getString() {
        try (Reader in = new InputStreamReader(Component.class.getResourceAsStream("/assets/" + key.split("\\.")[1] + "/lang/en_us.json"))) {
            JsonObject language = JsonParser.parseReader(in).getAsJsonObject();
            return String.format(language.has(key) ? language.get(key).getAsString() : key, args);
        } catch (java.io.IOException exception) {
            throw new java.io.UncheckedIOException(exception);
        }
    }
}
