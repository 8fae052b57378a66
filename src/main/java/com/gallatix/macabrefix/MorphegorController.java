package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.MorphegorSplitEntity;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.UUIDUtil;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Server-side special attacks for the Morphegor and its split form.
 *
 * Every special is telegraphed first: a marker is placed through
 * MacabreTelegraph and the mob charges for the telegraph's lead time before
 * the move fires. The main form only uses the shock pulse; the split form
 * picks between pulse, leap and grab, and turns berserk at or below 20% health
 * (more attack damage, shorter cooldowns, slow self-damage).
 */
@EventBusSubscriber(modid = "macabre")
public final class MorphegorController {
    private MorphegorController() {}

    // Attack damage modifier applied while the split form is berserk.
    private static final Identifier BERSERK_DMG =
            Identifier.fromNamespaceAndPath("macabre", "b3f5e0a100004a008a000000000000a1");

    /**
     * Pending-move codes stored under mp_pend. A missing key reads as 0, which matches no case in
     * charging, so none of these codes may be 0.
     */
    private static final int PULSE = 1;
    private static final int LEAP = 2;
    private static final int GRAB = 3;
    /**
     * Also the number of mp_hand0, mp_hand1, ... keys. summonHands and dismissHands both loop over
     * this count, so each writes or clears exactly those keys.
     */
    private static final int HANDS = 3;
    /**
     * handleGrab hits on held values 60, 40 and 20, so at 60 ticks the grab lands three hits. A
     * different length changes how many of those values are reached.
     */
    private static final int GRAB_TICKS = 60;

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        // State lives in persistent data and is advanced only on the server side. The ServerLevel
        // casts below depend on this check.
        if (!(event.getEntity() instanceof Mob mob) || mob.level().isClientSide()) return;
        String id = MacabrePredatorPrey.macabrePath(mob);
        // Mobs without a path are not handled here.
        if (id == null) return;
        if (id.equals("morphegor")) {
            mainForm((ServerLevel) mob.level(), mob);
        } else if (id.equals("morphegor_split")) {
            splitForm((ServerLevel) mob.level(), mob);
        }
    }

    // Main form only ever shockwave-pulses.
    private static void mainForm(ServerLevel level, Mob mob) {
        CompoundTag data = mob.getPersistentData();
        // Charging returns first, so the cooldown does not count down during a wind-up. The gap
        // between specials is the lead plus the cooldown.
        if (charging(level, mob, data, false)) return;
        if (tick(data, "mp_cd")) return;
        // With no target, look again in 20 ticks instead of every tick.
        if (MacabreTelegraph.target(level, mob) == null) {
            data.putInt("mp_cd", 20);
            return;
        }
        windUp(level, mob, data, PULSE);
        // Cooldown of 140 to 219 ticks.
        data.putInt("mp_cd", 140 + level.getRandom().nextInt(80));
    }

    private static void splitForm(ServerLevel level, Mob mob) {
        CompoundTag data = mob.getPersistentData();
        // The threshold is on the current max health. For example, with 100 max health the mob is
        // berserk at 20 health or less.
        boolean berserk = mob.getHealth() <= mob.getMaxHealth() * 0.2F;
        // Runs every tick, so healing back above the threshold removes the damage modifier again.
        applyBerserk(mob, berserk);
        data.putBoolean("mp_berserk", berserk);
        // 1 damage every third tick is about 6.7 damage per 20 ticks.
        if (berserk && mob.tickCount % 3 == 0) {
            // Light chip damage while berserk.
            mob.hurtOrSimulate(level.damageSources().magic(), 1.0F);
        }

        // An active grab or leap runs to its end before anything else.
        if (data.getIntOr("mp_grab", 0) > 0) {
            handleGrab(level, mob, data, berserk);
            return;
        }
        // mp_falling keeps the leap in control after the rise counter reaches 0, until the mob
        // lands.
        if (data.getIntOr("mp_leap", 0) > 0 || data.getBooleanOr("mp_falling", false)) {
            handleLeap(level, mob, data, berserk);
            return;
        }
        // In-progress moves return above, so no wind-up starts and no cooldown ticks during a grab
        // or leap.
        if (charging(level, mob, data, berserk)) return;
        if (tick(data, "mp_cd")) return;
        if (MacabreTelegraph.target(level, mob) == null) {
            data.putInt("mp_cd", 20);
            return;
        }
        // Pulse and leap each have a 1 in 4 chance, the grab 2 in 4.
        int pick = level.getRandom().nextInt(4);
        windUp(level, mob, data, pick == 0 ? PULSE : pick == 1 ? LEAP : GRAB);
        int cd = 140 + level.getRandom().nextInt(80);
        // Berserk halves the cooldown to 70 to 109 ticks.
        data.putInt("mp_cd", berserk ? cd / 2 : cd);
    }

    // Marks the telegraph at the target (or the mob itself without one) and
    // starts charging the chosen move.
    private static void windUp(ServerLevel level, Mob mob, CompoundTag data, int pend) {
        Player t = MacabreTelegraph.target(level, mob);
        float radius;
        // Shape 1 for the grab, 0 for pulse and leap. leadFor derives the charge time from shape
        // and radius.
        int shape = pend == GRAB ? 1 : 0;
        if (pend == PULSE) {
            radius = 8.0F;
        } else if (pend == LEAP) {
            radius = 10.0F;
        } else {
            radius = 1.5F;
        }
        int lead = MacabreTelegraph.leadFor(shape, radius);
        // Without a target the marker sits on the mob itself.
        Vec3 at = t != null ? t.position() : mob.position();
        MacabreTelegraph.mark(level, mob, 4, shape, radius, 0.0F, lead, t, at);
        level.playSound(null, mob.getX(), mob.getY(), mob.getZ(),
                SoundEvents.WARDEN_SONIC_CHARGE, SoundSource.HOSTILE, 1.0F, 1.1F);
        data.putInt("mp_pend", pend);
        // mp_charge counts down from the lead. mp_lead keeps the total so charging can work out
        // the elapsed ticks.
        data.putInt("mp_charge", lead);
        data.putInt("mp_lead", lead);
        // -1 when there is no target.
        data.putInt("mp_tgt", t != null ? t.getId() : -1);
        data.putDouble("mp_gx", at.x);
        data.putDouble("mp_gy", at.y);
        data.putDouble("mp_gz", at.z);
    }

    // Returns true while the telegraph holds it in place; on the last charge
    // tick the move fires.
    private static boolean charging(ServerLevel level, Mob mob, CompoundTag data, boolean berserk) {
        int charge = data.getIntOr("mp_charge", 0);
        // No charge means nothing is pending.
        if (charge <= 0) return false;
        int total = data.getIntOr("mp_lead", 0);
        int elapsed = total - charge;
        if (data.getIntOr("mp_pend", 0) == GRAB) {
            // The grab spot follows the target for the first 60% of the
            // wind-up, then stays fixed.
            Player t = level.getEntity(data.getIntOr("mp_tgt", 0)) instanceof Player pl ? pl : null;
            // For example, with a 50-tick lead the spot tracks the target while elapsed is 0 to
            // 29.
            if (t != null && elapsed < total * 0.6F) {
                data.putDouble("mp_gx", t.getX());
                data.putDouble("mp_gy", t.getY());
                data.putDouble("mp_gz", t.getZ());
            }
        }
        // Play the attack animation 20 ticks before the end of the charge, or
        // right away when the whole wind-up is that short.
        if (charge == 20 || (elapsed == 0 && total <= 20)) {
            MacabreAnimEvents.play(mob, mob instanceof MorphegorSplitEntity
                    ? "attack_phase2" : "special_attack_phase1");
        }
        data.putInt("mp_charge", charge - 1);
        // The move fires on the tick the charge goes from 1 to 0. Returning true on that tick
        // still keeps the cooldown from ticking.
        if (charge - 1 > 0) return true;
        switch (data.getIntOr("mp_pend", 0)) {
            case PULSE -> shockPulse(level, mob, berserk);
            case LEAP -> {
                // Start the rise; handleLeap does the fall and the slam.
                data.putInt("mp_leap", 16);
                // Second marker for the landing zone. Its radius of 10 matches the slam's box
                // inflate.
                MacabreTelegraph.mark(level, mob, 4, 1, 10.0F, 0.0F, 40, null, mob.position());
            }
            case GRAB -> startGrab(level, mob, data, berserk,
                    new Vec3(data.getDoubleOr("mp_gx", 0.0),
                            data.getDoubleOr("mp_gy", 0.0),
                            data.getDoubleOr("mp_gz", 0.0)));
        }
        return true;
    }

    private static void shockPulse(ServerLevel level, Mob mob, boolean berserk) {
        mob.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
        float damage = berserk ? 7.0F : 5.0F;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                mob.getBoundingBox().inflate(8.0))) {
            if (e == mob) continue;
            Vec3 dir = e.position().subtract(mob.position());
            // A target on the mob's exact position gets a fixed upward direction instead of a
            // normalized near-zero vector. Its horizontal push is then zero.
            dir = dir.lengthSqr() < 1.0E-4 ? new Vec3(0, 1, 0) : dir.normalize();
            e.setDeltaMovement(dir.x * 1.5, 0.65, dir.z * 1.5);
            // Marks the new motion to be sent to clients.
            e.needsSync = true;
            e.hurtOrSimulate(level.damageSources().mobAttack(mob), damage);
            // Amplifiers are zero-based, so this is Slowness V.
            e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 50, 4));
            e.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 50, 2));
            e.addEffect(new MobEffectInstance(MobEffects.MINING_FATIGUE, 50, 2));
        }
        level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                mob.getX(), mob.getY() + 1.0, mob.getZ(), 60, 4.0, 0.4, 4.0, 0.2);
    }

    // Rises for the remaining mp_leap ticks, then falls and slams on landing.
    private static void handleLeap(ServerLevel level, Mob mob, CompoundTag data, boolean berserk) {
        int rising = data.getIntOr("mp_leap", 0);
        if (rising > 0) {
            mob.setDeltaMovement(0.0, 1.2, 0.0);
            mob.needsSync = true;
            // Cleared on every rising tick so fall distance only builds up during the fall.
            mob.fallDistance = 0.0;
            data.putInt("mp_leap", rising - 1);
            // Set on the last rising tick so the next tick goes to the landing check.
            if (rising - 1 <= 0) data.putBoolean("mp_falling", true);
            return;
        }
        // Slam on the first ground or vertical contact while falling.
        if (mob.onGround() || mob.verticalCollision) {
            slam(level, mob, berserk);
            data.putBoolean("mp_falling", false);
        }
    }

    private static void slam(ServerLevel level, Mob mob, boolean berserk) {
        float damage = berserk ? 18.0F : 12.0F;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                mob.getBoundingBox().inflate(10.0))) {
            if (e == mob) continue;
            Vec3 dir = e.position().subtract(mob.position());
            dir = dir.lengthSqr() < 1.0E-4 ? new Vec3(0, 1, 0) : dir.normalize();
            e.setDeltaMovement(dir.x * 2.0, 0.9, dir.z * 2.0);
            e.needsSync = true;
            e.hurtOrSimulate(level.damageSources().mobAttack(mob), damage);
            e.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 3));
        }
        level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                mob.getX(), mob.getY() + 0.3, mob.getZ(), 140, 5.0, 0.3, 5.0, 0.35);
        level.playSound(null, mob.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.HOSTILE, 1.4F, 0.6F);
    }

    // Grabs the nearest player within 24 blocks, but only if they are still
    // within 2 blocks of the marked spot.
    private static void startGrab(ServerLevel level, Mob mob, CompoundTag data,
            boolean berserk, Vec3 spot) {
        // The victim is looked up again at firing time as the nearest player within 24 blocks.
        Player t = level.getNearestPlayer(mob, 24.0);
        // Spectators and creative players get no effect at all: no fizzle, and no grab state is
        // set.
        if (t == null || t.isSpectator() || t.isCreative()) return;
        // 4.0 is 2 blocks squared.
        if (t.position().distanceToSqr(spot) > 4.0) {
            // Dodged: the grab fizzles at the marked spot.
            level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                    spot.x, spot.y + 0.2, spot.z, 60, 0.8, 0.3, 0.8, 0.15);
            level.playSound(null, BlockPos.containing(spot),
                    SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.HOSTILE, 1.0F, 0.8F);
            return;
        }
        // Stored as a UUID so handleGrab can find the player again on later ticks.
        data.store("mp_grab_t", UUIDUtil.CODEC, t.getUUID());
        // A non-zero mp_grab sends splitForm into handleGrab from the next tick on.
        data.putInt("mp_grab", GRAB_TICKS);
        // Reaching hands spawn around the target.
        summonHands(level, data, t);
        mob.swing(InteractionHand.MAIN_HAND, SwingAnimation.DEFAULT, false);
        level.playSound(null, t.blockPosition(), SoundEvents.WARDEN_ATTACK_IMPACT,
                SoundSource.HOSTILE, 1.2F, 0.6F);
    }

    private static void summonHands(ServerLevel level, CompoundTag data, Player target) {
        for (int i = 0; i < HANDS; i++) {
            // Hands are spaced a third of a turn apart, with up to 0.4 radians of jitter, at 0.9
            // blocks from the target.
            double a = Math.PI * 2 * i / HANDS
                    + level.getRandom().nextDouble() * 0.4;
            double x = target.getX() + Math.cos(a) * 0.9;
            double z = target.getZ() + Math.sin(a) * 0.9;
            Entity hand = MacabreModEntities.REACHING_HAND.get().spawn(level,
                    BlockPos.containing(x, target.getY() + 0.1, z),
                    EntitySpawnReason.MOB_SUMMONED);
            // A failed spawn leaves that slot's key unset, and dismissHands skips it.
            if (hand != null) {
                hand.setDeltaMovement(0, 0, 0);
                data.store("mp_hand" + i, UUIDUtil.CODEC, hand.getUUID());
            }
        }
        level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                target.getX(), target.getY() + 0.2, target.getZ(), 80, 0.8, 0.3, 0.8, 0.15);
    }

    private static void dismissHands(ServerLevel level, CompoundTag data) {
        for (int i = 0; i < HANDS; i++) {
            String key = "mp_hand" + i;
            // Absent slots are skipped.
            if (data.read(key, UUIDUtil.CODEC).isEmpty()) continue;
            Entity hand = level.getEntity(data.read(key, UUIDUtil.CODEC).orElse(null));
            if (hand != null && hand.isAlive()) hand.discard();
            // The key is removed even if the hand is already gone, so no UUID is left behind.
            data.remove(key);
        }
    }

    // The grab holds the target in place and damages it three times; it ends
    // early once the target is gone or more than 20 blocks away.
    private static void handleGrab(ServerLevel level, Mob mob, CompoundTag data, boolean berserk) {
        int held = data.getIntOr("mp_grab", 0);
        Player t = data.read("mp_grab_t", UUIDUtil.CODEC).isPresent()
                ? level.getPlayerByUUID(data.read("mp_grab_t", UUIDUtil.CODEC).orElse(null)) : null;
        // 400 is 20 blocks squared.
        if (t == null || !t.isAlive() || t.isSpectator() || t.isCreative()
                || mob.distanceToSqr(t) > 400.0) {
            data.putInt("mp_grab", 0);
            dismissHands(level, data);
            return;
        }
        // Only downward motion is kept, so the target can fall but not move sideways or rise.
        t.setDeltaMovement(0.0, t.getDeltaMovement().y < 0 ? t.getDeltaMovement().y : 0.0, 0.0);
        t.needsSync = true;
        // A short, hidden Slowness XI reapplied every tick. It lapses within 6 ticks after the
        // grab ends.
        t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 6, 10, false, false));
        if (held == 60 || held == 40 || held == 20) {
            t.hurtOrSimulate(level.damageSources().mobAttack(mob), berserk ? 6.0F : 4.0F);
        }
        level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                t.getX(), t.getY() + 1.0, t.getZ(), 15, 0.4, 0.6, 0.4, 0.1);
        data.putInt("mp_grab", held - 1);
        // The last held tick removes the hands.
        if (held - 1 <= 0) dismissHands(level, data);
    }

    // Adds +50% attack damage while berserk and removes it otherwise.
    private static void applyBerserk(Mob mob, boolean berserk) {
        AttributeInstance attr = mob.getAttribute(Attributes.ATTACK_DAMAGE);
        if (attr == null) return;
        // The check keeps the same modifier id from being added twice.
        boolean has = attr.getModifier(BERSERK_DMG) != null;
        if (berserk && !has) {
            // ADD_MULTIPLIED_TOTAL with 0.5 scales the final value by 1.5, so 10 becomes 15. Being
            // transient, it is not saved with the mob.
            attr.addTransientModifier(new AttributeModifier(BERSERK_DMG, 0.5,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (!berserk && has) {
            attr.removeModifier(BERSERK_DMG);
        }
    }

    // Counts a cooldown down; returns true while it was still running.
    private static boolean tick(CompoundTag data, String key) {
        // A missing key reads as 0, meaning no cooldown.
        int t = data.getIntOr(key, 0);
        if (t > 0) {
            data.putInt(key, t - 1);
            return true;
        }
        return false;
    }
}
