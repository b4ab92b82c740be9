/*
 * Supplies a main-menu logo texture from the fixed file config/ultraeasymenu/logo.png under the
 * game directory, with no configurable fallback. getTextureIdIfAvailable checks the disk at most
 * once per second and compares the path and modification time with the static fields recorded at
 * the last successful load. It decodes and registers the image under one fixed identifier only
 * when something changed. Any failure calls clearRegisteredTexture, which releases the texture and
 * resets the recorded state.
 */
package com.ixvebex.ultraeasymenu;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class DiskLogoTextureManager {
    private static final Identifier DYNAMIC_TEXTURE_ID = Identifier.parse("ultraeasymenu:dynamic/main_menu_logo");
    /**
     * One-second throttle: calls within it return the previous outcome without touching the disk.
     */
    private static final long CHECK_INTERVAL_MS = 1_000L;
    private static final Path DEFAULT_LOGO_RELATIVE_PATH = Path.of("config", "ultraeasymenu", "logo.png");

    private static String lastResolvedPath = "";
    private static long lastModifiedMillis = Long.MIN_VALUE;
    /**
     * Zero ensures the first call performs a real check.
     */
    private static long lastCheckMillis = 0L;
    private static boolean textureAvailable = false;

    private DiskLogoTextureManager() {
    }

    public static Identifier getTextureIdIfAvailable() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) {
            return null;
        }

        long now = System.currentTimeMillis();
        if ((now - lastCheckMillis) < CHECK_INTERVAL_MS) {
            return textureAvailable ? DYNAMIC_TEXTURE_ID : null;
        }
        // Stamped before the disk checks, so failures also wait a full interval before retrying.
        lastCheckMillis = now;

        Path diskPath = minecraft.gameDirectory.toPath().resolve(DEFAULT_LOGO_RELATIVE_PATH).normalize();
        if (!Files.isRegularFile(diskPath)) {
            clearRegisteredTexture(minecraft);
            return null;
        }

        long currentLastModified;
        try {
            currentLastModified = Files.getLastModifiedTime(diskPath).toMillis();
        } catch (IOException ignored) {
            clearRegisteredTexture(minecraft);
            return null;
        }

        String resolvedPath = diskPath.toString();
        // The path here is fixed, so in practice this comparison reloads only when the
        // modification time changes or the texture was cleared.
        if (textureAvailable
                && resolvedPath.equals(lastResolvedPath)
                && currentLastModified == lastModifiedMillis) {
            return DYNAMIC_TEXTURE_ID;
        }

        try (InputStream input = Files.newInputStream(diskPath)) {
            NativeImage image = NativeImage.read(input);
            // Registering under the same identifier each time lets a changed logo keep the id
            // callers already use.
            minecraft.getTextureManager().register(
                    DYNAMIC_TEXTURE_ID,
                    new DynamicTexture(() -> "UltraEasyMenu disk logo", image)
            );

            // Recorded only after a successful registration, so a failed read leaves
            // textureAvailable false.
            lastResolvedPath = resolvedPath;
            lastModifiedMillis = currentLastModified;
            textureAvailable = true;
            return DYNAMIC_TEXTURE_ID;
        } catch (IOException | RuntimeException ignored) {
            clearRegisteredTexture(minecraft);
            return null;
        }
    }

    private static void clearRegisteredTexture(Minecraft minecraft) {
        // Release only what was registered; the fields are reset in every case.
        if (textureAvailable) {
            minecraft.getTextureManager().release(DYNAMIC_TEXTURE_ID);
        }

        textureAvailable = false;
        lastResolvedPath = "";
        lastModifiedMillis = Long.MIN_VALUE;
    }
}
