/*
 * Starts the whole game in-process through Launcher.launch for a chosen loader, feeds it a
 * scripted list of commands, and captures everything printed to standard output and standard
 * error. Each test first writes config and PNG files into a temporary game directory, then
 * searches the printed draw lines. Each frame starts with a "frame <screen>" header, so tests
 * split the output on it to check one frame at a time. Steps placed between commands change files
 * on disk between frames, optionally after a pause long enough for the mod's disk check to notice.
 */
package com.ixvebex.ultraeasymenu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import javax.imageio.ImageIO;

import launch.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Starts the game through the stand-in launcher, mixins applied, and reads the frames it draws.
 */
class TitleScreenJobsTest {
    /**
     * Tests append the texture size: "1x6" for the built-in cube map, "4x24" for six 4x4 faces
     * stacked 4 wide and 6 × 4 high.
     */
    private static final String PANORAMA = "panorama minecraft:textures/gui/title/background/panorama \"cube map\" ";
    /**
     * 85 = 427 / 2 - 256 / 2 on the 427-wide test screen, which is the placement
     * TitleScreenLogoMixin also uses for logo.png.
     */
    private static final String MINECRAFT_LOGO = "blit minecraft:textures/gui/title/minecraft.png at 85,30 size 256x44";
    /**
     * Tests append the source image size and, where it matters, the placement.
     */
    private static final String BACKGROUND = "blit ultraeasymenu:dynamic/main_menu_background \"UltraEasyMenu disk background\" ";

    @TempDir
    Path gameDir;

    @ParameterizedTest
    @ValueSource(strings = {"neoforge", "fabric"})
    void startRegistersConfigAndBootstraps(String loader) throws Exception {
        // "draw X Y" draws one frame with the cursor at X,Y.
        String out = run(loader, "draw 0 0");

        // Whichever loader starts it, the mod is initialised exactly once per launch.
        assertEquals(1, count(out, "ultraeasymenu initialized"));
        String config = Files.readString(gameDir.resolve("config/ultraeasymenu-client.toml"));
        // These are the values written when no config file exists: an empty path, the logo and
        // splash hidden, and button text kept.
        for (String line : new String[] {"#Hide the splash text in the main menu.", "menuBackgroundFilePath = \"\"",
                "hideMinecraftLogo = true", "hideSplashText = true", "keepButtonText = true"}) {
            assertTrue(config.contains(line), line);
        }
        // With no files on disk, the built-in cube map is drawn.
        assertTrue(out.contains(PANORAMA + "1x6"));
    }

    @Test
    void backgroundIsStretchedOverTheTitleScreenOnly() throws Exception {
        png(menu("background.png"), 64, 32, 0);

        String out = run("neoforge", "draw 0 0", "switch", "draw 0 0");

        // "switch" moves to the options screen, so frames[0] holds everything drawn before it on
        // the title screen.
        String[] frames = out.split("frame OptionsScreen");
        // The 64x32 image is stretched over the whole 427x240 screen.
        assertTrue(frames[0].contains(BACKGROUND + "64x32 at 0,0 size 427x240"));
        assertFalse(frames[0].contains(PANORAMA));
        assertTrue(frames[1].contains(PANORAMA + "1x6"));
        assertFalse(frames[1].contains(BACKGROUND));
    }

    @Test
    void configuredBackgroundIsUsedOnlyWithoutBackgroundPng() throws Exception {
        // A relative path is resolved against the game directory, so "images/bg.png" gives the 8x8
        // image; the absolute path gives the 16x16 one.
        png(gameDir.resolve("images/bg.png"), 8, 8, 0);
        Path absolute = gameDir.resolve("elsewhere/bg.png");
        png(absolute, 16, 16, 0);

        config("menuBackgroundFilePath = \"images/bg.png\"");
        assertTrue(run("neoforge", "draw 0 0").contains(BACKGROUND + "8x8"));
        config("menuBackgroundFilePath = \"" + absolute + "\"");
        assertTrue(run("fabric", "draw 0 0").contains(BACKGROUND + "16x16"));
        // A path of only spaces counts as none, and the panorama is drawn.
        config("menuBackgroundFilePath = \"   \"");
        assertTrue(run("neoforge", "draw 0 0").contains(PANORAMA + "1x6"));

        config("menuBackgroundFilePath = \"images/bg.png\"");
        // background.png wins over the configured path: 64x32, not 8x8.
        png(menu("background.png"), 64, 32, 0);
        assertTrue(run("neoforge", "draw 0 0").contains(BACKGROUND + "64x32"));
    }

