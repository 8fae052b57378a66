package com.gallatix.macabrefix;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;

// Blood particle types, plus a helper that sends a drop spray with some mist.
public final class MacabreBlood {
    private MacabreBlood() {}

    public static SimpleParticleType drop() {
        return MacabreNewContent.SEVER_BLOOD;
    }

    public static SimpleParticleType mist() {
        return MacabreNewContent.BLOOD_MIST;
    }

    public static SimpleParticleType splat() {
        return MacabreNewContent.BLOOD_SPLAT;
    }

    // Drop spray + a little mist at one point, server->clients. Mist is lighter than the drops.
    public static void send(ServerLevel level, double x, double y, double z,
                            int count, double dx, double dy, double dz, double speed) {
        level.sendParticles(drop(), x, y, z, count, dx, dy, dz, speed);
        // Mist gets a quarter of the drop count but never less than one, so count 8 sends 2 mist
        // and count 3 sends 1. Mist also moves at 30% of the drop speed.
        level.sendParticles(mist(), x, y, z, Math.max(1, count / 4), dx, dy, dz, speed * 0.3);
    }
}
