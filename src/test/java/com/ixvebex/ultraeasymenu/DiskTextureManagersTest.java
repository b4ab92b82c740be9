/*
 * Builds a game over a temporary directory, writes PNGs there with TitleScreenJobsTest.png, and
 * then asks the disk background and panorama managers directly instead of reading drawn frames.
 */
package com.ixvebex.ultraeasymenu;

import static com.ixvebex.ultraeasymenu.TitleScreenJobsTest.png;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * What the draw lines cannot show: the texture released on removal, and the combined panorama's pixels.
 */
class DiskTextureManagersTest {
    @TempDir
    Path gameDir;

    @Test
    void removedBackgroundReleasesItsTexture() throws Exception {
        Minecraft minecraft = new Minecraft(gameDir.toFile());
        // The background manager also depends on menuBackgroundFilePath, so the config spec is
        // loaded, from a file in the temporary directory, before the manager is first asked.
        UltraEasyMenuClientConfig.SPEC.load(gameDir.resolve("client.toml"));
        Path background = gameDir.resolve("config/ultraeasymenu/background.png");
        png(background, 4, 4, 0);

        Identifier id = DiskBackgroundTextureManager.getTextureIdIfAvailable();
        // The first call registers the image with the game's texture manager under the returned
        // id.
        assertNotNull(minecraft.getTextureManager().getTexture(id));
        Files.delete(background);
        // Waits just over a second, as afterASecond does, so that the manager's next disk check
        // sees the deletion.
        Thread.sleep(1_100L);

        assertNull(DiskBackgroundTextureManager.getTextureIdIfAvailable());
        // The same id no longer resolves to a texture.
        assertNull(minecraft.getTextureManager().getTexture(id));
    }

    @Test
    void panoramaFacesAreStackedInOrderAndFlippedVertically() throws Exception {
        new Minecraft(gameDir.toFile());
        for (int face = 0; face < 6; face++) {
            // Each face gets its own base colour, face * 16, so that its rows can be told apart in
            // the combined image.
            png(gameDir.resolve("config/ultraeasymenu/panorama/panorama_" + face + ".png"), 2, 2, face * 16);
        }

        NativeImage combined = DiskPanoramaTextureManager.loadTextureContentsIfAvailable().image();

        // The faces are stacked vertically: 2 wide, and 6 faces of 2 rows make 12 rows.
        assertEquals(2, combined.getWidth());
        assertEquals(12, combined.getHeight());
        // Face 1 lands at the top, then 3, 5, 4, 0 and 2, each 2 rows high. For example, i = 0
        // expects face 1, so row 0 holds 16 + 1 = 17 and row 1 holds 16.
        int[] order = {1, 3, 5, 4, 0, 2};
        for (int i = 0; i < order.length; i++) {
            // Row y of a face has the colour face * 16 + y; flipped, its bottom row comes first.
            assertEquals(0xFF000000 | (order[i] * 16 + 1), combined.getPixel(0, i * 2));
            assertEquals(0xFF000000 | (order[i] * 16), combined.getPixel(1, i * 2 + 1));
        }
    }
}