    @Test
    void backgroundIsReloadedWhenReplacedAndDroppedWhenRemoved() throws Exception {
        Path background = menu("background.png");
        png(background, 64, 32, 0);

        String out = run("neoforge", "draw 0 0",
                afterASecond(() -> {
                    png(background, 32, 16, 0);
                    // Pushes the modification time 5 seconds ahead, so that it cannot equal the
                    // first file's time even where timestamps are coarse.
                    Files.setLastModifiedTime(background, FileTime.fromMillis(System.currentTimeMillis() + 5_000L));
                }), "draw 0 0",
                afterASecond(() -> Files.writeString(background, "not an image")), "draw 0 0");

        // frames[0] is the output before the first frame, so frames 1 to 3 are the three draws.
        String[] frames = out.split("frame TitleScreen");
        assertTrue(frames[1].contains(BACKGROUND + "64x32"));
        assertTrue(frames[2].contains(BACKGROUND + "32x16"));
        // An unreadable replacement drops the background, and the panorama returns.
        assertTrue(frames[3].contains(PANORAMA + "1x6"));
        assertFalse(frames[3].contains(BACKGROUND));
    }

    @Test
    void buttonImagesFollowSizeAndState() throws Exception {
        // A size-specific image and its hovered variant for 200x20 buttons, and button.png for
        // every other size.
        png(menu("buttons/200x20.png"), 20, 2, 0);
        png(menu("buttons/200x20_hovered.png"), 30, 3, 0);
        png(menu("buttons/button.png"), 10, 1, 0);

        // The first frame hovers Singleplayer, the second the inactive Realms button.
        String out = run("neoforge", "draw 150 115", "draw 150 160", "switch", "draw 150 215");

        // frames[0] is the startup output, so frames[1] is the first drawn frame.
        String[] frames = out.split("frame ");
        // The hovered Singleplayer button at 113 = 427 / 2 - 100 gets the hovered image, stretched
        // from 30x3 to 200x20.
        assertTrue(frames[1].contains("200x20_hovered.png\" 30x3 at 113,108 size 200x20"));
        assertTrue(frames[1].contains("200x20.png\" 20x2 at 113,132 size 200x20"));
        // The 98-wide button has no size-specific image, so button.png is stretched over it.
        assertTrue(frames[1].contains("button.png\" 10x1 at 113,192 size 98x20"));
        // The hovered Realms button is inactive, so it keeps the plain image, and no hovered image
        // appears in this frame.
        assertTrue(frames[2].contains("200x20.png\" 20x2 at 113,156 size 200x20"));
        assertFalse(frames[2].contains("hovered.png"));
        // On the options screen the vanilla highlighted sprite is drawn and nothing is blitted, so
        // button images stay on the title screen.
        assertTrue(frames[3].contains("sprite minecraft:widget/button_highlighted at 113,208 size 200x20"));
        assertFalse(frames[3].contains("blit"));
    }

    @Test
    void buttonTextIsHiddenOnlyWhereAnImageAppliesAndKeepButtonTextIsFalse() throws Exception {
        png(menu("buttons/200x20.png"), 20, 2, 0);
        // With an image present but keepButtonText at its default, five text draws remain.
        assertEquals(5, count(run("neoforge", "draw 0 0"), "text \""));

        // config replaces the whole file, so every other setting falls back to its default.
        config("keepButtonText = false");
        String out = run("fabric", "draw 0 0", "switch", "draw 0 0");

        String[] frames = out.split("frame OptionsScreen");
        assertFalse(frames[0].contains("Singleplayer"));
        assertFalse(frames[0].contains("Minecraft Realms"));
        // "Options..." has no button.png to match its width in this test, so it keeps its text.
        assertTrue(frames[0].contains("text \"Options...\""));
        assertTrue(frames[1].contains("text \"Done\""));
    }

    @Test
    void panoramaFacesReplaceTheCubeMapAndProblemsWarnOnce() throws Exception {
        // Only five faces are written, so panorama_5.png is missing for the first reload.
        for (int face = 0; face < 5; face++) {
            png(menu("panorama/panorama_" + face + ".png"), 4, 4, 0);
        }
        Path lastFace = menu("panorama/panorama_5.png");

        // "reload" makes the mod read the faces again. The sequence is: missing face, complete 4x4
        // set, one 8x8 face, an unreadable face reloaded twice, then six 4x2 faces.
        String out = run("neoforge", "reload", "draw 0 0",
                step(() -> png(lastFace, 4, 4, 0)), "reload", "draw 0 0",
                step(() -> png(lastFace, 8, 8, 0)), "reload", "draw 0 0",
                step(() -> Files.writeString(lastFace, "not an image")), "reload", "reload",
                step(() -> {
                    for (int face = 0; face < 6; face++) {
                        png(menu("panorama/panorama_" + face + ".png"), 4, 2, 0);
                    }
                }), "reload");

        // Each problem is warned about exactly once, even the unreadable face that is reloaded
        // twice.
        assertEquals(1, count(out, "missing faces panorama_5.png."));
        assertEquals(1, count(out, "panorama_5.png has dimensions 8x8; expected 4x4"));
        assertEquals(1, count(out, "Failed to load custom panorama"));
        assertEquals(1, count(out, "is not square (4x2)"));
        String[] frames = out.split("frame TitleScreen");
        // Missing face and mismatched size both fall back to the built-in 1x6 cube map; only the
        // complete 4x4 set gives 4x24.
        assertTrue(frames[1].contains(PANORAMA + "1x6"));
        assertTrue(frames[2].contains(PANORAMA + "4x24"));
        assertTrue(frames[3].contains(PANORAMA + "1x6"));
    }

