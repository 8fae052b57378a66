/*
 * A thrown projectile whose Kind chooses its impact: ROT and BONE inflict status effects on the
 * living entity they hit, and all kinds except SAC deal damage, while a SAC globule deals none.
 * When it lands, BLOOD makes a blood-pool zone with blood particles, SAC releases miasma, and the
 * other kinds burst into item particles. throwFrom sets the kind, damage, owner, look and velocity
 * before spawning it, usually with a velocity from lob. Every landing plays a sound and discards
 * the globule.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.MacabreBlood;

import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Projectile thrown by the Kusozu. Its {@link Kind} decides the on-hit effects and what happens
 * where it lands: blood leaves a pool zone, a sac releases miasma, the rest just burst into particles.
 */
public class KusozuGlob extends ThrowableItemProjectile {
    /** Velocity that carries a glob from {@code from} to {@code at} in roughly {@code ticks} ticks. */
    static Vec3 lob(Vec3 from, Vec3 at, int ticks) {
        // Divides the displacement evenly over the ticks and adds 0.015 times ticks of upward
        // speed, half of the 0.03 gravity per tick, to offset the drop over the flight, ignoring
        // drag. From (0,0,0) to (10,0,0) in 20 ticks the result is (0.5, 0.3, 0).
        Vec3 d = at.subtract(from);
        return new Vec3(d.x / ticks, d.y / ticks + 0.015D * ticks, d.z / ticks);
    }

    public enum Kind { BLOOD, ROT, SHARD, BONE, SAC }

    /**
     * ROT with 4 damage applies until throwFrom or a save load overrides them.
     */
    private Kind kind = Kind.ROT;
    private float damage = 4.0F;

    public KusozuGlob(EntityType<? extends KusozuGlob> type, Level level) {
        super(type, level);
    }

    static KusozuGlob throwFrom(LivingEntity thrower, Kind kind, ItemStack look, float damage, Vec3 velocity) {
        KusozuGlob g = new KusozuGlob(MacabreKusozu.GLOB, thrower.level());
        // The owner is set before spawning, so onHitEntity can ignore the thrower and the damage
        // source can credit it.
        g.setOwner(thrower);
        g.kind = kind;
        g.damage = damage;
        g.setItem(look);
        // Starts a quarter block below the thrower's eyes at the thrower's horizontal position.
        g.setPos(thrower.getX(), thrower.getEyeY() - 0.25D, thrower.getZ());
        g.setDeltaMovement(velocity);
        thrower.level().addFreshEntity(g);
        return g;
    }

    @Override
    protected Item getDefaultItem() {
        return Items.ROTTEN_FLESH;
    }

    @Override
    public void tick() {
        super.tick();
        // Client-side trail, drawn on every second tick using the item the globule carries.
        if (level().isClientSide() && tickCount % 2 == 0) {
            level().addParticle(new ItemParticleOption(ParticleTypes.ITEM, getItem().getItem()), getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        Entity e = hit.getEntity();
        // SAC globules do no direct damage; their whole effect comes from the miasma in onHit.
        if (e == getOwner() || !(e instanceof LivingEntity victim) || kind == Kind.SAC) return;
        if (!(victim.level() instanceof ServerLevel server)) return;
        // A thrown damage source with this globule as the direct cause and the owner as the
        // attacker.
        victim.hurtServer(server, damageSources().thrown(this, getOwner()), damage);
        switch (kind) {
            case ROT -> { victim.addEffect(new MobEffectInstance(MobEffects.HUNGER, 120, 1)); victim.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0)); }
            case BONE -> victim.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 1));
            default -> {}
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        // super.onHit dispatches to onHitEntity for entity hits, so that damage is dealt before
        // the landing effects below.
        super.onHit(hit);
        // Stops a globule that has already been removed from triggering its landing effects again.
        if (!(level() instanceof ServerLevel level) || isRemoved()) return;
        Vec3 at = hit.getLocation();
        switch (kind) {
            case BLOOD -> {
                KusozuZones.bloodPool(level, getOwner(), at);
                MacabreBlood.send(level, at.x, at.y + 0.2D, at.z, 18, 0.3D, 0.1D, 0.3D, 0.15D);
            }
            case SAC -> KusozuItems.miasmaAt(level, getOwner() instanceof LivingEntity o ? o : null, at);
            default -> level.sendParticles(new ItemParticleOption(ParticleTypes.ITEM, getItem().getItem()), at.x, at.y, at.z, 10, 0.15D, 0.15D, 0.15D, 0.08D);
        }
        // Hard kinds, BONE and SHARD, sound like bone; the rest squelch. Pitch varies randomly
        // between 0.6 and 0.9.
        level.playSound(null, at.x, at.y, at.z,
                kind == Kind.BONE || kind == Kind.SHARD ? SoundEvents.SKELETON_HURT : SoundEvents.SLIME_SQUISH,
                SoundSource.HOSTILE, 0.8F, 0.6F + random.nextFloat() * 0.3F);
        // Discarded after the first impact, so each globule lands once.
        discard();
    }

    @Override
    protected double getDefaultGravity() {
        // Must stay at 0.03, matching the 0.015 lift factor in lob, or lobbed globules fall short
        // or overshoot.
        return 0.03D;
    }

    @Override
    public void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("Kind", kind.name());
        tag.putFloat("Damage", damage);
    }

    @Override
    public void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        // A missing or unknown Kind name falls back to ROT.
        try { kind = Kind.valueOf(tag.getStringOr("Kind", "")); } catch (IllegalArgumentException ignored) { kind = Kind.ROT; }
        // A save without a Damage entry loads as 0, not the field's initial 4.
        damage = tag.getFloatOr("Damage", 0.0F);
    }
}
