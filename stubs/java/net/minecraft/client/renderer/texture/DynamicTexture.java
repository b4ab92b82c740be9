// Stand-in for Minecraft's DynamicTexture: owns the image it is given.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.util.function.Supplier;

public class DynamicTexture extends AbstractTexture {
    private final Supplier<String> label;

    public DynamicTexture(Supplier<String> label, NativeImage image) {
        this.label = label;
        this.image = image;
    }

    @Override
    public String label() {
        return label.get();
    }
}
