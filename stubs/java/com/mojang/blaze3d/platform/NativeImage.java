// Stand-in for Minecraft's NativeImage: ARGB pixels in memory, decoded from PNG by javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

public final class NativeImage implements AutoCloseable {
    private final int width;
    private final int height;
    private int[] pixels;

    /**
     * useCalloc is ignored here, and the Java array always starts zeroed; Minecraft's NativeImage
     * allocates native memory that is zeroed only when useCalloc is true.
     */
    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    public static NativeImage read(InputStream input) throws IOException {
        BufferedImage decoded = ImageIO.read(input);
        if (decoded == null) {
            throw new IOException("Not a readable image");
        }
        NativeImage image = new NativeImage(decoded.getWidth(), decoded.getHeight(), false);
        decoded.getRGB(0, 0, image.width, image.height, image.pixels, 0, image.width);
        return image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixel(int x, int y) {
        return checkedPixels()[y * width + x];
    }

    /**
     * Copies a rectangle into another image, mirroring it inside the rectangle when asked.
     */
    public void copyRect(NativeImage target, int srcX, int srcY, int destX, int destY, int width, int height, boolean flipX, boolean flipY) {
        int[] source = checkedPixels();
        int[] destination = target.checkedPixels();
        for (int dy = 0; dy < height; dy++) {
            for (int dx = 0; dx < width; dx++) {
                int sx = srcX + (flipX ? width - 1 - dx : dx);
                int sy = srcY + (flipY ? height - 1 - dy : dy);
                destination[(destY + dy) * target.width + destX + dx] = source[sy * this.width + sx];
            }
        }
    }

    private int[] checkedPixels() {
        if (pixels == null) {
            throw new IllegalStateException("Image is not allocated.");
        }
        return pixels;
    }

    @Override
    public void close() {
        pixels = null;
    }
}
