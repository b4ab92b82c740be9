// Stand-in for Minecraft's TextureManager: textures by id; registering over an id or releasing it closes the old one.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;

public class TextureManager {
    private final Map<Identifier, AbstractTexture> textures = new HashMap<>();

    public void register(Identifier id, AbstractTexture texture) {
        AbstractTexture previous = textures.put(id, texture);
        if (previous != null && previous != texture) {
            previous.close();
        }
    }

    public void release(Identifier id) {
        AbstractTexture previous = textures.remove(id);
        if (previous != null) {
            previous.close();
        }
    }

    public AbstractTexture getTexture(Identifier id) {
        return textures.get(id);
    }
}
