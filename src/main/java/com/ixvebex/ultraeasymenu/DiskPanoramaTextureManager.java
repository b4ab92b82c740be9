/*
 * Builds a replacement title-screen panorama from six images, panorama_0.png to panorama_5.png, in
 * the config panorama folder. It stacks them vertically in FACE_SUFFIXES order into one image,
 * which it returns as TextureContents for the texture at PANORAMA_TEXTURE_ID. Nothing is cached:
 * each call checks and reads all the faces again. A missing face, a size mismatch, a non-square
 * face or a read error logs through warnOnce and returns null. warnOnce repeats a message only
 * after its key changes or clearWarning runs on success or when no faces exist. Decoded images are
 * closed in finally unless ownership has passed to the returned contents.
 */
package com.ixvebex.ultraeasymenu;

import com.mojang.blaze3d.platform.NativeImage;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.MipmapStrategy;
import net.minecraft.client.renderer.texture.TextureContents;
import net.minecraft.client.resources.metadata.texture.TextureMetadataSection;
import net.minecraft.resources.Identifier;

public final class DiskPanoramaTextureManager {
    /**
     * Identifier in the default namespace under which the loaded contents are meant to be used.
     */
    public static final Identifier PANORAMA_TEXTURE_ID = Identifier.withDefaultNamespace("textures/gui/title/background/panorama");

    // Order in which the panorama_N.png faces are stacked into the combined image.
    private static final int[] FACE_SUFFIXES = new int[] {1, 3, 5, 4, 0, 2};
    private static final Path PANORAMA_DIRECTORY = Path.of("config", "ultraeasymenu", "panorama");
    /**
     * Key of the most recent warning, used to suppress identical repeats.
     */
    private static String lastWarningKey = "";

    private DiskPanoramaTextureManager() {
    }

    public static TextureContents loadTextureContentsIfAvailable() {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft == null) {
            return null;
        }

        Path panoramaDirectory = minecraft.gameDirectory.toPath().resolve(PANORAMA_DIRECTORY).normalize();
        Path[] facePaths = createFacePaths(panoramaDirectory);
        boolean foundFace = false;
        List<String> missingFaces = new ArrayList<>();

        // FACE_SUFFIXES lists 0 to 5 once each, so this loop checks all six files; facePaths[k] is
        // panorama_k.png.
        for (int faceSuffix : FACE_SUFFIXES) {
            Path facePath = facePaths[faceSuffix];
            if (Files.isRegularFile(facePath)) {
                foundFace = true;
            } else {
                missingFaces.add(facePath.getFileName().toString());
            }
        }

        // No face at all means no custom panorama, which is not an error, so no warning is logged.
        if (!foundFace) {
            clearWarning();
            return null;
        }

        // Missing names are joined in FACE_SUFFIXES order: if panorama_2.png and panorama_4.png
        // are absent, the key is "missing:panorama_4.png,panorama_2.png". The same gap logs once,
        // and a different gap logs again.
        if (!missingFaces.isEmpty()) {
            warnOnce(
                    "missing:" + String.join(",", missingFaces),
                    "Custom panorama is incomplete; missing faces {}. Using Minecraft's panorama.",
                    String.join(", ", missingFaces)
            );
            return null;
        }

        // Every decoded face is kept here so finally can close it, including on the early returns
        // below.
        List<NativeImage> faces = new ArrayList<>(FACE_SUFFIXES.length);
        NativeImage combinedImage = null;

        try {
            int faceWidth = -1;
            int faceHeight = -1;

            for (int faceSuffix : FACE_SUFFIXES) {
                Path facePath = facePaths[faceSuffix];
                NativeImage face;
                try (InputStream input = Files.newInputStream(facePath)) {
                    face = NativeImage.read(input);
                }

                faces.add(face);

                // The first face read, panorama_1.png, sets the size that every later face must
                // match.
                if (faceWidth < 0) {
                    faceWidth = face.getWidth();
                    faceHeight = face.getHeight();
                } else if (face.getWidth() != faceWidth || face.getHeight() != faceHeight) {
                    warnOnce(
                            "dimensions:" + facePath,
                            "Custom panorama face {} has dimensions {}x{}; expected {}x{}. Using Minecraft's panorama.",
                            facePath.getFileName(),
                            face.getWidth(),
                            face.getHeight(),
                            faceWidth,
                            faceHeight
                    );
                    return null;
                }

                // Faces must also be square; since all faces match the first, this check would
                // stop at panorama_1.png if it were not square.
                if (face.getWidth() != face.getHeight()) {
                    warnOnce(
                            "not-square:" + facePath,
                            "Custom panorama face {} is not square ({}x{}). Using Minecraft's panorama.",
                            facePath.getFileName(),
                            face.getWidth(),
                            face.getHeight()
                    );
                    return null;
                }
            }

            // Six faces stacked vertically: 256x256 faces give a 256x1536 image.
            combinedImage = new NativeImage(faceWidth, faceHeight * FACE_SUFFIXES.length, false);
            for (int i = 0; i < FACE_SUFFIXES.length; i++) {
                // Face i goes at y = i * faceHeight, so panorama_1.png is at the top and
                // panorama_2.png at the bottom.
                faces.get(i).copyRect(combinedImage, 0, 0, 0, i * faceHeight, faceWidth, faceHeight, false, true);
            }

            TextureContents contents = new TextureContents(
                    combinedImage,
                    new TextureMetadataSection(true, false, MipmapStrategy.MEAN, 0.0F)
            );
            // Clearing the local hands the image to contents, so finally does not close pixels the
            // caller now owns.
            combinedImage = null;
            clearWarning();
            return contents;
        } catch (IOException | IllegalArgumentException ex) {
            // The key includes the exception class and message, so each distinct failure logs
            // once. The exception is the trailing argument after the one placeholder is filled, so
            // SLF4J logs it as a throwable with its stack trace.
            warnOnce(
                    "read-error:" + ex.getClass().getName() + ":" + ex.getMessage(),
                    "Failed to load custom panorama from {}; using Minecraft's panorama.",
                    panoramaDirectory,
                    ex
            );
            return null;
        } finally {
            for (NativeImage face : faces) {
                face.close();
            }
            if (combinedImage != null) {
                combinedImage.close();
            }
        }
    }

    /**
     * Array indexed by file number, not by stacking order.
     */
    private static Path[] createFacePaths(Path panoramaDirectory) {
        Path[] facePaths = new Path[FACE_SUFFIXES.length];
        for (int faceIndex = 0; faceIndex < facePaths.length; faceIndex++) {
            facePaths[faceIndex] = panoramaDirectory.resolve("panorama_" + faceIndex + ".png");
        }
        return facePaths;
    }

    /**
     * Only the most recent key is remembered, so two problems that alternate between calls would
     * each log every time.
     */
    private static void warnOnce(String warningKey, String message, Object... arguments) {
        if (warningKey.equals(lastWarningKey)) {
            return;
        }

        lastWarningKey = warningKey;
        UltraEasyMenuCommon.LOGGER.warn(message, arguments);
    }

    private static void clearWarning() {
        lastWarningKey = "";
    }
}
