/*
 * Holds the shared mod id and logger, plus a bootstrap method that logs initialization once,
 * however often it is called.
 */
package com.ixvebex.ultraeasymenu;

import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

public final class UltraEasyMenuCommon {
    public static final String MOD_ID = "ultraeasymenu";
    public static final Logger LOGGER = LogUtils.getLogger();

    private static boolean bootstrapped = false;

    private UltraEasyMenuCommon() {
    }

    public static void bootstrap() {
        // The flag makes repeat calls no-ops, so the log line appears only once.
        if (bootstrapped) {
            return;
        }

        bootstrapped = true;
        LOGGER.info("{} initialized", MOD_ID);
    }
}
