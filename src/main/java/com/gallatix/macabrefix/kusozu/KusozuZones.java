/*
 * Keeps one shared, capped list of timed ground zones and runs them from every level's post-tick.
 * add and bloodPool append a zone stamped with the level's dimension, an absolute expiry game time
 * and the owner's entity id. onTick walks the list for the level being ticked: it drops expired
 * zones, draws each live zone's particles through look every tick, and calls hurt on entities
 * inside only on game times divisible by ten. floor lowers a point onto the ground, which
 * bloodPool does before adding its pool.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.MacabreBlood;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * The fetus's lingering ground zones — blood, rot, maggots and cinders.
 * One list, one tick, damage every tenth.
 */
@EventBusSubscriber(modid = "macabre")
public final class KusozuZones {

    enum Kind { BLOOD, ROT, MAGGOTS, CINDER }

    /**
     * until is an absolute game time, not a duration, and owner is an entity id, with -1 meaning
     * no owner.
     */
    private record Zone(ResourceKey<Level> dim,
                        Vec3 at, float radius, long until, Kind kind, int owner) {
    }

    /**
     * Shared by all dimensions; a zone is only removed by a tick of its own dimension.
     */
    private static final List<Zone> ZONES = new ArrayList<>();

    private KusozuZones() {
    }

    /** A blood pool settled onto the ground where it landed. */
    static void bloodPool(ServerLevel level, Entity owner, Vec3 at) {
        // A blood pool has radius 1.7 and lasts 100 ticks.
        add(level, owner, floor(level, at), 1.7f, 100, Kind.BLOOD);
    }

    /**
     * Adds a zone lasting the given number of ticks; at most 64 are kept
     * at once. The owner is never hurt by its own zone.
     */
    static void add(ServerLevel level, Entity owner, Vec3 at,
                    float radius, int ticks, Kind kind) {
        // Once 64 zones are live, new ones are dropped without replacing any older zone.
        if (ZONES.size() >= 64) return;
        ZONES.add(new Zone(level.dimension(), at, radius,
                level.getGameTime() + ticks, kind,
                owner == null ? -1 : owner.getId()));
    }

    @SubscribeEvent
    public static void onTick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level) || ZONES.isEmpty()) return;
        long now = level.getGameTime();
        Iterator<Zone> it = ZONES.iterator();
        while (it.hasNext()) {
            Zone z = it.next();
            // Zones of another dimension are left untouched for that level's own tick.
            if (z.dim() != level.dimension()) continue;
            // Expiry is checked before drawing: a zone added at time T for 100 ticks has until
            // T+100, so its last active tick is T+99.
            if (now >= z.until()) {
                it.remove();
                continue;
            }
            look(level, z, now);
            // Harm lands only on multiples of ten in game time, so the first hit can come up to
            // nine ticks after placement.
            if (now % 10 != 0) continue;

            // The box is the radius wide and 1.2 tall each way, and the filter then uses squared
            // 3D distance with a margin of 1: for radius 1.7 the limit is 2.89 + 1 = 3.89, so
            // about 1.97 blocks. The owner, dead entities and any fetus are never hit.
            for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                    new AABB(z.at(), z.at()).inflate(z.radius(), 1.2, z.radius()),
                    e -> e.getId() != z.owner() && e.isAlive()
                            && !(e instanceof KusozuFetusEntity)
                            && e.position().distanceToSqr(z.at())
                            <= z.radius() * z.radius() + 1.0f)) {
                hurt(level, z, e);
            }
        }
    }

    /** The harm each kind does to an entity standing in it. */
    private static void hurt(ServerLevel level, Zone z, LivingEntity e) {
        // If the owner can no longer be found as a living entity, the damage source falls back to
        // magic.
        Entity owner = level.getEntity(z.owner());
        DamageSource src = owner instanceof LivingEntity o
                ? level.damageSources().mobAttack(o) : level.damageSources().magic();
        switch (z.kind()) {
            case BLOOD -> {
                // Blood deals no direct damage here and instead passes 60 ticks of hemorrhage on
                // to KusozuAbilities, along with brief slowness.
                KusozuAbilities.hemorrhage(e, 3 * 20);
                e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1));
            }
            case ROT -> {
                e.hurtOrSimulate(src, 1.5f);
                e.addEffect(new MobEffectInstance(MobEffects.HUNGER, 60, 1));
                e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1));
            }
            case MAGGOTS -> {
                e.hurtOrSimulate(src, 2.0f);
                e.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 100, 0));
            }
            case CINDER -> e.igniteForSeconds(3f);
            default -> {
            }
        }
    }

    /** Each kind's own particles. */
    private static void look(ServerLevel level, Zone z, long now) {
        Vec3 c = z.at();
        double r = z.radius();
        switch (z.kind()) {
            case BLOOD -> {
                // Each kind throttles its particles by game time: every third tick for blood and
                // cinders, every second for rot and maggots.
                if (now % 3 == 0) MacabreBlood.send(level, c.x, c.y + 0.05, c.z, 3, r * 0.45, 0.02, r * 0.45, 0.01);
            }
            case ROT -> {
                if (now % 2 == 0) level.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR,
                        c.x, c.y + 0.3, c.z, 3, r * 0.5, 0.2, r * 0.5, 0);
            }
            case MAGGOTS -> {
                if (now % 2 == 0) level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK,
                        Blocks.BONE_BLOCK.defaultBlockState()),
                        c.x, c.y + 0.1, c.z, 4, r * 0.45, 0.05, r * 0.45, 0.05);
            }
            case CINDER -> {
                if (now % 3 == 0) {
                    level.sendParticles(ParticleTypes.SMALL_FLAME,
                            c.x, c.y + 0.1, c.z, 2, r * 0.4, 0.02, r * 0.4, 0.01);
                    level.sendParticles(ParticleTypes.ASH,
                            c.x, c.y + 0.3, c.z, 3, r * 0.5, 0.2, r * 0.5, 0.01);
                }
            }
            default -> {
            }
        }
    }

    /**
     * Settle the point onto the ground under it, dropping at most six
     * blocks, so a zone does not float in the air.
     */
    static Vec3 floor(ServerLevel level, Vec3 at) {
        BlockPos.MutableBlockPos p = BlockPos.containing(at).mutable();
        for (int i = 0; i < 6; i++) {
            // Stops as soon as the block below has a collision shape, and moves down at most six
            // times, so a point over a deeper drop still ends in the air.
            if (!level.getBlockState(p.below()).getCollisionShape(level, p.below()).isEmpty()) break;
            p.move(0, -1, 0);
        }
        // The height snaps to the whole block y, while x and z keep their fractional values.
        return new Vec3(at.x, p.getY(), at.z);
    }
}
