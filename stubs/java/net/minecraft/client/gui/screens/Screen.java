// Stand-in for Minecraft's Screen: each frame draws the panorama, then the buttons.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.resources.Identifier;

public abstract class Screen {
    public static final Identifier PANORAMA_ID = Identifier.withDefaultNamespace("textures/gui/title/background/panorama");

    protected final List<AbstractButton> buttons = new ArrayList<>();
    public int width;
    public int height;

    public void init(int width, int height) {
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected abstract void init();

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractPanorama(graphics, partialTick);
        extractButtons(graphics, mouseX, mouseY);
    }

    protected void extractButtons(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        for (AbstractButton button : buttons) {
            button.extractRenderState(graphics, mouseX, mouseY);
        }
    }

    public void extractPanorama(GuiGraphicsExtractor graphics, float partialTick) {
        // Prints the registered panorama texture's label and size instead of drawing the cube map,
        // and partialTick is unused.
        graphics.line("panorama " + PANORAMA_ID + " " + Minecraft.getInstance().getTextureManager().getTexture(PANORAMA_ID).describe());
    }
}
