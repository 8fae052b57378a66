/*
 * On the server, when an entity that MacabreSounds.isBoss accepts dies, plays a death effect at
 * its centre. The effect is a burst of a per-boss particle plus campfire smoke sized to the
 * hitbox, the macabre:monsterroar sound if it is registered, and a victory notice through
 * MacabreDash. The entity type path chooses the particle.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

// On boss death: a burst of the boss's own particle plus smoke, a roar, and a victory packet.
// Morphegor is skipped.
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossDefeat {
    private MacabreBossDefeat() {}

    @SubscribeEvent
    public static void onBossDeath(LivingDeathEvent e) {
        Entity ent = e.getEntity();
        // Client-side deaths and non-bosses are ignored, and the ServerLevel cast below depends on
        // this check.
        if (ent.level().isClientSide() || !MacabreSounds.isBoss(ent)) return;
        Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(ent.getType());
        // An unregistered type gives an empty path, which gets the default particle.
        String path = key == null ? "" : key.getPath();
        if (path.equals("morphegor")) return; // no death burst for Morphegor

        ServerLevel level = (ServerLevel) ent.level();
        double x = ent.getX();
        // The effect is centred at mid-height, and each spread is at least 1 block. Example: a
        // boss 0.6 wide and 1.8 tall gets sx 1.0 and sy 1.0 (0.9 raised to 1).
        double y = ent.getY() + ent.getBbHeight() * 0.5;
        double z = ent.getZ();
        double sx = Math.max(1.0, ent.getBbWidth());
        double sy = Math.max(1.0, ent.getBbHeight() * 0.5);
        // boss-specific particle burst, then smoke
        level.sendParticles(bossParticle(path), x, y, z, 140, sx, sy, sx, 0.25);
        // Smoke uses fewer particles and a slower speed (0.05 against 0.25) than the burst above.
        level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 90, sx, sy, sx, 0.05);

        SoundEvent roar = BuiltInRegistries.SOUND_EVENT.getValue(
            Identifier.fromNamespaceAndPath("macabre", "monsterroar"));
        // Volume 10 widens the hearing range and pitch 0.7 lowers the roar. A null player means no
        // listener is left out.
        if (roar != null) level.playSound(null, ent.blockPosition(),
            roar, SoundSource.HOSTILE, 10f, 0.7f);

        MacabreDash.sendVictory(level, ent.blockPosition());
    }

    private static SimpleParticleType bossParticle(String path) {
        return switch (path) {
            case "baal" -> MacabreModParticleTypes.BAAL_PART.get();
            case "gomoria" -> MacabreModParticleTypes.GOMORIA_PART.get();
            case "valamon" -> MacabreModParticleTypes.VALAMON_PART.get();
            case "gargamaw" -> MacabreModParticleTypes.GARGAMAW_PART.get();
            // morphegor_split gets Morphegor's particle, while morphegor itself returns early
            // above.
            case "morphegor_split" -> MacabreModParticleTypes.MORPHEGOR_PART.get();
            default -> MacabreBlood.drop(); // any other boss: the default blood drop
        };
    }
}