    @Test
    void logoPngIsDrawnInPlaceOfTheMinecraftLogo() throws Exception {
        png(menu("logo.png"), 128, 22, 0);
        config("hideMinecraftLogo = false");

        String out = run("neoforge", "draw 0 0", "switch", "draw 0 0");

        // Drawn once, on the title frame only, stretched from 128x22 over the vanilla logo
        // rectangle.
        assertEquals(1, count(out, "blit ultraeasymenu:dynamic/main_menu_logo \"UltraEasyMenu disk logo\" 128x22 at 85,30 size 256x44"));
        // logo.png replaces the vanilla logo even with hideMinecraftLogo = false.
        assertFalse(out.contains(MINECRAFT_LOGO));
    }

    @Test
    void hideMinecraftLogoLeavesOutTheLogo() throws Exception {
        // hideMinecraftLogo defaults to true.
        assertFalse(run("neoforge", "draw 0 0").contains(MINECRAFT_LOGO));
        config("hideMinecraftLogo = false");
        String out = run("fabric", "draw 0 0");
        assertTrue(out.contains(MINECRAFT_LOGO));
        // Only the logo setting is written, so hideSplashText keeps its default of true.
        assertFalse(out.contains("splash"));
    }

    @Test
    void hideSplashTextLeavesOutTheSplash() throws Exception {
        assertFalse(run("fabric", "draw 0 0").contains("splash"));
        config("hideSplashText = false");
        String out = run("neoforge", "draw 0 0");
        assertTrue(out.contains("splash \"Now with text output!\" at 303,70"));
        // hideMinecraftLogo is back at its default here, so the logo stays hidden.
        assertFalse(out.contains(MINECRAFT_LOGO));
    }

    private Path menu(String file) {
        return gameDir.resolve("config/ultraeasymenu").resolve(file);
    }

    /**
     * Overwrites the whole file with one line, so each test run sees exactly one setting besides
     * the defaults.
     */
    private void config(String line) throws IOException {
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/ultraeasymenu-client.toml"), line + "\n");
    }

    /**
     * Writes a PNG whose row y has the colour rgb + y.
     */
    static void png(Path file, int width, int height, int rgb) throws IOException {
        // Creates nested folders such as buttons/ and panorama/ as needed.
        Files.createDirectories(file.getParent());
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Fully opaque. For example, rgb 16 at row 1 gives 0xFF000011.
                image.setRGB(x, y, 0xFF000000 | (rgb + y));
            }
        }
        ImageIO.write(image, "png", file.toFile());
    }

    private static int count(String text, String part) {
        // Limit -1 keeps trailing empty pieces, so a match at the very end still counts; quote
        // makes characters such as "(" and "." literal. For example, "a-b-" split on "-" gives 3
        // pieces, so 2 matches.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    /**
     * Lets file-writing lambdas throw IOException.
     */
    interface Step {
        void run() throws IOException;
    }

    /**
     * Gives a lambda the target type Step, since a bare lambda cannot be passed in the Object
     * varargs of run.
     */
    private static Step step(Step action) {
        return action;
    }

    /**
     * A step run between commands a second later, so that the mod's next disk check sees it.
     */
    private static Step afterASecond(Step action) {
        return () -> {
            try {
                // 1.1 s rather than 1 s leaves a margin past the check interval.
                Thread.sleep(1_100L);
            } catch (InterruptedException exception) {
                throw new IllegalStateException(exception);
            }
            action.run();
        };
    }

    /**
     * Runs the game with the given commands, and the steps between them, as its input; returns all it printed.
     */
    private String run(String loader, Object... input) throws Exception {
        // The game reads its commands through readLine. Before each command, any Steps waiting in
        // the input are run; null after the last command ends the game loop.
        BufferedReader reader = new BufferedReader(Reader.nullReader()) {
            private int next;

            @Override
            public String readLine() {
                // Runs every consecutive Step, so two steps in a row both happen before the next
                // command.
                for (; next < input.length && input[next] instanceof Step action; next++) {
                    try {
                        action.run();
                    } catch (IOException exception) {
                        // readLine here declares no IOException, so a failing step is rethrown
                        // unchecked.
                        throw new UncheckedIOException(exception);
                    }
                }
                return next < input.length ? (String) input[next++] : null;
            }
        };
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        PrintStream err = System.err;
        // Autoflush, and both streams share one buffer, so warnings printed to stderr are counted
        // along with the draw lines.
        PrintStream capture = new PrintStream(printed, true, StandardCharsets.UTF_8);
        System.setOut(capture);
        System.setErr(capture);
        try {
            Launcher.launch(loader, gameDir, reader);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }
}
