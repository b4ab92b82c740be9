package com.ixvebex.ultraeasymenu.fabric;

import com.ixvebex.ultraeasymenu.UltraEasyMenuClientConfig;
import com.ixvebex.ultraeasymenu.UltraEasyMenuCommon;

import fuzs.forgeconfigapiport.fabric.api.v5.ConfigRegistry;

import net.fabricmc.api.ClientModInitializer;
import net.neoforged.fml.config.ModConfig;

/**
 * Fabric client entrypoint, invoked by the loader during client startup.
 */
public final class UltraEasyMenuFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // The client config is registered through Forge Config API Port, then the shared common
        // bootstrap runs.
        ConfigRegistry.INSTANCE.register(UltraEasyMenuCommon.MOD_ID, ModConfig.Type.CLIENT, UltraEasyMenuClientConfig.SPEC);
        UltraEasyMenuCommon.bootstrap();
    }
}
