package com.ixvebex.ultraeasymenu.fabric;

import com.ixvebex.ultraeasymenu.UltraEasyMenuCommon;

import net.fabricmc.api.ClientModInitializer;

/**
 * Fabric client entrypoint, invoked by the loader during client startup.
 */
public final class UltraEasyMenuFabricClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // Delegates all setup to the shared common bootstrap.
        UltraEasyMenuCommon.bootstrap();
    }
}
