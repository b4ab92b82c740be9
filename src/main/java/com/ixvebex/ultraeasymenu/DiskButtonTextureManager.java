/*
 * Finds title-screen button images in the config buttons folder, choosing a file by button size
 * and state. getTextureIfAvailable asks resolveCandidatePaths for an ordered list of files and
 * returns the first one that loadTextureIfAvailable can supply. Each candidate path has its own
 * CachedTexture in the TEXTURES map, which holds its identifier, recorded path, modification time,
 * throttle timestamp and image size, so each file is checked independently at most once per
 * second. Callers receive a ButtonTexture holding the identifier and the pixel size of the loaded
 * image. The public entry point is synchronized, which serializes all access to the shared map.
 */
package com.ixvebex.ultraeasymenu;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.Identifier;

public final class DiskButtonTextureManager {
    private static final long CHECK_INTERVAL_MS = 1_000L;
    private static final Path DEFAULT_BUTTONS_RELATIVE_PATH = Path.of("config", "ultraeasymenu", "buttons");

    /**
     * Keyed by the normalized path string. Entries are created on first lookup and are not removed
     * here, so a path that does not exist keeps an entry with textureAvailable false.
     */
    private static final Map<String, CachedTexture> TEXTURES = new HashMap<>();

    private DiskButtonTextureManager() {
    }

