/*
 * Builds and runs nine boss moves for one mob, chosen by numeric id through create. Each move is a
 * Move subclass: begin spawns its props and reads the target, step is called repeatedly with the
 * inherited counter t and returns true once the move is over, and end removes what it spawned.
 * Damage hooks let a move react while it runs: objectHurt and objectDied for the objects it
 * spawns, and bossHurt for hits on the boss himself. The static helpers brain, nerve and
 * fleshBurst are shared by all moves. Each move keeps its state in its own fields.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreEffects;
import com.gallatix.macabrefix.MacabreTelegraph;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;

/**
 * Morphegor's fracture moves (ids 19-27).
 */
final class MorphegorFracture {
    /**
     * Packed RGB colours. Each move passes one to its Move constructor, and nerve takes one as the
     * colour of its line.
     */
    static final int FLESH = 0xF3A9A2;
    static final int PINK = 0xFF6FA0;
    static final int MIND = 0xB58CFF;

    /**
     * Only static members and nested classes are used, so no instance is ever made.
     */
    private MorphegorFracture() {
    }

    /**
     * Builds the move for the given id (19-27), or null for any other id.
     */
    static Move create(int which, Mob boss) {
        // Each call builds a new instance, so per-move fields such as learned or lost start fresh
        // every time a move is used.
        return switch (which) {
            case 19 -> new FalseMemory(boss);
            case 20 -> new StolenInstinct(boss);
            case 21 -> new IntrusiveThought(boss);
            case 22 -> new ThoughtBeforeFlesh(boss);
            case 23 -> new TwoWounds(boss);
            case 24 -> new Gestation(boss);
            case 25 -> new CerebralMolt(boss);
            case 26 -> new Schism(boss);
            case 27 -> new NoCentre(boss);
            default -> null;
        };
    }

    // === helpers =======================================================

    static GargamawGluttony.Offering brain(Move m, Vec3 at, float scale, float hp) {
        // Wraps an Offering that shows the brain item at the given scale. The hp argument is
        // passed through unchanged: moves give 9999 to growths that stay up under damage and small
        // values such as 10 or 18 to ones meant to be broken.
        return new GargamawGluttony.Offering(m, at, MacabreModItems.BRAIN.get(), scale, hp);
    }

    /** Thin coloured line effect from a to b. */
    static void nerve(Move m, Vec3 a, Vec3 b, int col) {
        // The end point b is passed as three floats, so only a carries full precision; col sets
        // the line's colour.
        m.fx(24, 4, a, (float) b.x, (float) b.y, (float) b.z, 0.12f, -1, 0, col);
    }

