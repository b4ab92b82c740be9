// Stand-in for Minecraft's CubeMapTexture. No game assets exist here: the vanilla cube map is a blank
// placeholder of six 1x1 faces stacked into a 1x6 image.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public class CubeMapTexture extends ReloadableTexture {
    public CubeMapTexture(Identifier resourceId) {
        super(resourceId);
    }

    @Override
    public String label() {
        return "cube map";
    }

    @Override
    public TextureContents loadContents(ResourceManager resourceManager) throws IOException {
        return new TextureContents(new NativeImage(1, 6, true), null);
    }
}
