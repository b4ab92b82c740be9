// Stand-in for the game client: holds the game directory, the textures and the current screen, and
// draws a frame per command read from the launcher's input.
package net.minecraft.client;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.options.OptionsScreen;
import net.minecraft.client.renderer.texture.CubeMapTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static final int GUI_WIDTH = 427;
    private static final int GUI_HEIGHT = 240;
    private static Minecraft instance;

    public final File gameDirectory;
    private final TextureManager textureManager = new TextureManager();
    private final ResourceManager resourceManager = new ResourceManager() {
    };
    private Screen screen;

    public Minecraft(File gameDirectory) {
        this.gameDirectory = gameDirectory;
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public TextureManager getTextureManager() {
        return textureManager;
    }

    public void setScreen(Screen screen) {
        screen.init(GUI_WIDTH, GUI_HEIGHT);
        this.screen = screen;
    }

    public void reloadResources() throws IOException {
        CubeMapTexture panorama = new CubeMapTexture(Screen.PANORAMA_ID);
        panorama.apply(panorama.loadContents(resourceManager));
        textureManager.register(Screen.PANORAMA_ID, panorama);
    }

    /**
     * Loads the resources and opens the title screen, then follows one command a line: "draw X Y" draws a
     * frame with the mouse at X,Y; "switch" swaps the title screen and the options screen; "reload"
     * reloads the resources; "quit", or the end of input, stops.
     */
    public void run(BufferedReader input) throws IOException {
        reloadResources();
        setScreen(new TitleScreen());
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "draw" -> {
                    System.out.println("frame " + screen.getClass().getSimpleName());
                    GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(GUI_WIDTH, GUI_HEIGHT, textureManager);
                    screen.extractRenderState(graphics, Integer.parseInt(words[1]), Integer.parseInt(words[2]), 0.0F);
                }
                case "switch" -> setScreen(screen instanceof TitleScreen ? new OptionsScreen() : new TitleScreen());
                case "reload" -> reloadResources();
                case "quit" -> {
                    return;
                }
                default -> System.out.println("unknown command: " + line);
            }
        }
    }
}
