/*
 * Supplies a main-menu background texture read from an image on disk, checking the disk at most
 * once per second. getTextureIdIfAvailable gets a path from resolvePreferredBackgroundPath. It
 * compares that path string and the file's modification time with the static fields recorded after
 * the last successful load, and decodes and registers the image again only when either differs. A
 * missing file, an unreadable timestamp or a failed decode goes through clearRegisteredTexture,
 * which releases any registered texture and resets the recorded state, so the next check starts
 * from scratch.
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

public final class DiskBackgroundTextureManager {
    private static final Identifier DYNAMIC_TEXTURE_ID = Identifier.parse("ultraeasymenu:dynamic/main_menu_background");
    /**
     * Throttle window: a call at 10_500 ms after a check at 10_000 ms returns the previous answer
     * without touching the disk.
     */
    private static final long CHECK_INTERVAL_MS = 1_000L;
    private static final Path DEFAULT_BACKGROUND_RELATIVE_PATH = Path.of("config", "ultraeasymenu", "background.png");

    private static String lastResolvedPath = "";
    private static long lastModifiedMillis = Long.MIN_VALUE;
    /**
     * Starting at 0 makes the very first call perform a real check, since any current clock value
     * is far more than one interval past zero.
     */
    private static long lastCheckMillis = 0L;
    private static boolean textureAvailable = false;

    private DiskBackgroundTextureManager() {
    }

    public static Identifier getTextureIdIfAvailable() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) {
            return null;
        }

        long now = System.currentTimeMillis();
        // Inside the window the last outcome is repeated: the identifier if a texture is
        // registered, otherwise null.
        if ((now - lastCheckMillis) < CHECK_INTERVAL_MS) {
            return textureAvailable ? DYNAMIC_TEXTURE_ID : null;
        }
        // Stamped before any disk access, so a failed check also waits a full interval before the
        // next retry.
        lastCheckMillis = now;

        Path diskPath = resolvePreferredBackgroundPath(minecraft);
        if (diskPath == null || !Files.isRegularFile(diskPath)) {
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
        // All three must match to skip a reload; switching between the default file and the
        // configured path changes the string and forces a reload even if the timestamps are equal.
        if (textureAvailable
                && resolvedPath.equals(lastResolvedPath)
                && currentLastModified == lastModifiedMillis) {
            return DYNAMIC_TEXTURE_ID;
        }

        try (InputStream input = Files.newInputStream(diskPath)) {
            NativeImage image = NativeImage.read(input);
            // Every reload uses the same fixed identifier, so callers keep one id while the file's
            // contents change.
            minecraft.getTextureManager().register(
                    DYNAMIC_TEXTURE_ID,
                    new DynamicTexture(() -> "UltraEasyMenu disk background", image)
            );

            // State is recorded only after registration succeeds, so a failed read leaves
            // textureAvailable false and the next check tries again.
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
        // Release is attempted only when a texture was registered earlier.
        if (textureAvailable) {
            minecraft.getTextureManager().release(DYNAMIC_TEXTURE_ID);
        }

        textureAvailable = false;
        lastResolvedPath = "";
        lastModifiedMillis = Long.MIN_VALUE;
    }

    /**
     * The fixed config/ultraeasymenu/background.png under the game directory wins; the configured
     * path is used only when that file is absent, and a blank setting yields null. A relative
     * setting such as "menus/bg.png" resolves to <gameDir>/menus/bg.png.
     */
    private static Path resolvePreferredBackgroundPath(Minecraft minecraft) {
        Path defaultPath = minecraft.gameDirectory.toPath().resolve(DEFAULT_BACKGROUND_RELATIVE_PATH).normalize();
        if (Files.isRegularFile(defaultPath)) {
            return defaultPath;
        }

        String configuredPath = UltraEasyMenuClientConfig.getMenuBackgroundFilePath();
        if (configuredPath.isBlank()) {
            return null;
        }

        Path diskPath = Path.of(configuredPath);
        if (!diskPath.isAbsolute()) {
            diskPath = minecraft.gameDirectory.toPath().resolve(diskPath);
        }

        return diskPath.normalize();
    }
}
