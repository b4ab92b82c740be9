// Stand-in for Minecraft's MipmapStrategy: the one strategy the mod names.
package net.minecraft.client.renderer.texture;

public enum MipmapStrategy {
    MEAN
}
