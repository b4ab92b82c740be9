// Stand-in for Minecraft's GuiGraphicsExtractor. The renderer is not rebuilt: each draw prints one line
// saying what is drawn, where and at what size.
package net.minecraft.client.gui;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;

import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.Identifier;

public class GuiGraphicsExtractor {
    private final int guiWidth;
    private final int guiHeight;
    private final TextureManager textureManager;

    public GuiGraphicsExtractor(int guiWidth, int guiHeight, TextureManager textureManager) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
        this.textureManager = textureManager;
    }

    public int guiWidth() {
        return guiWidth;
    }

    public int guiHeight() {
        return guiHeight;
    }

    /**
     * The pipeline, UV and colour arguments are ignored and nothing is drawn. This stub only
     * prints a line, where the game's extractor submits the sprite or texture for rendering.
     */
    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        line("sprite " + sprite + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight, int color) {
        AbstractTexture registered = textureManager.getTexture(texture);
        line("blit " + texture + (registered == null ? "" : " " + registered.describe()) + " at " + x + "," + y + " size " + width + "x" + height);
    }

    public void text(String text, int x, int y) {
        line("text \"" + text + "\" at " + x + "," + y);
    }

    public void line(String drawn) {
        System.out.println(drawn);
    }
}
