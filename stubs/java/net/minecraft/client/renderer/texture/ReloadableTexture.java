// Stand-in for Minecraft's ReloadableTexture: a texture whose contents are loaded again on each resource reload.
package net.minecraft.client.renderer.texture;

import java.io.IOException;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

public abstract class ReloadableTexture extends AbstractTexture {
    private final Identifier resourceId;

    protected ReloadableTexture(Identifier resourceId) {
        this.resourceId = resourceId;
    }

    public Identifier resourceId() {
        return resourceId;
    }

    public abstract TextureContents loadContents(ResourceManager resourceManager) throws IOException;

    public void apply(TextureContents contents) {
        close();
        image = contents.image();
    }
}
