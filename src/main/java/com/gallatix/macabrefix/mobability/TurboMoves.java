/*
 * Builds and registers special attacks for several monster kinds, each stored in MobAbilities
 * under a string key. Every move comes from one of two factories: instant, which has only a start
 * callback and zero duration, or timed, which adds a tick callback that receives the move's age.
 * Start callbacks usually play an animation clip and a sound. Tick callbacks count up to a set
 * age, then fire shots, hit nearby entities, push or apply effects. None of these keys exist until
 * registerAll runs.
 */
package com.gallatix.macabrefix.mobability;

import com.gallatix.macabre.init.MacabreModMobEffects;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreEffects;
import com.gallatix.macabrefix.entity.MacabreAnimMonster;
import com.gallatix.macabrefix.entity.turbo.TurboMob;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.ARGB;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

final class TurboMoves {

    /**
     * Dust options are built once and shared by every move. The first colorFromFloat argument is
     * alpha, followed by red, green and blue, and the second constructor argument is the particle
     * scale.
     */
    private static final DustParticleOptions SAND = new DustParticleOptions(ARGB.colorFromFloat(1f, 0.78f, 0.62f, 0.36f), 1.2f);
    private static final DustParticleOptions BONE = new DustParticleOptions(ARGB.colorFromFloat(1f, 0.88f, 0.84f, 0.72f), 0.9f);
    private static final DustParticleOptions GAZE = new DustParticleOptions(ARGB.colorFromFloat(1f, 0.95f, 0.92f, 0.85f), 1f);

    private TurboMoves() {
    }

    /**
     * Only MacabreAnimMonster instances play the clip; any other mob skips it silently, so the
     * moves still work on plain mobs.
     */
    private static void clip(Mob mob, String name) {
        if (mob instanceof MacabreAnimMonster animated) {
            animated.setAnimation(name);
        }
    }

    /**
     * Mod particle types are resolved here, at call time inside the callbacks, rather than in
     * static fields like SAND, because a DeferredHolder only yields its value once registration
     * has bound it.
     */
    private static ParticleOptions particle(DeferredHolder<ParticleType<?>, SimpleParticleType> holder) {
        return holder.get();
    }

    /**
     * Fixes both booleans to true/false and leaves the tick and final slots null, so an instant
     * move does all its work in start.
     */
    private static MobAbilities.Move instant(double min, double max, int cdMin, int cdMax, MobAbilities.Start start) {
        return new MobAbilities.Move(min, max, true, false, cdMin, cdMax, 0, start, null, null);
    }

    private static MobAbilities.Move timed(double min, double max, int cdMin, int cdMax, int duration,
            MobAbilities.Start start, MobAbilities.Tick tick) {
        // Same fixed booleans as instant, but carries a duration and a tick callback, with the
        // last slot still null.
        return new MobAbilities.Move(min, max, true, false, cdMin, cdMax, duration, start, tick, null);
    }