    public static synchronized ButtonTexture getTextureIfAvailable(int width, int height, boolean hovered, boolean active) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) {
            return null;
        }

        // The first non-null result wins, so the order of the candidate list sets the priority.
        for (Path candidatePath : resolveCandidatePaths(minecraft, width, height, hovered, active)) {
            ButtonTexture texture = loadTextureIfAvailable(minecraft, candidatePath);
            if (texture != null) {
                return texture;
            }
        }

        return null;
    }

    /**
     * Example: width 200, height 20, hovered and active gives 200x20_hovered.png,
     * 200x20_highlighted.png, button_hovered.png, button_highlighted.png, 200x20.png, button.png.
     * Disabled buttons fall back to the normal-state files, and the hovered flag is ignored when
     * inactive.
     */
    private static List<Path> resolveCandidatePaths(Minecraft minecraft, int width, int height, boolean hovered, boolean active) {
        Path buttonsDirectory = minecraft.gameDirectory.toPath().resolve(DEFAULT_BUTTONS_RELATIVE_PATH).normalize();
        String sizeName = width + "x" + height;
        List<String> fileNames = new ArrayList<>();

        if (!active) {
            fileNames.add(sizeName + "_disabled.png");
            fileNames.add("button_disabled.png");
            fileNames.add(sizeName + ".png");
            fileNames.add("button.png");
        } else if (hovered) {
            fileNames.add(sizeName + "_hovered.png");
            fileNames.add(sizeName + "_highlighted.png");
            fileNames.add("button_hovered.png");
            fileNames.add("button_highlighted.png");
            fileNames.add(sizeName + ".png");
            fileNames.add("button.png");
        } else {
            fileNames.add(sizeName + ".png");
            fileNames.add("button.png");
        }

        List<Path> candidatePaths = new ArrayList<>(fileNames.size());
        for (String fileName : fileNames) {
            candidatePaths.add(buttonsDirectory.resolve(fileName).normalize());
        }

        return candidatePaths;
    }

    private static ButtonTexture loadTextureIfAvailable(Minecraft minecraft, Path diskPath) {
        String cacheKey = diskPath.toString();
        // A cache entry is made even for a file that does not exist, so its absence is also
        // throttled.
        CachedTexture cachedTexture = TEXTURES.computeIfAbsent(cacheKey, DiskButtonTextureManager::createCachedTexture);

        long now = System.currentTimeMillis();
        // The throttle is per path: a hovered lookup may probe up to six files, but each one hits
        // the disk at most once per second.
        if ((now - cachedTexture.lastCheckMillis) < CHECK_INTERVAL_MS) {
            return cachedTexture.textureAvailable ? cachedTexture.asButtonTexture() : null;
        }
        cachedTexture.lastCheckMillis = now;

        if (!Files.isRegularFile(diskPath)) {
            cachedTexture.clearRegisteredTexture(minecraft);
            return null;
        }

        long currentLastModified;
        try {
            currentLastModified = Files.getLastModifiedTime(diskPath).toMillis();
        } catch (IOException ignored) {
            cachedTexture.clearRegisteredTexture(minecraft);
            return null;
        }

        // resolvedPath equals cacheKey exactly when the entry has been loaded, so in practice this
        // test skips the reload only while the modification time is unchanged.
        if (cachedTexture.textureAvailable
                && cacheKey.equals(cachedTexture.resolvedPath)
                && currentLastModified == cachedTexture.lastModifiedMillis) {
            return cachedTexture.asButtonTexture();
        }

        try (InputStream input = Files.newInputStream(diskPath)) {
            NativeImage image = NativeImage.read(input);
            // Reloads reuse the entry's identifier, so a changed file keeps the same id.
            minecraft.getTextureManager().register(
                    cachedTexture.textureId,
                    new DynamicTexture(() -> "UltraEasyMenu disk button " + cacheKey, image)
            );

            cachedTexture.resolvedPath = cacheKey;
            cachedTexture.lastModifiedMillis = currentLastModified;
            // The source image size is stored so ButtonTexture can report it to callers.
            cachedTexture.imageWidth = image.getWidth();
            cachedTexture.imageHeight = image.getHeight();
            cachedTexture.textureAvailable = true;
            return cachedTexture.asButtonTexture();
        } catch (IOException | RuntimeException ignored) {
            cachedTexture.clearRegisteredTexture(minecraft);
            return null;
        }
    }

    private static CachedTexture createCachedTexture(String cacheKey) {
        // The identifier is built from the hexadecimal form of the path's hashCode: a hash of 255
        // gives "ultraeasymenu:dynamic/button/ff", and a negative hash gives eight hex digits
        // because toHexString treats the value as unsigned.
        Identifier textureId = Identifier.parse("ultraeasymenu:dynamic/button/" + Integer.toHexString(cacheKey.hashCode()));
        return new CachedTexture(textureId);
    }

    /**
     * Immutable snapshot handed to callers; each call builds a new one from the cache entry's
     * current fields.
     */
    public static final class ButtonTexture {
        private final Identifier textureId;
        private final int imageWidth;
        private final int imageHeight;

        private ButtonTexture(Identifier textureId, int imageWidth, int imageHeight) {
            this.textureId = textureId;
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
        }

        public Identifier textureId() {
            return textureId;
        }

        public int imageWidth() {
            return imageWidth;
        }

        public int imageHeight() {
            return imageHeight;
        }
    }

    /**
     * Mutable per-path state, changed only from inside the synchronized lookup.
     */
    private static final class CachedTexture {
        private final Identifier textureId;
        private String resolvedPath = "";
        private long lastModifiedMillis = Long.MIN_VALUE;
        private long lastCheckMillis = 0L;
        private boolean textureAvailable = false;
        private int imageWidth = 0;
        private int imageHeight = 0;

        private CachedTexture(Identifier textureId) {
            this.textureId = textureId;
        }

        private ButtonTexture asButtonTexture() {
            return new ButtonTexture(textureId, imageWidth, imageHeight);
        }

        /**
         * Also zeroes the stored image size, so stale dimensions are not reported after a failure.
         */
        private void clearRegisteredTexture(Minecraft minecraft) {
            if (textureAvailable) {
                minecraft.getTextureManager().release(textureId);
            }

            textureAvailable = false;
            resolvedPath = "";
            lastModifiedMillis = Long.MIN_VALUE;
            imageWidth = 0;
            imageHeight = 0;
        }
    }
}
