// Stand-in for Minecraft's AbstractButton: draws the vanilla sprite of its state, then its label.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public class AbstractButton {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final String message;
    private final boolean active;
    private boolean hovered;

    public AbstractButton(int x, int y, int width, int height, String message, boolean active) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
        this.active = active;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        extractDefaultSprite(graphics);
        extractDefaultLabel(graphics::text);
    }

    protected void extractDefaultSprite(GuiGraphicsExtractor graphics) {
        // Only the mouse picks the highlighted sprite here, while the game also highlights a
        // focused button. Likewise isHoveredOrFocused below returns just the hover flag, unlike
        // the game's, which returns hovered or focused.
        String sprite = !active ? "widget/button_disabled" : hovered ? "widget/button_highlighted" : "widget/button";
        graphics.blitSprite(RenderPipelines.GUI_TEXTURED, Identifier.withDefaultNamespace(sprite), x, y, width, height, -1);
    }

    protected void extractDefaultLabel(ActiveTextCollector textCollector) {
        textCollector.accept(message, x + width / 2, y + (height - 8) / 2);
    }

    public boolean isHoveredOrFocused() {
        return hovered;
    }

    public boolean isActive() {
        return active;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