    /**
     * Shared by both mouthbreather variants. The desert flag picks the trail particle and the
     * effect applied on hit.
     */
    private static MobAbilities.Move spit(boolean desert) {
        return timed(3.0, 14.0, 80, 140, 10, (level, mob, target) -> {
            clip(mob, "spit");
            MobAbilities.sound(mob, SoundEvents.LLAMA_SPIT, 1.2f, 0.6f);
        }, (level, mob, target, age) -> {
            // Ages 0–7 are wind-up that only returns true; at age 8 one shot is fired and the
            // callback returns false.
            if (age < 8) {
                return true;
            }
            ParticleOptions trail = desert ? SAND : particle(MacabreModParticleTypes.SMALLBLOOD_PART);
            MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition(),
                    MobAbilities.aim(mob, target, 0.55, 0.02, 3.0), 0.02, 0.4, 50, trail, (shot, hit) -> {
                        MobAbilities.burst(level, trail, shot.pos, 14, 0.35, 0.05);
                        // Even when the shot hits no entity, the burst still plays at its final
                        // position; damage and effects need a hit.
                        if (hit == null) {
                            return;
                        }
                        MobAbilities.hurt(mob, hit, 4f);
                        if (desert) {
                            MobAbilities.effect(hit, MobEffects.BLINDNESS, 50, 0);
                        } else {
                            MobAbilities.effect(hit, MacabreModMobEffects.HEMORRHAGE, 80, 0);
                        }
                    }));
            return false;
        });
    }

    static void registerAll() {
        MobAbilities.register("mouthbreather", spit(false));
        MobAbilities.register("desertmouthbreather", spit(true));

        // Sparks and the area hit happen once, at age 12. Every entity that around returns within
        // 3.5 of the mob takes damage, nausea and slowness level 1.
        MobAbilities.register("braincrab", timed(0.0, 4.0, 100, 160, 14, (level, mob, target) -> {
            clip(mob, "jolt");
            MobAbilities.sound(mob, SoundEvents.BEACON_DEACTIVATE, 1f, 1.8f);
        }, (level, mob, target, age) -> {
            if (age < 12) {
                return true;
            }
            MobAbilities.burst(level, ParticleTypes.ELECTRIC_SPARK, mob.position().add(0, 0.5, 0), 30, 1.2, 0.2);
            for (LivingEntity nearby : MobAbilities.around(level, mob, mob.position(), 3.5)) {
                MobAbilities.hurt(mob, nearby, 3f);
                MobAbilities.effect(nearby, MobEffects.NAUSEA, 100, 0);
                MobAbilities.effect(nearby, MobEffects.SLOWNESS, 50, 1);
            }
            return false;
        }));

        // Tick always returns true, so within this code the only bound on its length is the
        // duration of 44 passed to timed.
        MobAbilities.register("massiveeye", timed(4.0, 28.0, 120, 200, 44, (level, mob, target) -> {
            clip(mob, "attack");
            MobAbilities.sound(mob, SoundEvents.GUARDIAN_ATTACK, 2f, 0.5f);
        }, (level, mob, target, age) -> {
            // Both ends of the beam sit at mid-height of each bounding box, not at eye level.
            Vec3 eye = mob.position().add(0, mob.getBbHeight() * 0.5, 0);
            Vec3 at = target.position().add(0, target.getBbHeight() * 0.5, 0);
            // Ages 0–15 only telegraph: the gaze line is drawn on ages 0, 3, 6, 9, 12 and 15.
            if (age < 16) {
                if (age % 3 == 0) {
                    MobAbilities.line(level, GAZE, eye, at, 1.4, 1);
                }
                return true;
            }
            MobAbilities.line(level, particle(MacabreModParticleTypes.BLOODYPART), eye, at, 0.9, 1);
            // Age is at least 16 here, so damage can land on ages 18, 24, 30, 36 and 42, and only
            // while the mob can see the target.
            if (age % 6 == 0 && mob.hasLineOfSight(target)) {
                MobAbilities.hurt(mob, target, 4f);
                MobAbilities.effect(target, MobEffects.SLOWNESS, 40, 1);
            }
            return true;
        }));

        MobAbilities.register("flayer", timed(0.0, 7.0, 120, 180, 22, (level, mob, target) -> {
            clip(mob, "exhale");
            MobAbilities.sound(mob, SoundEvents.ENDER_DRAGON_FLAP, 1.2f, 0.6f);
        }, (level, mob, target, age) -> {
            // The gust fires once, at age 14. The cloud appears 1.5 along dir, and the hit area is
            // centred 3.0 along dir with radius 3.5, so entities behind the mob are mostly missed.
            if (age < 14) {
                return true;
            }
            Vec3 dir = MobAbilities.flat(target.position().subtract(mob.position()));
            MobAbilities.burst(level, ParticleTypes.CLOUD, mob.position().add(dir.scale(1.5)), 20, 0.8, 0.15);
            MobAbilities.sound(mob, SoundEvents.BREEZE_WIND_CHARGE_BURST.value(), 1.4f, 0.6f);
            for (LivingEntity e : MobAbilities.around(level, mob, mob.position().add(dir.scale(3.0)), 3.5)) {
                // Push direction comes from each entity's own offset from the mob, scaled by 1.4
                // and lifted by 0.5, so targets scatter outward.
                MobAbilities.push(e, MobAbilities.flat(e.position().subtract(mob.position())).scale(1.4).add(0, 0.5, 0));
                MobAbilities.effect(e, MobEffects.WEAKNESS, 60, 0);
                MobAbilities.effect(e, MobEffects.NAUSEA, 60, 0);
            }
            return false;
        }));

        MobAbilities.register("wanderer", timed(0.0, 3.2, 100, 160, 26, (level, mob, target) -> {
            clip(mob, "flurry");
        }, (level, mob, target, age) -> {
            // Hits can land on ages 3, 9, 15 and 21. Each one needs a squared distance under 12,
            // roughly 3.46 blocks.
            if (age % 6 == 3 && mob.distanceToSqr(target) < 12.0) {
                MobAbilities.hurt(mob, target, 3f);
                MobAbilities.effect(target, MacabreEffects.CORRODED, 60, 0);
                MobAbilities.sound(mob, SoundEvents.PLAYER_ATTACK_SWEEP, 1.0f, 0.7f);
            }
            // Returns false from age 24, two ticks before the duration of 26.
            return age < 24;
        }));

        MobAbilities.register("meetle", instant(4.0, 14.0, 120, 180, (level, mob, target) -> {
            // Only a TurboMob performs the charge; the roar plays for any mob.
            if (mob instanceof TurboMob turboMob) {
                turboMob.charge(target, 40, 0.5f, 9f, MacabreEffects.CORRODED);
            }
            MobAbilities.sound(mob, SoundEvents.RAVAGER_ROAR, 1f, 1.4f);
        }));

        MobAbilities.register("skeletalllump", instant(2.0, 10.0, 120, 180, (level, mob, target) -> {
            clip(mob, "attack");
            MobAbilities.sound(mob, SoundEvents.SKELETON_HURT, 1.2f, 0.5f);
            // Fan of five bones, each aim rotated around the vertical axis.
            for (int side = -2; side <= 2; side++) {
                Vec3 base = MobAbilities.aim(mob, target, 0.7, 0.01, 0.0);
                // Sides −2 to 2 give angles of −0.32 to 0.32 radians. For example, side 1 gives
                // 0.16 rad, about 9.2°.
                double angle = side * 0.16;
                double cos = Math.cos(angle);
                double sin = Math.sin(angle);
                // Rotates the aim's x/z in the horizontal plane and keeps its vertical part
                // unchanged.
                Vec3 v = new Vec3(base.x * cos - base.z * sin, base.y, base.x * sin + base.z * cos);
                MobAbilities.fire(new MobAbilities.Shot(level, mob, mob.getEyePosition().add(0, -0.6, 0), v, 0.01, 0.3, 30, BONE, (shot, hit) -> {
                    MobAbilities.burst(level, BONE, shot.pos, 4, 0.15, 0.03);
                    if (hit != null) {
                        MobAbilities.hurt(mob, hit, 3f);
                    }
                }));
            }
        }));

        // Burrows toward the target, then erupts beneath it.
        MobAbilities.register("meatworm", timed(3.0, 16.0, 160, 240, 24, (level, mob, target) -> {
            // Hides the mob and stops its pathing for the burrow. The burst uses the block beneath
            // the ground found under the mob.
            mob.setInvisible(true);
            mob.getNavigation().stop();
            MobAbilities.burst(level, new BlockParticleOption(ParticleTypes.BLOCK,
                    level.getBlockState(MobAbilities.ground(level, mob.position()).below())), mob.position(), 16, 0.4, 0.1);
        }, (level, mob, target, age) -> {
            // Velocity is zeroed every tick so the hidden mob stays where it is.
            mob.setDeltaMovement(Vec3.ZERO);
            // The trail point moves from mob toward target by age/20, clamped at 1. Age 10 is
            // halfway; from age 20 on it sits at the target.
            Vec3 at = mob.position().lerp(target.position(), Math.min(1.0, age / 20.0));
            level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                    level.getBlockState(MobAbilities.ground(level, at).below())), at.x,
                    MobAbilities.ground(level, at).getY() + 0.1, at.z, 3, 0.25, 0.05, 0.25, 0.05);
            // Ages 0–21 only draw the trail; the eruption happens once, at age 22.
            if (age < 22) {
                return true;
            }
            // The eruption lands at the target's x/z, at the ground height found beneath the
            // target.
            mob.teleportTo(target.getX(), MobAbilities.ground(level, target.position()).getY(), target.getZ());
            mob.setInvisible(false);
            clip(mob, "attack");
            MobAbilities.burst(level, new BlockParticleOption(ParticleTypes.BLOCK,
                    level.getBlockState(MobAbilities.ground(level, target.position()).below())), target.position(), 30, 0.5, 0.2);
            MobAbilities.sound(mob, SoundEvents.ROOTED_DIRT_BREAK, 1.4f, 0.6f);
            MobAbilities.hurt(mob, target, 5f);
            MobAbilities.push(target, target.getDeltaMovement().add(0, 0.6, 0));
            MobAbilities.effect(target, MacabreModMobEffects.HEMORRHAGE, 60, 0);
            return false;
        }));
    }
}
