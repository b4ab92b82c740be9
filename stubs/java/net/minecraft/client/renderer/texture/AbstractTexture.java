// Stand-in for Minecraft's AbstractTexture: a labelled image in memory instead of a GPU texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public abstract class AbstractTexture implements AutoCloseable {
    protected NativeImage image;

    public abstract String label();

    /**
     * What the draw lines print for this texture: its label and pixel size.
     */
    public String describe() {
        return "\"" + label() + "\" " + (image == null ? "empty" : image.getWidth() + "x" + image.getHeight());
    }

    @Override
    public void close() {
        if (image != null) {
            image.close();
            image = null;
        }
    }
}
