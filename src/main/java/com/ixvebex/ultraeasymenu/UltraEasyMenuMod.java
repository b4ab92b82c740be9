/*
 * Entry class that NeoForge constructs for the mod id; the constructor registers
 * UltraEasyMenuClientConfig.SPEC as CLIENT config and then runs the shared bootstrap.
 */
package com.ixvebex.ultraeasymenu;

import com.mojang.logging.LogUtils;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

@Mod(UltraEasyMenuMod.MOD_ID)
public class UltraEasyMenuMod{
    /**
     * Reuses the common id, so the annotation and the texture identifiers share one namespace
     * string.
     */
    public static final String MOD_ID = UltraEasyMenuCommon.MOD_ID;
    public static final Logger LOGGER = LogUtils.getLogger();
    public UltraEasyMenuMod(IEventBus modEventBus, ModContainer modContainer) {
        modContainer.registerConfig(ModConfig.Type.CLIENT, UltraEasyMenuClientConfig.SPEC);
        UltraEasyMenuCommon.bootstrap();
    }
}