    /** Flesh explosion: ring, blood and particles, then damage and knockback to everyone within r. */
    static void fleshBurst(Move m, Vec3 at, double r, float dmg) {
        // The radius r drives both the ring size and the spread of the blood and particles: with r
        // = 4.5 both spread 1.8 horizontally.
        m.ring(at, (float) r, 0.9f, 12);
        MacabreBlood.send(m.level, at.x, at.y + 1.0, at.z, 30, r * 0.4, 0.4, r * 0.4, 0.2);
        m.level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(), at.x, at.y + 1.0, at.z, 24,
                r * 0.4, 0.6, r * 0.4, 0.05);
        m.sound(SoundEvents.SLIME_SQUISH, at, 2.5f, 0.4f);
        // Knockback is the horizontal direction from the burst centre to the victim, scaled by 0.7
        // and given a 0.4 lift, so victims are pushed outward and slightly up.
        for (LivingEntity e : m.victims(at, r))
            m.hit(e, dmg, PartMoves.flat(e.position().subtract(at)).scale(0.7).add(0, 0.4, 0));
    }

    /**
     * Bursts flesh around him, splits two ghost halves off above the spot
     * and leaves a brain growth there, then jumps away from the target. If
     * the growth survives until the halves have closed back together, the
     * spot bursts again.
     */
    static final class FalseMemory extends Move {
        /**
         * Ticks until the halves meet and the second burst fires; it is also the duration passed
         * to the telegraph.
         */
        static final int ASSEMBLE = 40;
        ProphetPartEntity left, right;
        GargamawGluttony.Offering growth;
        Vec3 at;

        FalseMemory(Mob b) {
            super(b, PINK);
        }

        @Override
        public void begin() {
            // The spot is captured before the teleport, so the halves, the growth and both bursts
            // stay where he stood rather than following him.
            this.at = this.boss.position();
            MorphegorFracture.fleshBurst(this, this.at, 4.5, 10);
            // Both halves start at the same point 2.4 above the spot; step then pushes them apart
            // along their yaw axis and draws them back in.
            this.left = PartMoves.part(this, "morph_left", this.at.add(0, 2.4, 0), this.boss.getYRot(),
                    1.2f).ghost(.45f, 0xFFB0C0);
            this.right = PartMoves.part(this, "morph_right", this.at.add(0, 2.4, 0),
                    this.boss.getYRot(), 1.2f).ghost(.45f, 0xFFB0C0);
            // The growth has 10 hit points, so a few hits destroy it before the halves close.
            this.growth = MorphegorFracture.brain(this, this.at.add(0, 2.0, 0), .9f, 10);
            Player tg = target();
            if (tg != null) {
                // Moves 6 units further along the line from the target through the spot, putting
                // the spot between him and the target.
                Vec3 away = ground(this.at.add(PartMoves.flat(this.at.subtract(tg.position())).scale(6)));
                this.boss.teleportTo(away.x, away.y, away.z);
            }
            // The 4.5 and ASSEMBLE arguments match the radius of the bursts and the tick of the
            // second one.
            MacabreTelegraph.mark(this.level, this.boss, 4, 1, 4.5f, 0, ASSEMBLE, null, this.at);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // Only the sound plays here; the halves are removed in step once it sees that the
            // growth is no longer alive.
            sound(SoundEvents.GLASS_BREAK, o.position(), 2, .5f);
        }

        @Override
        public boolean step() {
            // Eased progress u from 0 to 1 over ASSEMBLE ticks. Each half sits 2.5 × (1 − u) from
            // the centre, so they begin 2.5 to either side and meet when u reaches 1.
            float u = PartMoves.ease(this.t / (float) ASSEMBLE);
            // Both halves are offset along the axis taken from the left half's yaw, with opposite
            // signs, so they always stay mirrored across the spot.
            Vec3 side = new Vec3(Math.cos(Math.toRadians(this.left.getYRot())), 0,
                    Math.sin(Math.toRadians(this.left.getYRot())));
            PartMoves.place(this.left, this.at.add(0, 2.4, 0).add(side.scale(2.5 * (1 - u))), this.left.getYRot());
            PartMoves.place(this.right, this.at.add(0, 2.4, 0).add(side.scale(-2.5 * (1 - u))), this.right.getYRot());
            // This check runs before the ASSEMBLE check, so destroying the growth on the last tick
            // still prevents the second burst.
            if (!this.growth.alive()) {
                // Growth destroyed: the halves go with it.
                this.left.discard();
                this.right.discard();
                return true;
            }
            // Bobs the growth up and down by 0.2 around its rest height of 2.0 above the spot.
            this.growth.move(this.at.add(0, 2.0 + Math.sin(this.t * 0.3) * 0.2, 0));
            if (this.t == ASSEMBLE) {
                MorphegorFracture.fleshBurst(this, this.at, 4.5, 10);
                return true;
            }
            return false;
        }

        @Override
        public void end() {
            // A null growth is skipped, since end can run when the growth was never set.
            PartMoves.drop(this.left, this.right);
            if (this.growth != null)
                this.growth.remove();
        }
    }

    /**
     * Grows an eye; the first kind of damage he takes (melee, projectile or
     * other) is learned. For a while afterwards that kind is reduced
     * (projectiles fully) and every other kind hurts him more.
     */
    static final class StolenInstinct extends Move {
        /**
         * LEARN is how long he waits for a first hit; HOLD is how long the learned resistance
         * lasts, counted from the tick of that hit.
         */
        static final int LEARN = 80, HOLD = 160;
        GargamawGluttony.Offering eye;
        /**
         * learned is −1 until a hit is learned, then 0 melee, 1 projectile or 2 other; at records
         * the tick of the hit.
         */
        int learned = -1, at;

        StolenInstinct(Mob b) {
            super(b, MIND);
        }

        @Override
        public void begin() {
            // The eye has 9999 hit points, and objectHurt answers false for every object of this
            // move.
            this.eye = new GargamawGluttony.Offering(this, chest(), MacabreModItems.EYE.get(), 1.4f, 9999);
            sound(SoundEvents.ENDER_EYE_DEATH, chest(), 3, .4f);
        }

        /**
         * Sorts a hit into three kinds. A projectile as the direct entity is 1. A living attacker
         * that is also the direct entity, such as a sword swing, is 0. Anything else, such as lava
         * with no attacker or an indirect source, is 2.
         */
        static int kind(DamageSource s) {
            if (s.getDirectEntity() instanceof Projectile)
                return 1;
            return s.getEntity() instanceof LivingEntity && s.getDirectEntity() == s.getEntity() ? 0 : 2;
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            return false;
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            int k = kind(src);
            // The first hit only sets the learned kind and passes at full damage; the message
            // array is indexed by that kind, 0 to 2.
            if (this.learned < 0) {
                this.learned = k;
                this.at = this.t;
                String[] what = { "clamps his sides round the wound", "grows a catching membrane",
                        "swells with unstable tissue" };
                sound(SoundEvents.ILLUSIONER_MIRROR_MOVE, chest(), 3, .5f);
                this.level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(), chest().x, chest().y,
                        chest().z, 40, 1, 1, 1, 0.05);
                if (src.getEntity() instanceof Player p)
                    p.sendOverlayMessage(Component.literal("Morphegor " + what[k] + ".")
                            .withStyle(ChatFormatting.LIGHT_PURPLE));
                return amount;
            }
            // Once learned, the same kind is cut to 20%, or to 0 for projectiles, and every other
            // kind is multiplied by 1.6. With melee learned, a 10-damage sword hit deals 2 and a
            // 10-damage arrow deals 16.
            if (k == this.learned)
                return amount * (k == 1 ? 0 : 0.2f);
            return amount * 1.6f;
        }

        @Override
        public boolean step() {
            // Keeps the eye 0.6 in front of his chest in the horizontal facing direction.
            if (this.eye.alive())
                this.eye.move(chest().add(PartMoves.flat(this.boss.getLookAngle()).scale(0.6)));
            // Every 6 ticks, after learning, an aura shows the learned kind: END_ROD sparks for
            // projectiles, flesh particles otherwise.
            if (this.learned >= 0 && this.t % 6 == 0)
                this.level.sendParticles(
                        this.learned == 1 ? ParticleTypes.END_ROD
                                : MacabreModParticleTypes.MORPHEGOR_PART.get(),
                        this.boss.getX(), this.boss.getY() + this.boss.getBbHeight() * 0.5, this.boss.getZ(), 6,
                        this.boss.getBbWidth(), this.boss.getBbHeight() * 0.4, this.boss.getBbWidth(), 0.01);
            // With no hit the move ends at tick 80; after a hit it lasts HOLD ticks more, so a hit
            // at tick 79 keeps it running until tick 239.
            return this.learned < 0 ? this.t >= LEARN : this.t - this.at >= HOLD;
        }

        @Override
        public void end() {
            if (this.eye != null)
                this.eye.remove();
        }
    }

    /**
     * A brain grows over the target's head, slower while they move and
     * faster when they hit him. Near full a root appears that can be
     * destroyed to hurt him; at full the target is hit and nauseated.
     */
    static final class IntrusiveThought extends Move {
        /**
         * The value of grow at which the growth is full and the target is struck.
         */
        static final float FULL = 120f;
        GargamawGluttony.Offering growth;
        ProphetObjectEntity root;
        Player tg;
        /**
         * Fill counter: +1 each tick, −0.5 on ticks the target moves, +18 for each hit the target
         * lands on him. It can only go below zero when set to the sentinel in objectDied.
         */
        float grow;
        Vec3 last;

        IntrusiveThought(Mob b) {
            super(b, MIND);
        }

        @Override
        public void begin() {
            this.tg = target();
            // Without a target the growth stays null, so step ends on its first call.
            if (this.tg != null)
                this.growth = MorphegorFracture.brain(this, this.tg.position().add(0, 3, 0), .8f, 9999);
            sound(SoundEvents.WARDEN_NEARBY_CLOSER, chest(), 3, .6f);
        }

        @Override
        public float bossHurt(DamageSource src, float amount) {
            // Only hits from the tracked target speed the growth, by 15% of FULL, which is 18
            // points.
            if (src.getEntity() == this.tg)
                this.grow += FULL * 0.15f;
            return amount;
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // Only the root accepts damage; the brain growth ignores it.
            return o == this.root;
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            if (o == this.root) {
                Vec3 a = this.tg.position().add(0, 1, 0), b = chest();
                // The effect links the target's body to his chest, showing the severed root
                // feeding back into him.
                fx(21, 10, a, (float) b.x, (float) b.y, (float) b.z, 1.2f, -1,
                        0);
                // Costs him 8% of his maximum health as magic damage.
                this.boss.hurtOrSimulate(this.boss.damageSources().magic(),
                        this.boss.getMaxHealth() * 0.08f);
                MacabreBlood.send(this.level, b.x, b.y, b.z, 40, 0.6, 0.6, 0.6, 0.3);
                sound(SoundEvents.EVOKER_FANGS_ATTACK, b, 3, .5f);
                // Sets grow to a sentinel far below anything reachable by normal growth; step sees
                // it below −1000 and ends without the final hit.
                this.grow = -9999;
            }
        }

        @Override
        public boolean step() {
            // Ends early if the target is gone, no growth was made, or the root was destroyed.
            if (this.tg == null || !this.tg.isAlive() || this.growth == null || this.grow < -1000)
                return true;
            Vec3 head = this.tg.position().add(0, this.tg.getBbHeight() + 1.2, 0);
            this.growth.move(head);
            // A target that moves more than 0.1 blocks since the last tick has this tick's gain
            // halved. Standing still fills in 120 ticks; moving every tick fills in 240.
            if (this.last != null && this.tg.position().distanceToSqr(this.last) > 0.01)
                this.grow -= 0.5f;
            this.last = this.tg.position();
            this.grow += 1f;
            float u = Mth.clamp(this.grow / FULL, 0, 1);
            // Orbit radius goes from 3.5 at empty to 1.0 at full.
            double r = 3.5 - 2.5 * u; // orbit tightens as the growth fills
            for (int k = 0; k < 10; k++) {
                // Ten particles 36 degrees apart turn 0.05 radians per tick. The sin(2a) term
                // makes their height wave up and down twice per circle.
                double a = k * Math.PI / 5 + this.t * 0.05;
                this.level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(),
                        this.tg.getX() + Math.cos(a) * r, this.tg.getY() + 1 + Math.sin(a * 2) * 0.4,
                        this.tg.getZ() + Math.sin(a) * r, 1, 0, 0, 0, 0);
            }
            // The root appears once the fill passes 82%, which is a grow above 98.4. It has 8 hit
            // points and appears only once.
            if (u > 0.82f && this.root == null) {
                this.root = object("garg_hand_l", head.add(0, .8, 0), 0.01f, .8f, .8f, 8);
                this.root.look(0, -1);
                sound(SoundEvents.SCULK_SHRIEKER_SHRIEK, head, 2, 1.4f);
            }
            // The root is kept 0.4 above the growth each tick while it lives.
            if (this.root != null && this.root.isAlive())
                this.root.snapTo(head.x, head.y + 0.4, head.z);
            // At full: 16 damage with a slight upward push and 100 ticks of nausea, then the move
            // ends.
            if (u >= 1) {
                hit(this.tg, 16f, new Vec3(0, 0.3, 0));
                effect(this.tg, MobEffects.NAUSEA, 100, 0);
                sound(SoundEvents.EVOKER_FANGS_ATTACK, this.tg.position(), 3, .4f);
                return true;
            }
            // Timeout after 400 ticks; a target that never stops moving still fills by tick 240.
            return this.t > 400;
        }

        @Override
        public void end() {
            if (this.growth != null)
                this.growth.remove();
            if (this.root != null)
                this.root.discard();
        }
    }

    /**
     * Four attacks, each signalled by a nerve towards the planned limb.
     * Hitting the junction during the signal diverts the attack to a
     * different limb.
     */
    static final class ThoughtBeforeFlesh extends Move {
        /**
         * Four attack cycles of 34 ticks each. The first 20 ticks of each cycle are the signal
         * window, and the attack fires at tick 20 of the cycle.
         */
        static final int ATTACKS = 4, EVERY = 34, SIGNAL = 20;
        static final String[] NAME = { "claw", "kick", "arch" };
        ProphetObjectEntity junction;
        Player tg;
        /**
         * planned and diverted hold 0 claw, 1 kick or 2 arch; diverted is −1 until the junction is
         * hit in the current cycle.
         */
        int planned, diverted = -1;

        ThoughtBeforeFlesh(Mob b) {
            super(b, PINK);
        }

        @Override
        public void begin() {
            this.tg = target();
            // The junction has 9999 hit points and only serves as a hit target; objectHurt never
            // lets it take damage.
            this.junction = object("garg_hand_l", chest(), 0.01f, .9f, .9f, 9999);
            this.junction.look(0, -1);
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // Diverts only during the signal window and only once per cycle. Adding 1 or 2 modulo
            // 3 always picks a different limb: a planned arch (2) becomes claw (0) or kick (1).
            int u = this.t % EVERY;
            if (u < SIGNAL && this.diverted < 0) {
                this.diverted = (this.planned + 1 + this.boss.getRandom().nextInt(2)) % 3;
                sound(SoundEvents.NOTE_BLOCK_BIT.value(), o.position(), 2, .5f);
                this.level.sendParticles(ParticleTypes.ELECTRIC_SPARK, o.getX(), o.getY(), o.getZ(), 20, .4, .4, .4, 0.2);
            }
            return false;
        }

        @Override
        public boolean step() {
            if (this.tg == null || !this.tg.isAlive())
                return true;
            // Navigation is stopped every tick, so he stays in place for the whole sequence.
            this.boss.getNavigation().stop();
            this.junction.snapTo(chest().x, chest().y, chest().z);
            // i is the cycle index and u the tick within the cycle; at t = 136, i reaches 4 and
            // the move ends.
            int i = this.t / EVERY, u = this.t % EVERY;
            if (i >= ATTACKS)
                return true;
            // Each new cycle picks a limb at random, clears any diversion and turns him to face
            // the target.
            if (u == 0) {
                this.planned = this.boss.getRandom().nextInt(3);
                this.diverted = -1;
                face(this.tg.position());
            }
            Vec3 c = chest(), fwd = PartMoves.flat(this.boss.getLookAngle());
            // side is fwd turned 90 degrees in the horizontal plane, used to place the claw to one
            // side.
            Vec3 side = new Vec3(-fwd.z, 0, fwd.x);
            // Where the signal points: claw ahead and to the side, kick behind at knee height,
            // arch 1.8 above the chest.
            Vec3 limb = switch (this.planned) {
                case 0 -> c.add(fwd.scale(1.6)).add(side.scale(1.2));
                case 1 -> this.boss.position().add(fwd.scale(-1.2)).add(0, 0.5, 0);
                default -> c.add(0, 1.8, 0);
            };
            if (u < SIGNAL) {
                // A spark travels from chest to limb during the signal, halfway there at u = 10.
                Vec3 p = c.lerp(limb, u / (double) SIGNAL);
                MorphegorFracture.nerve(this, c, limb, PINK);
                this.level.sendParticles(ParticleTypes.END_ROD, p.x, p.y,
                        p.z, 2, 0.05, 0.05, 0.05, 0.0);
            }
            if (u == SIGNAL) {
                // A diversion recorded during the signal replaces the planned limb.
                int what = this.diverted >= 0 ? this.diverted : this.planned;
                switch (what) {
                    // Claw bursts 3 blocks ahead, kick bursts 3 blocks behind, and arch strikes
                    // everyone within 5 with an upward push.
                    case 0 ->
                        MorphegorFracture.fleshBurst(this, this.boss.position().add(fwd.scale(3)), 3, 11);
                    case 1 ->
                        MorphegorFracture.fleshBurst(this, this.boss.position().add(fwd.scale(-3)), 3, 11);
                    default -> {
                        ring(this.boss.position(), 5f, 1f, 14);
                        for (LivingEntity e : victims(this.boss.position(), 5))
                            hit(e, 9f, new Vec3(0, 1, 0));
                    }
                }
                // Pitch rises with the limb index: 0.5, 0.7 or 0.9.
                sound(SoundEvents.ZOMBIE_ATTACK_IRON_DOOR, this.boss.position(), 2, .5f + what * .2f);
            }
            return false;
        }

        @Override
        public void end() {
            if (this.junction != null)
                this.junction.discard();
        }
    }

    /**
     * He splits into two halves circling him, with two nerve strands
     * between them that cut whoever they cross. Hitting a nerve while the
     * strands flare snaps the halves back together and hurts him.
     */
    static final class TwoWounds extends Move {
        /**
         * LIFE caps the move at 180 ticks; the strands flare for the first 8 ticks of every
         * 30-tick FLARE period.
         */
        static final int LIFE = 180, FLARE = 30;
        ProphetPartEntity left, right;
        /**
         * Invisible hit targets kept at the two strand midpoints, so hitting a nerve means hitting
         * one of these.
         */
        final ProphetObjectEntity[] nerve = new ProphetObjectEntity[2];
        Player tg;
        double ang;
        boolean snapped;
        int snapAt;

        TwoWounds(Mob b) {
            super(b, FLESH);
        }

        @Override
        public void begin() {
            this.tg = target();
            // His own body is concealed while the halves act for him; end reverses this.
            conceal(true);
            this.left = PartMoves.part(this, "morph_left", this.boss.position(),
                    this.boss.getYRot(), 1.4f);
            this.right = PartMoves.part(this, "morph_right", this.boss.position(),
                    this.boss.getYRot(), 1.4f);
            // Both nerve targets have 9999 hit points and never take damage, since objectHurt
            // always answers false.
            for (int k = 0; k < 2; k++)
                this.nerve[k] = object("garg_hand_l", this.boss.position(), 0.01f, .8f, .8f, 9999);
            sound(SoundEvents.SLIME_DEATH, chest(), 3, .3f);
        }

        boolean flaring() {
            // True on ticks 0–7, 30–37, 60–67 and so on.
            return this.t % FLARE < 8;
        }

        @Override
        public boolean objectHurt(ProphetObjectEntity o, DamageSource src, float amount) {
            // Only the first hit during a flare counts: it records the tick and costs him 5% of
            // his maximum health.
            if (flaring() && !this.snapped) {
                this.snapped = true;
                this.snapAt = this.t;
                this.boss.hurtOrSimulate(this.boss.damageSources().magic(),
                        this.boss.getMaxHealth() * 0.05f);
                sound(SoundEvents.RAVAGER_HURT, o.position(), 3, .6f);
            }
            return false;
        }

        @Override
        public boolean step() {
            if (this.tg == null || !this.tg.isAlive())
                return true;
            this.boss.getNavigation().stop();
            // At 0.035 radians per tick the pair makes about one full turn, 2π / 0.035 ≈ 180
            // ticks, over the move's life.
            this.ang += 0.035;
            // Spread out up to 5 blocks; once snapped, close back in.
            double spread = this.snapped ? Math.max(0, 5 - (this.t - this.snapAt) * 0.4)
                    : Math.min(5, this.t * 0.15);
            Vec3 c = this.boss.position();
            Vec3 dir = new Vec3(Math.cos(this.ang), 0, Math.sin(this.ang));
            // The halves sit opposite each other across his position, each spread away from the
            // centre.
            Vec3 l = c.add(dir.scale(spread)), r = c.subtract(dir.scale(spread));
            // Each half faces the centre, turned 90 degrees to one side or the other so the halves
            // mirror each other.
            PartMoves.place(this.left, l.add(0, 2.8, 0), PartMoves.yawTo(l, c) - 90);
            PartMoves.place(this.right, r.add(0, 2.8, 0), PartMoves.yawTo(r, c) + 90);
            // Once snapped, the strands no longer draw or deal damage.
            if (this.snapped) {
                // Done once the halves have met.
                return spread <= 0;
            }
            for (int k = 0; k < 2; k++) {
                double h = k == 0 ? 2.1 : 0.4; // upper / lower strand
                Vec3 a = l.add(0, h, 0), b = r.add(0, h, 0);
                Vec3 mid = a.lerp(b, 0.5);
                MorphegorFracture.nerve(this, a, b, flaring() ? 0xFFFFFF : PINK);
                this.nerve[k].snapTo(mid.x, mid.y - 0.4, mid.z);
                Vec3 seg = b.subtract(a);
                // Only entities within spread + 1 of the midpoint can reach the strand.
                for (LivingEntity e : victims(mid, spread + 1)) {
                    double y = e.getY() + (k == 0 ? e.getEyeHeight() : 0.2); // eye height, feet
                    Vec3 p = new Vec3(e.getX(), y, e.getZ());
                    // s is where the checked point projects onto the strand, clamped to its ends.
                    // With a = (−5, h, 0), b = (5, h, 0) and a victim at x = 2, 0.5 off the line,
                    // s = 0.7 and the distance is 0.5, which is a hit.
                    double s = Mth.clamp(p.subtract(a).dot(seg) / seg.lengthSqr(), 0, 1);
                    // Crouch under the upper strand, jump over the lower one.
                    boolean ducked = k == 0 && e.isCrouching();
                    boolean jumped = k == 1 && !e.onGround();
                    // The invulnerability check stops repeat hits from the strands on the same
                    // entity until its invulnerability window ends.
                    if (p.distanceTo(a.add(seg.scale(s))) < 0.7 && !ducked && !jumped
                            && e.getInvulnerableTime() == 0)
                        hit(e, 8f, seg.normalize().scale(0.5));
                }
            }
            // Without a snap the move runs to LIFE.
            return this.t >= LIFE;
        }

        @Override
        public void end() {
            // End always restores visibility and removes both nerves, whether the move ended by
            // snap, timeout or losing the target.
            conceal(false);
            PartMoves.drop(this.left, this.right);
            for (ProphetObjectEntity n : this.nerve)
                if (n != null)
                    n.discard();
        }
    }

    /**
     * Four sacs around him. A destroyed sac sprays acid away from its
     * killer, corroding whoever stands on that line, him included. Sacs
     * still alive at hatch time become a Split or a Limp.
     */
    static final class Gestation extends Move {
        /**
         * Tick at which surviving sacs hatch.
         */
        static final int HATCH = 140;
        final List<ProphetObjectEntity> sac = new ArrayList<>();

        Gestation(Mob b) {
            super(b, FLESH);
        }

        @Override
        public void begin() {
            for (int i = 0; i < 4; i++) {
                // One sac per quarter circle, 5 blocks out, each turned by up to 1 extra radian so
                // their placement varies.
                double a = i * Math.PI / 2 + this.boss.getRandom().nextDouble();
                Vec3 at = ground(this.boss.position().add(Math.cos(a) * 5, 0, Math.sin(a) * 5));
                // Each sac has 10 hit points.
                ProphetObjectEntity s = object("morph_whole", at, 0.3f, 1.1f, 1.6f, 10);
                s.look(0.55f, 0xFFC0C8);
                this.sac.add(s);
            }
            sound(SoundEvents.RAVAGER_HURT, chest(), 3, .3f);
            MacabreBlood.send(this.level, chest().x, chest().y, chest().z, 40, 0.6, 0.6, 0.6, 0.3);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // Without an attacking entity there is no direction to spray, so nothing happens.
            if (src.getEntity() == null)
                return;
            // The spray points from the killer through the sac and beyond.
            Vec3 away = PartMoves.flat(o.position().subtract(src.getEntity().position()));
            // Acid line, wider towards the far end.
            for (int k = 1; k <= 8; k++) {
                Vec3 p = o.position().add(away.scale(k)).add(0, .6, 0);
                this.level.sendParticles(MacabreModParticleTypes.ACIDPARTICLE.get(), p.x, p.y, p.z, 4,
                        0.3 + k * 0.1, 0.3, 0.3 + k * 0.1, 0.02);
            }
            Vec3 toBoss = PartMoves.flat(this.boss.position().subtract(o.position()));
            // He is hurt when he stands within about 37 degrees of the spray direction (cos > 0.8)
            // and within 9 blocks: 5% of his maximum health plus level-2 corrosion.
            if (toBoss.dot(away) > 0.8 && this.boss.distanceTo(o) < 9) {
                this.boss.hurtOrSimulate(this.boss.damageSources().magic(),
                        this.boss.getMaxHealth() * 0.05f);
                effect(this.boss, MacabreEffects.CORRODED, 100, 1);
            }
            // Others within 8 blocks in the same cone get level-1 corrosion for 100 ticks.
            for (LivingEntity e : victims(o.position(), 8))
                if (PartMoves.flat(e.position().subtract(o.position())).dot(away) > 0.8)
                    effect(e, MacabreEffects.CORRODED, 100, 0);
            sound(SoundEvents.SLIME_DEATH, o.position(), 2, .6f);
        }

        @Override
        public boolean step() {
            for (ProphetObjectEntity s : this.sac) {
                if (!s.isAlive())
                    continue;
                // Pulses the sac between 0.22 and 0.38 scale; the entity id shifts the phase so
                // the sacs pulse out of step.
                s.setPartScale(0.3f + 0.08f * Mth.sin(this.t * 0.3f + s.getId()));
                if (this.t % 8 == 0)
                    this.level.sendParticles(ParticleTypes.BUBBLE_POP, s.getX(), s.getY() + 1, s.getZ(), 2,
                            0.3, 0.4, 0.3, 0);
            }
            // At hatch time each living sac is swapped for a Split or a Limp on an even coin flip.
            if (this.t == HATCH) {
                for (ProphetObjectEntity s : this.sac) {
                    if (!s.isAlive())
                        continue;
                    EntityType<?> type = (this.boss.getRandom().nextBoolean() ? MacabreModEntities.SPLIT
                            : MacabreModEntities.LIMP).get();
                    // If create returns null no mob spawns, but the sac still bursts and is
                    // removed.
                    Mob m = (Mob) type.create(this.level, EntitySpawnReason.MOB_SUMMONED);
                    if (m != null) {
                        m.snapTo(s.getX(), s.getY(), s.getZ(),
                                this.boss.getRandom().nextFloat() * 360, 0);
                        m.finalizeSpawn(this.level, this.level.getCurrentDifficultyAt(m.blockPosition()),
                                EntitySpawnReason.MOB_SUMMONED, null);
                        this.level.addFreshEntity(m);
                    }
                    MacabreBlood.send(this.level, s.getX(), s.getY() + 1, s.getZ(), 30, 0.4, 0.4, 0.4, 0.2);
                    s.discard();
                }
                sound(SoundEvents.ZOMBIE_VILLAGER_CURE, chest(), 2, .4f);
                return true;
            }
            // Ends early once every sac is destroyed.
            return this.sac.stream().noneMatch(LivingEntity::isAlive);
        }

        @Override
        public void end() {
            // Every sac is discarded whether or not it was destroyed or hatched.
            for (ProphetObjectEntity s : this.sac)
                s.discard();
        }
    }

    /**
     * His brain crawls towards a husk away from the target; if it gets
     * there he moves into the husk and heals. Destroying the brain hurts
     * and exposes him.
     */
    static final class CerebralMolt extends Move {
        /**
         * Timeout if the brain neither dies nor reaches the husk.
         */
        static final int LIFE = 260;
        GargamawGluttony.Offering mind;
        ProphetPartEntity husk;
        Vec3 huskAt;
        Player tg;

        CerebralMolt(Mob b) {
            super(b, MIND);
        }

        @Override
        public void begin() {
            this.tg = target();
            // The husk lies away from the target, or behind him without one.
            Vec3 away = this.tg != null
                    ? PartMoves.flat(this.boss.position().subtract(this.tg.position()))
                    : PartMoves.flat(this.boss.getLookAngle()).scale(-1);
            // The husk is placed 14 units out and grounded.
            this.huskAt = ground(this.boss.position().add(away.scale(14)));
            this.husk = PartMoves.part(this, "morph_whole", this.huskAt.add(0, 2, 0), 0, 1)
                    .ghost(.6f, 0x8A6A70);
            this.husk.turn(70, 0);
            // The brain has 30 hit points.
            this.mind = MorphegorFracture.brain(this, chest(), 1.6f, 30);
            sound(SoundEvents.SLIME_SQUISH, chest(), 3, .3f);
            MacabreBlood.send(this.level, chest().x, chest().y, chest().z, 40, 0.6, 0.6, 0.6, 0.3);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            // Destroying the brain costs 10% of his maximum health and exposes him for 100 ticks;
            // step then sees the brain is dead and ends.
            this.boss.hurtOrSimulate(this.boss.damageSources().magic(),
                    this.boss.getMaxHealth() * 0.10f);
            expose(100, 1.6f);
            MacabreBlood.send(this.level, o.getX(), o.getY(), o.getZ(), 50, 0.5, 0.5, 0.5, 0.3);
            sound(SoundEvents.GENERIC_EXPLODE.value(), o.position(), 2, 1.3f);
        }

        @Override
        public boolean step() {
            if (!this.mind.alive())
                return true; // brain destroyed
            Vec3 p = this.mind.pos(), to = this.huskAt.subtract(p);
            // Arrival is within 1.2 blocks horizontally: he moves to the husk and heals 10% of his
            // maximum health.
            if (to.horizontalDistance() < 1.2) {
                this.boss.teleportTo(this.huskAt.x, this.huskAt.y, this.huskAt.z);
                this.boss.heal(this.boss.getMaxHealth() * 0.10f);
                sound(SoundEvents.ZOMBIE_VILLAGER_CONVERTED, this.huskAt, 3, .5f);
                return true;
            }
            // Crawls 0.09 blocks per tick along the ground, so covering about 14 blocks takes
            // roughly 140–155 ticks, well inside LIFE.
            this.mind.move(ground(p.add(to.normalize().scale(0.09))));
            if (this.t % 3 == 0)
                MacabreBlood.send(this.level, p.x, p.y + 0.1, p.z, 1, 0.1, 0, 0.1,
                        0); // blood trail
            // Every 22 ticks, while the target is within 7 blocks, he steps towards them and
            // bursts around himself.
            if (this.tg != null && this.tg.isAlive() && this.t % 22 == 0
                    && this.boss.distanceTo(this.tg) < 7) {
                // Lashes out when the target comes close.
                this.boss.getNavigation().moveTo(this.tg, 0.8);
                MorphegorFracture.fleshBurst(this, this.boss.position(), 3.2, 7);
            }
            return this.t >= LIFE;
        }

        @Override
        public void end() {
            if (this.mind != null)
                this.mind.remove();
            // The husk is dropped on every ending: arrival, brain death or timeout.
            PartMoves.drop(this.husk);
        }
    }

    /**
     * Three lunge-and-recoil feints with delayed bursts, then two marks on
     * either side of the target. Standing between them when they fire
     * exposes and holds him; otherwise both marks burst.
     */
    static final class Schism extends Move {
        /**
         * Three 30-tick feints fill ticks 0–89. The marks appear at tick 96 and fire at FINAL,
         * tick 114.
         */
        static final int FEINTS = 3, EVERY = 30, FINAL = 114;
        Player tg;
        Vec3 lockL, lockR;

        Schism(Mob b) {
            super(b, PINK);
        }

        @Override
        public void begin() {
            this.tg = target();
        }

        @Override
        public boolean step() {
            if (this.tg == null || !this.tg.isAlive())
                return true;
            int i = this.t / EVERY, u = this.t % EVERY;
            Vec3 to = PartMoves.flat(this.tg.position().subtract(this.boss.position()));
            if (this.t < FEINTS * EVERY) {
                // Alternates each feint, changing only the pitch of the lunge sound.
                boolean leftSide = i % 2 == 0;
                if (u == 0) {
                    // Lunges at the target at tick 0 of the feint and recoils at tick 6; needsSync
                    // sends the new velocity to clients.
                    this.boss.setDeltaMovement(to.scale(0.9).add(0, .15, 0));
                    this.boss.needsSync = true;
                    sound(SoundEvents.ZOMBIE_ATTACK_WOODEN_DOOR, this.boss.position(), 2,
                            leftSide ? .6f : 1.1f);
                }
                if (u == 6) {
                    // Recoil from the lunge.
                    this.boss.setDeltaMovement(to.scale(-0.6));
                    this.boss.needsSync = true;
                    this.level.sendParticles(MacabreModParticleTypes.MORPHEGOR_PART.get(), this.boss.getX(),
                            this.boss.getY() + 2, this.boss.getZ(), 14, .6, 1, .6, 0.05);
                }
                // Burst delays per feint: 12, then 12 + 7 = 19, then 12 + (14 mod 9) = 17 ticks.
                int late = 12 + (i * 7) % 9; // burst delay varies per feint
                if (u == late)
                    MorphegorFracture.fleshBurst(this, this.boss.position().add(to.scale(2.5)), 3.2, 10);
                return false;
            }
            // side is perpendicular to the line towards the target, so the marks flank the target.
            Vec3 side = new Vec3(-to.z, 0, to.x);
            // At tick 96 the two spots are fixed 3.5 to each side, 7 apart, with telegraphs
            // lasting the 18 ticks until they fire.
            if (this.t == FINAL - 18) {
                // Mark a spot on each side of the target.
                this.lockL = this.tg.position().add(side.scale(3.5));
                this.lockR = this.tg.position().add(side.scale(-3.5));
                MacabreTelegraph.mark(this.level, this.boss, 4, 1, 2.6f, 0, 18, null, ground(this.lockL));
                MacabreTelegraph.mark(this.level, this.boss, 4, 1, 2.6f, 0, 18, null, ground(this.lockR));
            }
            if (this.t == FINAL && this.lockL != null) {
                Vec3 mid = this.lockL.lerp(this.lockR, 0.5);
                // The midpoint is where the target stood at tick 96. Still being within 2.4 of it
                // exposes him for 80 ticks and holds him for 60; otherwise both marks burst.
                if (this.tg.position().distanceTo(mid) < 2.4) {
                    sound(SoundEvents.ANVIL_LAND, this.boss.position(), 3, .4f);
                    MacabreBlood.send(this.level, this.boss.getX(), this.boss.getY() + 2, this.boss.getZ(), 60, .8, 1.2,
                            .8, 0.3);
                    expose(80, 1.7f);
                    ProphetMoves.hold(this.boss, 60);
                } else {
                    MorphegorFracture.fleshBurst(this, this.lockL, 2.6, 12);
                    MorphegorFracture.fleshBurst(this, this.lockR, 2.6, 12);
                }
                return true;
            }
            // Ends at FINAL whichever outcome happens there.
            return this.t > FINAL;
        }
    }

    /**
     * Four brain lobes: sight, coordination, regeneration and pain. Each
     * lobe lost changes how he hunts the target.
     */
    static final class NoCentre extends Move {
        /**
         * Timeout for the move.
         */
        static final int LIFE = 320;
        static final String[] LOBE = { "sight", "coordination", "regeneration", "pain" };
        /**
         * Lobe i matches LOBE[i]; the index is stored in each body's tag so objectDied can map a
         * death back to it.
         */
        final GargamawGluttony.Offering[] lobe = new GargamawGluttony.Offering[4];
        final boolean[] lost = new boolean[4];
        Player tg;
        Vec3 heard;
        /**
         * Knockback resistance before the move, restored in end.
         */
        double kbBase;

        NoCentre(Mob b) {
            super(b, MIND);
        }

        @Override
        public void begin() {
            this.tg = target();
            AttributeInstance kr = this.boss.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
            // A missing attribute records 0.
            this.kbBase = kr != null ? kr.getBaseValue() : 0;
            for (int i = 0; i < 4; i++) {
                // Each lobe has 18 hit points.
                this.lobe[i] = MorphegorFracture.brain(this, chest(), 0.9f, 18);
                this.lobe[i].body.tag = i;
            }
            sound(SoundEvents.SLIME_SQUISH, chest(), 3, .4f);
        }

        @Override
        public void objectDied(ProphetObjectEntity o, DamageSource src) {
            this.lost[o.tag] = true;
            MacabreBlood.send(this.level, o.getX(), o.getY(), o.getZ(), 30, 0.4, 0.4, 0.4, 0.25);
            sound(SoundEvents.GLASS_BREAK, o.position(), 2, .6f);
            if (src.getEntity() instanceof Player p)
                p.sendOverlayMessage(Component.literal("Morphegor loses his " + LOBE[o.tag] + ".")
                        .withStyle(ChatFormatting.LIGHT_PURPLE));
            // Losing pain makes him immune to knockback for the rest of the move.
            if (o.tag == 3)
                this.boss.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1);
        }

        @Override
        public boolean step() {
            if (this.tg == null || !this.tg.isAlive())
                return true;
            Vec3 c = chest();
            // Lobes stack at heights −1.35, −0.45, 0.45 and 1.35 around the chest, 0.9 in front of
            // him.
            for (int i = 0; i < 4; i++)
                if (this.lobe[i].alive())
                    this.lobe[i].move(c.add(0, (i - 1.5) * 0.9, 0).add(PartMoves.flat(this.boss.getLookAngle()).scale(0.9)));
            // Regeneration lobe intact: one heart per second.
            if (!this.lost[2] && this.t % 20 == 0)
                this.boss.heal(2);
            // Without sight he only tracks the target while it moves or swings.
            if (this.lost[0]) {
                // A horizontal speed above about 0.063 blocks per tick, or a swing, reveals the
                // target. Otherwise heard keeps the last revealed spot.
                if (this.tg.getDeltaMovement().horizontalDistanceSqr() > 0.004 || this.tg.isSwinging())
                    this.heard = this.tg.position();
            } else
                this.heard = this.tg.position();
            // Every 30 ticks he lunges towards heard. Without coordination the direction gets up
            // to ±0.5 of random error on each axis but the lunge is faster, 1.4 instead of 1.0.
            if (this.t % 30 == 0 && this.heard != null) {
                Vec3 dir = PartMoves.flat(this.heard.subtract(this.boss.position()));
                if (this.lost[1])
                    dir = new Vec3(dir.x + (this.boss.getRandom().nextDouble() - 0.5), 0,
                            dir.z + (this.boss.getRandom().nextDouble() - 0.5)).normalize();
                this.boss.setDeltaMovement(dir.scale(this.lost[1] ? 1.4 : 1.0).add(0, .2, 0));
                this.boss.needsSync = true;
                sound(SoundEvents.RAVAGER_ATTACK, this.boss.position(), 2, .6f);
            }
            // Ten ticks after each lunge he bursts 2 blocks towards heard.
            if (this.t % 30 == 10 && this.heard != null) {
                MorphegorFracture.fleshBurst(this,
                        this.boss.position().add(PartMoves.flat(this.heard.subtract(this.boss.position())).scale(2)),
                        3.2, 10);
                // Without pain he leaves himself exposed after each burst.
                if (this.lost[3])
                    expose(24, 1.5f);
            }
            // Ends at LIFE, or once all four lobes are lost after tick 60.
            return this.t >= LIFE || (this.lost[0] && this.lost[1] && this.lost[2] && this.lost[3] && this.t > 60);
        }

        @Override
        public void end() {
            // Lobes are removed and knockback resistance restored on every ending, which undoes
            // the pain-lobe change.
            for (GargamawGluttony.Offering o : this.lobe)
                if (o != null)
                    o.remove();
            AttributeInstance kr = this.boss.getAttribute(Attributes.KNOCKBACK_RESISTANCE);
            if (kr != null)
                kr.setBaseValue(this.kbBase);
        }
    }
}
