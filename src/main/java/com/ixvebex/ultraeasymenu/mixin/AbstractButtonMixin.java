/*
 * On the title screen, this mixin swaps each button's vanilla sprite for a disk image looked up by
 * the button's size, hover/focus state and active state. It also hides the default label whenever
 * such an image applies, unless the config keeps button text. Both hooks first decide whether the
 * title screen is open by reading the current screen through reflection. The three cached Field
 * handles are resolved once when the class loads. When the screen is another one, or no image
 * matches, the vanilla sprite and label are drawn unchanged.
 */
package com.ixvebex.ultraeasymenu.mixin;

import com.mojang.renderpearl.api.pipeline.RenderPipeline;
import com.ixvebex.ultraeasymenu.DiskButtonTextureManager;
import com.ixvebex.ultraeasymenu.UltraEasyMenuClientConfig;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ActiveTextCollector;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Custom textures: draws the button background image, and hides the vanilla button text by skipping
// extractDefaultLabel when a custom image applies.
@Mixin(AbstractButton.class)
public abstract class AbstractButtonMixin {
    /**
     * Holds null when Minecraft declares no Screen-typed field, which makes isTitleScreen fall
     * back to the Gui route.
     */
    private static final Field MINECRAFT_SCREEN_FIELD = findMinecraftScreenField();
    private static final Field MINECRAFT_GUI_FIELD = findMinecraftGuiField();
    /**
     * Finds a Screen-typed field on the Gui field's runtime type, and stays null whenever the Gui
     * field was not found.
     */
    private static final Field GUI_SCREEN_FIELD = MINECRAFT_GUI_FIELD == null ? null : findScreenField(MINECRAFT_GUI_FIELD.getType());

    @Redirect(
            method = "extractDefaultSprite",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/gui/GuiGraphicsExtractor;blitSprite(Lcom/mojang/renderpearl/api/pipeline/RenderPipeline;Lnet/minecraft/resources/Identifier;IIIII)V"
            )
    )
    private void pedrimod$maybeRenderCustomTitleButtonBackground(GuiGraphicsExtractor graphics, RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height, int color) {
        // Any screen other than the title screen forwards the exact original arguments, so vanilla
        // rendering is untouched.
        if (!isTitleScreen()) {
            graphics.blitSprite(pipeline, sprite, x, y, width, height, color);
            return;
        }
        AbstractButton button = (AbstractButton) (Object) this;
        // Gets null when no disk texture fits this size and state, and that null triggers the
        // vanilla fallback below.
        DiskButtonTextureManager.ButtonTexture customButton = DiskButtonTextureManager.getTextureIfAvailable(width, height, button.isHoveredOrFocused(), button.isActive());
        if (customButton == null) {
            graphics.blitSprite(pipeline, sprite, x, y, width, height, color);
            return;
        }
        // Samples from the image's top-left corner (u=v=0) and passes the image's own dimensions
        // as the texture size, keeping the caller's position, size and color tint.
        graphics.blit(
                RenderPipelines.GUI_TEXTURED,
                customButton.textureId(),
                x,
                y,
                0.0f,
                0.0f,
                width,
                height,
                customButton.imageWidth(),
                customButton.imageHeight(),
                color
        );
    }

    /**
     * With require = 0, a missing extractDefaultLabel target does not fail mixin application; the
     * label simply stays visible.
     */
    @Inject(method = "extractDefaultLabel", at = @At("HEAD"), cancellable = true, require = 0)
    private void pedrimod$maybeHideTitleButtonText(ActiveTextCollector textCollector, CallbackInfo ci) {
        if (!pedrimod$shouldHideButtonText()) {
            return;
        }
        ci.cancel();
    }

    /**
     * Uses the same texture lookup as the background redirect, so text is hidden only when a
     * custom image is actually drawn behind it.
     */
    private boolean pedrimod$shouldHideButtonText() {
        if (!isTitleScreen() || UltraEasyMenuClientConfig.keepButtonText()) {
            return false;
        }
        AbstractButton button = (AbstractButton) (Object) this;
        return DiskButtonTextureManager.getTextureIfAvailable(button.getWidth(), button.getHeight(), button.isHoveredOrFocused(), button.isActive()) != null;
    }

    /**
     * Returns false when neither reflective route is available or a field read throws
     * IllegalAccessException, so failures fall back to vanilla drawing.
     */
    private static boolean isTitleScreen() {
        try {
            Minecraft minecraft = Minecraft.getInstance();
            Object currentScreen;
            if (MINECRAFT_SCREEN_FIELD != null) {
                currentScreen = MINECRAFT_SCREEN_FIELD.get(minecraft);
            } else if (MINECRAFT_GUI_FIELD != null && GUI_SCREEN_FIELD != null) {
                currentScreen = GUI_SCREEN_FIELD.get(MINECRAFT_GUI_FIELD.get(minecraft));
            } else {
                return false;
            }
            return currentScreen instanceof TitleScreen;
        } catch (IllegalAccessException exception) {
            return false;
        }
    }

    private static Field findMinecraftScreenField() {
        return findScreenField(Minecraft.class);
    }

    /**
     * Returns the first declared field whose type is Screen or a subclass, made accessible, or
     * null when none exists; getDeclaredFields gives no guaranteed order.
     */
    private static Field findScreenField(Class<?> owner) {
        for (Field field : owner.getDeclaredFields()) {
            if (Screen.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }

    /**
     * Matches the field type by class name string rather than a class literal.
     */
    private static Field findMinecraftGuiField() {
        for (Field field : Minecraft.class.getDeclaredFields()) {
            if (field.getType().getName().equals("net.minecraft.client.gui.Gui")) {
                field.setAccessible(true);
                return field;
            }
        }
        return null;
    }
}
