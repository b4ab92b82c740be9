// Stand-in for NeoForge's ModConfig: the config type, and the loading that both loaders' registrations share.
package net.neoforged.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ModConfig {
    private ModConfig() {
    }

    public enum Type {
        CLIENT
    }

    /**
     * Loads <gameDir>/config/<modId>-<type>.toml into the spec at once.
     */
    public static void load(String modId, Type type, ModConfigSpec spec) {
        Path directory = Minecraft.getInstance().gameDirectory.toPath().resolve("config");
        try {
            Files.createDirectories(directory);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        spec.load(directory.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }
}
