// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.registries.*;
import net.minecraft.network.*;
import net.minecraft.network.codec.*;
import net.minecraft.resources.*;

public record ItemStack(Item getItem, int count) {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    /**
     * Sends the count and the item id as text, without components, unlike Minecraft's stream
     * codec.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ItemStack> STREAM_CODEC = StreamCodec.of(
            (buffer, stack) -> {
                buffer.writeInt(stack.getCount());
                if (!stack.isEmpty()) buffer.writeUtf(stack.getItem.toString());
            },
            buffer -> {
                int count = buffer.readInt();
                return count == 0 ? EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.tryParse(buffer.readUtf())), count);
            });
    public boolean isEmpty() {
        return getItem == null || count <= 0;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public ItemStack copy() {
        return new ItemStack(getItem, count);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + getItem;
    }
}
