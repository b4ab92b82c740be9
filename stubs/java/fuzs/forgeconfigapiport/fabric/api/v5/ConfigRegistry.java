// Stand-in for Forge Config API Port's ConfigRegistry: registers a NeoForge config spec on Fabric.
package fuzs.forgeconfigapiport.fabric.api.v5;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public final class ConfigRegistry {
    public static final ConfigRegistry INSTANCE = new ConfigRegistry();

    private ConfigRegistry() {
    }

    public void register(String modId, ModConfig.Type type, ModConfigSpec spec) {
        ModConfig.load(modId, type, spec);
    }
}
