package com.gallatix.macabrefix;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClocks;

/**
 * Sets the overworld time through the server's world clock manager.
 */
public final class MacabreClock {

    private MacabreClock() {
    }

    public static void setOverworldTime(final ServerLevel level, final long ticks) {
        // Whichever level is passed, this sets the server's overworld clock. getOrThrow throws if
        // that clock is not registered.
        level.getServer()
                .clockManager()
                .setTotalTicks(level.registryAccess().getOrThrow(WorldClocks.OVERWORLD), ticks);
    }
}
