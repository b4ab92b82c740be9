package com.ixvebex.ultraeasymenu.mixin;

import com.ixvebex.ultraeasymenu.DiskLogoTextureManager;
import com.ixvebex.ultraeasymenu.UltraEasyMenuClientConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.LogoRenderer;
import net.minecraft.client.gui.components.SplashRenderer;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

// Custom logo: draws logo.png in place of the Minecraft logo, and leaves out the Minecraft logo and the
// splash text as configured.
@Mixin(TitleScreen.class)
public abstract class TitleScreenLogoMixin {
    @Redirect(
            method = "extractRenderState",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/components/LogoRenderer;extractLogo(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IF)V"
            )
    )
    private void pedrimod$renderCustomLogo(LogoRenderer logoRenderer, GuiGraphicsExtractor guiGraphics, int screenWidth, float alpha) {
        Identifier customLogo = DiskLogoTextureManager.getTextureIdIfAvailable();
        if (customLogo == null) {
            // With no logo.png, the Minecraft logo is drawn only when it is not hidden.
            if (!UltraEasyMenuClientConfig.hideMinecraftLogo()) {
                logoRenderer.extractLogo(guiGraphics, screenWidth, alpha);
            }
            return;
        }

        // Passing the logo size as the texture size stretches the whole image over the rectangle the
        // Minecraft logo takes.
        guiGraphics.blit(
                RenderPipelines.GUI_TEXTURED,
                customLogo,
                screenWidth / 2 - LogoRenderer.LOGO_WIDTH / 2,
                LogoRenderer.DEFAULT_HEIGHT_OFFSET,
                0.0F,
                0.0F,
                LogoRenderer.LOGO_WIDTH,
                LogoRenderer.LOGO_HEIGHT,
                LogoRenderer.LOGO_WIDTH,
                LogoRenderer.LOGO_HEIGHT,
                -1
        );
    }

    @Redirect(
            method = "extractRenderState",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/components/SplashRenderer;extractRenderState(Lnet/minecraft/client/gui/GuiGraphicsExtractor;IF)V"
            )
    )
    private void pedrimod$maybeHideSplashText(SplashRenderer splash, GuiGraphicsExtractor guiGraphics, int screenWidth, float alpha) {
        if (!UltraEasyMenuClientConfig.hideSplashText()) {
            splash.extractRenderState(guiGraphics, screenWidth, alpha);
        }
    }
}
