// Stand-in for Minecraft's SoundType: only the sound the mod names.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType METAL = new SoundType();

    private SoundType() {
    }
}
