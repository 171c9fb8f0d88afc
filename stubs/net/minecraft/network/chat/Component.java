// Stand-in for Minecraft's Component.
package net.minecraft.network.chat;

import com.google.gson.*;

import java.io.*;

public record Component(String key, Object[] args) {
    public static Component translatable(String key, Object... args) {
        return new Component(key, args);
    }

    /** Keys such as "message.climatecontrol.status" carry their namespace second. */
    public String getString() {
        try (Reader in = new InputStreamReader(Component.class.getResourceAsStream("/assets/" + key.split("\\.")[1] + "/lang/en_us.json"))) {
            // A key missing from the file makes this fail, whereas Minecraft shows the key itself.
            return String.format(JsonParser.parseReader(in).getAsJsonObject().get(key).getAsString(), args);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
