package com.gallatix.macabrefix;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Shared helpers for boss movesets: who an area attack hurts, launching an entity with respect
 * to knockback resistance, the direction a boss is facing its target, one bleeding damage
 * source, sounds and particle bursts.
 */
public final class BossMoves {
    private BossMoves() {}

    /** A damage source of the mod's {@code bleeding} damage type. */
    public static DamageSource bleeding(LevelAccessor world) {
        // Throws if the bleeding damage type is not in the level's registry.
        return new DamageSource(world.holderOrThrow(
                ResourceKey.create(Registries.DAMAGE_TYPE, Identifier.parse("macabre:bleeding"))));
    }

    /** Entities in a sphere the caster can fairly be blamed for: not itself, not dead, not on its
        side. Predicate is optional — most moves just want "everyone but me". */
    public static List<LivingEntity> victims(LevelAccessor world, Entity caster, Vec3 centre, double radius,
                                             Predicate<Entity> ally) {
        // Squared distances avoid a square root. The box is the cube that encloses the sphere.
        double r2 = radius * radius;
        AABB box = new AABB(centre, centre).inflate(radius);
        // The entity's width is added to r², not to the radius. With radius 4 and width 1, squared
        // distances up to 17 (about 4.12 blocks) pass, so wide entities whose centre lies just
        // outside are still hit.
        return world.getEntitiesOfClass(LivingEntity.class, box, e ->
                e != caster && e.isAlive() && (ally == null || !ally.test(e))
                        && e.distanceToSqr(centre) <= r2 + e.getBbWidth());
    }

    /** Set a velocity, scaling the horizontal part down by knockback resistance — but never the
        vertical part. */
    public static void launch(Entity e, double vx, double vy, double vz) {
        // Resistance 1 gives factor 0, so there is no horizontal push. Values above 1 clamp to 0
        // instead of reversing the push. Entities that are not living move at full velocity.
        double resist = e instanceof LivingEntity le
                ? Math.max(0.0, 1.0 - le.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE))
                : 1.0;
        e.setDeltaMovement(vx * resist, vy, vz * resist);
        e.needsSync = true;
        e.needsSync = true;
    }

    /** Push away from a point: horizontally by {@code horizontal}, and upward by {@code up}. */
    public static void knockAway(Entity e, Vec3 from, double horizontal, double up) {
        // Only the horizontal offset from the source point is kept.
        Vec3 d = e.position().subtract(from).multiply(1, 0, 1);
        // Within 0.01 blocks of the point (squared length below 1e-4) the direction is undefined.
        // The entity is then pushed opposite to its own facing.
        d = d.lengthSqr() < 1.0E-4 ? Vec3.directionFromRotation(0.0F, e.getYRot()).scale(-1) : d.normalize();
        launch(e, d.x * horizontal, up, d.z * horizontal);
    }

    /** Horizontal unit direction from the boss toward the player it is tracking, else toward
        wherever its telegraph last pointed, else along its own facing. */
    public static Vec3 forward(ServerLevel level, Entity caster) {
        // Fallback order: the tracked player, then the last telegraph anchor, then the caster's
        // facing.
        Player p = MacabreTelegraph.target(level, caster);
        Vec3 at = p != null ? p.position() : MacabreTelegraph.lastAnchor(caster);
        Vec3 d = at == null
                ? Vec3.directionFromRotation(0.0F, caster.getYRot())
                : at.subtract(caster.position());
        // The vertical part is dropped before normalising, so the result is always horizontal.
        d = d.multiply(1, 0, 1);
        // A target straight above, straight below or on the caster leaves a near-zero vector, so
        // the caster's facing is used instead.
        return d.lengthSqr() < 1.0E-4
                ? Vec3.directionFromRotation(0.0F, caster.getYRot()).multiply(1, 0, 1).normalize()
                : d.normalize();
    }

    /** Play a hostile sound at a point; a null sound is skipped. */
    public static void sound(ServerLevel level, Vec3 at, SoundEvent sound, float volume, float pitch) {
        // With a null player the sound goes to every nearby player.
        if (sound != null) level.playSound(null, BlockPos.containing(at), sound, SoundSource.HOSTILE, volume, pitch);
    }

    /** A server-emitted particle burst. */
    public static void burst(ServerLevel level, ParticleOptions particle, Vec3 at, int count,
                             double spreadXZ, double spreadY, double speed) {
        // spreadXZ is used for both the x and the z offset.
        level.sendParticles(particle, at.x, at.y, at.z, count, spreadXZ, spreadY, spreadXZ, speed);
    }

    /** One area pulse: damage everyone in range, apply the effect, heal the caster per entity
        hit, and send the visual. Returns how many were hurt (-1 if the caster is gone). */
    public static int pulse(ServerLevel level, Entity caster, int bossId, Vec3 centre, double radius,
                            float damage, float lifesteal, Predicate<Entity> ally, MobEffectInstance effect) {
        // -1 tells "caster gone" apart from 0, which means "nobody hurt".
        if (caster == null || !caster.isAlive()) return -1;
        int hit = 0;
        DamageSource bleed = bleeding(level);
        for (LivingEntity e : victims(level, caster, centre, radius, ally)) {
            // Only damage the victim actually takes is counted. The effect is applied even when
            // the damage is zero or refused, as a fresh instance for each victim.
            if (damage > 0 && e.hurtOrSimulate(bleed, damage)) hit++;
            if (effect != null) e.addEffect(new MobEffectInstance(effect));
        }
        // Heals lifesteal once per entity hurt. For example, 3 hits × 2.0 heals 6 health.
        if (hit > 0 && lifesteal > 0 && caster instanceof LivingEntity le) le.heal(lifesteal * hit);
        // The visual is sent even when nobody was hit.
        MacabreTelegraph.pulse(level, caster, bossId, centre, (float) radius);
        return hit;
    }
}
