// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import com.google.gson.*;

import java.util.function.*;

public interface MapCodec<A> {
    A decode(JsonObject input);

    /**
     * The from function is ignored here, whereas in DataFixerUpper, xmap uses it for encoding.
     */
    default <S> MapCodec<S> xmap(Function<? super A, ? extends S> to, Function<? super S, ? extends A> from) {
        return input -> to.apply(decode(input));
    }
}
