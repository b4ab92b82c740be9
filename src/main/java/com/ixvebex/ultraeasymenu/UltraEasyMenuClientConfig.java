/*
 * Declares the mod's client config entries on one builder, then builds SPEC from them; the mod
 * constructor registers SPEC as client config. The getters read current values, and the background
 * path getter trims the value and maps null to an empty string.
 */
package com.ixvebex.ultraeasymenu;

import net.neoforged.neoforge.common.ModConfigSpec;

/**
 * Client-side config for UltraEasyMenu.
 */
public final class UltraEasyMenuClientConfig {
    /**
     * Static fields initialize in textual order, so every define runs before SPEC is built below;
     * a define placed after SPEC would not be part of it.
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * Any String passes the validator; the empty default means no fallback background path.
     */
    public static final ModConfigSpec.ConfigValue<String> MENU_BACKGROUND_FILE_PATH = BUILDER
            .comment("Absolute or game-directory-relative path used only if config/ultraeasymenu/background.png is not present.")
            .define("menuBackgroundFilePath", "", value -> value instanceof String);

    public static final ModConfigSpec.BooleanValue HIDE_MINECRAFT_LOGO = BUILDER
            .comment("Hide the Minecraft logo in the main menu.")
            .define("hideMinecraftLogo", true);

    public static final ModConfigSpec.BooleanValue HIDE_SPLASH_TEXT = BUILDER
            .comment("Hide the splash text in the main menu.")
            .define("hideSplashText", true);

    public static final ModConfigSpec.BooleanValue KEEP_BUTTON_TEXT = BUILDER
            .comment("Keep button text visible when custom title-screen button textures are applied.")
            .define("keepButtonText", true);

    /**
     * Must remain after all the define calls.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    private UltraEasyMenuClientConfig() {
    }

    public static String getMenuBackgroundFilePath() {
        String configured = MENU_BACKGROUND_FILE_PATH.get();
        // A whitespace-only setting becomes "", which DiskBackgroundTextureManager treats as blank
        // and ignores.
        return configured == null ? "" : configured.trim();
    }

    public static boolean hideMinecraftLogo() {
        return HIDE_MINECRAFT_LOGO.get();
    }

    public static boolean hideSplashText() {
        return HIDE_SPLASH_TEXT.get();
    }

    public static boolean keepButtonText() {
        return KEEP_BUTTON_TEXT.get();
    }
}
