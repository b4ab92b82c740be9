// Stand-in for Minecraft's TitleScreen: the panorama, the logo, the splash text, then the vanilla buttons;
// Realms is inactive, as when it is unavailable.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SplashRenderer;

public class TitleScreen extends Screen {
    private final LogoRenderer logoRenderer = new LogoRenderer();
    /**
     * A fixed splash, where the game picks one at random from its splash list.
     */
    private final SplashRenderer splash = new SplashRenderer("Now with text output!");

    @Override
    protected void init() {
        int left = width / 2 - 100;
        int top = height / 4 + 48;
        buttons.add(new AbstractButton(left, top, 200, 20, "Singleplayer", true));
        buttons.add(new AbstractButton(left, top + 24, 200, 20, "Multiplayer", true));
        buttons.add(new AbstractButton(left, top + 48, 200, 20, "Minecraft Realms", false));
        buttons.add(new AbstractButton(left, top + 84, 98, 20, "Options...", true));
        buttons.add(new AbstractButton(left + 102, top + 84, 98, 20, "Quit Game", true));
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        extractPanorama(graphics, partialTick);
        logoRenderer.extractLogo(graphics, width, 1.0F);
        splash.extractRenderState(graphics, width, 1.0F);
        extractButtons(graphics, mouseX, mouseY);
    }
}
