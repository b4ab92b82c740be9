// Stand-in launcher: does the loaders' part, as neither NeoForge nor Fabric Loader can be had here. It
// applies the mixin configs named in the mod's metadata with Mixin, creates the game for a game directory,
// starts the mod as the chosen loader does, and hands standard input to the game's command loop.
package launch;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Launcher {
    private static IMixinTransformer transformer;

    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        String loader = null;
        Path gameDirectory = null;
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--loader")) {
                loader = args[i + 1];
            } else if (args[i].equals("--gameDir")) {
                gameDirectory = Path.of(args[i + 1]);
            }
        }
        if (!("neoforge".equals(loader) || "fabric".equals(loader)) || gameDirectory == null) {
            System.err.println("usage: --loader neoforge|fabric --gameDir DIR");
            System.exit(2);
        }
        launch(loader, gameDirectory, new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /**
     * Starts the game and the mod as the loader does, then runs the game until its input ends.
     */
    public static void launch(String loader, Path gameDirectory, BufferedReader input) throws Exception {
        ClassLoader parent = Launcher.class.getClassLoader();
        List<String> mixinConfigs = new ArrayList<>();
        List<String> entrypoints = new ArrayList<>();
        String modId = null;
        URL modsToml = parent.getResource("META-INF/neoforge.mods.toml");
        if (loader.equals("neoforge")) {
            Config metadata = TomlFormat.instance().createParser().parse(modsToml);
            // Only the first [[mods]] entry is started, whereas NeoForge starts every mod listed
            // in the file.
            modId = metadata.<List<Config>>get("mods").get(0).get("modId");
            for (Config mixin : metadata.<List<Config>>get("mixins")) {
                mixinConfigs.add(mixin.get("config"));
            }
        } else {
            JsonObject metadata;
            try (InputStreamReader reader = new InputStreamReader(parent.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
                metadata = JsonParser.parseReader(reader).getAsJsonObject();
            }
            metadata.getAsJsonArray("mixins").forEach(mixin -> mixinConfigs.add(mixin.getAsString()));
            // Only "client" entrypoints run, and only as plain class names; Fabric Loader also
            // runs "main" entrypoints before them and accepts entrypoint objects naming a language
            // adapter.
            for (JsonElement entrypoint : metadata.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                entrypoints.add(entrypoint.getAsString());
            }
        }

        GameClassLoader game = new GameClassLoader(parent, bootMixin(mixinConfigs));
        Thread.currentThread().setContextClassLoader(game);
        Object minecraft = game.loadClass("net.minecraft.client.Minecraft").getConstructor(File.class).newInstance(gameDirectory.toFile());
        if (modId != null) {
            Class<?> busBuilder = game.loadClass("net.neoforged.bus.api.BusBuilder");
            Object bus = busBuilder.getMethod("build").invoke(busBuilder.getMethod("builder").invoke(null));
            Class<?> container = game.loadClass("net.neoforged.fml.ModContainer");
            // Only a constructor taking exactly (IEventBus, ModContainer) is looked up, whereas
            // NeoForge also accepts other parameter lists, such as no parameters or one including
            // Dist.
            game.loadClass(findModClass(modsToml, modId))
                    .getConstructor(game.loadClass("net.neoforged.bus.api.IEventBus"), container)
                    .newInstance(bus, container.getConstructor(String.class).newInstance(modId));
        }
        for (String entrypoint : entrypoints) {
            Object initializer = game.loadClass(entrypoint).getConstructor().newInstance();
            game.loadClass("net.fabricmc.api.ClientModInitializer").getMethod("onInitializeClient").invoke(initializer);
        }
        minecraft.getClass().getMethod("run", BufferedReader.class).invoke(minecraft, input);
    }

    /**
     * Mixin starts once a JVM; every later game class loader shares its transformer.
     */
    private static synchronized IMixinTransformer bootMixin(List<String> mixinConfigs) {
        if (transformer == null) {
            MixinBootstrap.init();
            mixinConfigs.forEach(Mixins::addConfiguration);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
            LauncherMixinService service = (LauncherMixinService) MixinService.getService();
            service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
            transformer = service.createTransformer();
        }
        return transformer;
    }

    /**
     * Finds the class annotated @Mod(modId) among the classes beside the mod's metadata, reading their
     * bytes only, so that no class is loaded before Mixin can transform it.
     */
    private static String findModClass(URL modsToml, String modId) throws Exception {
        Path root = Path.of(modsToml.toURI()).getParent().getParent();
        try (Stream<Path> files = Files.walk(root)) {
            Iterator<Path> classFiles = files.filter(file -> file.toString().endsWith(".class")).iterator();
            while (classFiles.hasNext()) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(classFiles.next())).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode annotation : node.visibleAnnotations == null ? List.<AnnotationNode>of() : node.visibleAnnotations) {
                    if (annotation.desc.equals("Lnet/neoforged/fml/common/Mod;") && modId.equals(annotation.values.get(1))) {
                        return node.name.replace('/', '.');
                    }
                }
            }
        }
        throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + modsToml);
    }
}
