/*
 * This mixin hooks Screen.extractPanorama but acts only when the screen is a TitleScreen and a
 * disk background is available. It then draws that image over the whole GUI area and cancels, so
 * the panorama is never drawn. In every other case the method returns early and the vanilla
 * panorama renders.
 */
package com.ixvebex.ultraeasymenu.mixin;

import com.ixvebex.ultraeasymenu.DiskBackgroundTextureManager;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Custom textures: replaces the title screen's panorama background with the external background before
// the panorama is drawn.
@Mixin(Screen.class)
public class TitleScreenMixin {
    @Inject(method = "extractPanorama", at = @At("HEAD"), cancellable = true)
    private void pedrimod$renderFixedBackground(GuiGraphicsExtractor guiGraphics, float partialTick, CallbackInfo ci) {
        // The target is Screen, so every screen passes through here, and this check limits the
        // effect to the title screen.
        if (!((Object) this instanceof TitleScreen)) {
            return;
        }

        Identifier configuredBackground = DiskBackgroundTextureManager.getTextureIdIfAvailable();
        if (configuredBackground == null) {
            return;
        }

        // GUI size is passed both as the draw size and as the texture size, so the whole image
        // maps onto the whole screen; for example, a 427×240 GUI draws the full texture at
        // 427×240. A color of -1 has all ARGB bits set, which draws the image without tint.
        guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                configuredBackground,
                0,
                0,
                0.0F,
                0.0F,
                guiGraphics.guiWidth(),
                guiGraphics.guiHeight(),
                guiGraphics.guiWidth(),
                guiGraphics.guiHeight(),
                -1
        );
        ci.cancel();
    }
}
