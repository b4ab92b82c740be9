// Stand-in for Minecraft's LogoRenderer. No game assets exist here: the Minecraft logo is a blank
// placeholder, drawn by its id.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class LogoRenderer {
    public static final Identifier MINECRAFT_LOGO = Identifier.withDefaultNamespace("textures/gui/title/minecraft.png");
    public static final int LOGO_WIDTH = 256;
    public static final int LOGO_HEIGHT = 44;
    public static final int DEFAULT_HEIGHT_OFFSET = 30;

    public void extractLogo(GuiGraphicsExtractor graphics, int screenWidth, float alpha) {
        graphics.blit(RenderPipelines.GUI_TEXTURED, MINECRAFT_LOGO, screenWidth / 2 - LOGO_WIDTH / 2, DEFAULT_HEIGHT_OFFSET,
                0.0F, 0.0F, LOGO_WIDTH, LOGO_HEIGHT, LOGO_WIDTH, LOGO_HEIGHT, -1);
    }
}
