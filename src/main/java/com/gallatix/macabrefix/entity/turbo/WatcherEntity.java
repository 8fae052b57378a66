/*
 * A TurboMob that freezes and stares at its player target and, after that player has looked back
 * at it for long enough, launches a Corroded charge with a roar. The server tick counts
 * consecutive ticks of eye contact in `seen`, enforces a cooldown between charges, and mirrors
 * whether it is staring into the synced STARING flag, which clients use to pick the stare clip.
 */
package com.gallatix.macabrefix.entity.turbo;

import com.gallatix.macabrefix.MacabreEffects;
import com.geckolib.animation.state.AnimationTest;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Stares at its player target; once looked at long enough, charges with a Corroded hit. */
public class WatcherEntity extends TurboMob {
    public static final EntityDataAccessor<Boolean> STARING =
            SynchedEntityData.defineId(WatcherEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Ticks left before another charge may start; set to 120 when a charge begins and counted down
     * every server tick.
     */
    private int cooldown;
    /**
     * Consecutive ticks the target has looked at it; a single tick of looking away resets it to 0.
     */
    private int seen;

    public WatcherEntity(EntityType<? extends WatcherEntity> type, Level level) {
        super(type, level);
        this.xpReward = 10;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(STARING, false);
    }

    private boolean lookedAtBy(Player p) {
        Vec3 eye = p.getEyePosition();
        // Aims at 80% of the body height. A dot product above 0.95 means the player is looking
        // within about 18 degrees of that point, and line of sight must also be clear.
        Vec3 to = new Vec3(this.getX(), this.getY() + this.getBbHeight() * 0.8, this.getZ()).subtract(eye);
        return p.getViewVector(1.0f).dot(to.normalize()) > 0.95 && p.hasLineOfSight(this);
    }

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) return;
        if (this.cooldown > 0) this.cooldown--;
        LivingEntity t = this.getTarget();
        boolean stare = false;
        // Distances are compared squared; staring only happens between 3.5 and 32 blocks and never
        // while a dash is running.
        if (t instanceof Player p && p.isAlive() && !this.charging() && this.distanceToSqr(p) < 32 * 32 && this.distanceToSqr(p) > 3.5 * 3.5) {
            this.seen = lookedAtBy(p) ? this.seen + 1 : 0;
            if (this.seen >= 6 && this.cooldown == 0) {
                // The dash runs 70 ticks at 0.6 blocks per tick, deals 10 damage and applies the
                // Corroded effect.
                this.charge(p, 70, 0.6f, 10.0f, MacabreEffects.CORRODED);
                this.cooldown = 120;
                this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WARDEN_ROAR, SoundSource.HOSTILE, 1.4f, 1.4f);
            } else {
                stare = true;
                this.getNavigation().stop();
                this.getLookControl().setLookAt(p, 30, 30);
            }
        }
        // The flag is written only when it changes. It is false whenever the conditions fail,
        // including on the tick a charge begins.
        if (this.entityData.get(STARING) != stare) this.entityData.set(STARING, stare);
    }

    @Override
    protected String loopClip(AnimationTest<?> state) {
        // The fixed "charge" clip takes priority over staring, so the spec's charge clip is not
        // consulted here.
        if (this.charging()) return "charge";
        if (this.entityData.get(STARING)) return "stare";
        return state.isMoving() ? "walk" : "idle";
    }
}
