// Stand-in for DataFixerUpper's Codec: decodes straight from Gson's JSON tree instead of DynamicOps.
package com.mojang.serialization;

import com.google.gson.*;

public interface Codec<A> {
    Codec<Boolean> BOOL = JsonElement::getAsBoolean;

    A decode(JsonElement input);

    default MapCodec<A> optionalFieldOf(String name, A defaultValue) {
        return input -> input.has(name) ? decode(input.get(name)) : defaultValue;
    }
}
