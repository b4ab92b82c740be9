// Stand-in for Minecraft's SplashRenderer: draws one splash text beside the logo.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public class SplashRenderer {
    private final String splash;

    public SplashRenderer(String splash) {
        this.splash = splash;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int screenWidth, float alpha) {
        graphics.line("splash \"" + splash + "\" at " + (screenWidth / 2 + 90) + ",70");
    }
}
