/*
 * Defines five scripted boss attacks, each a Move subclass built by slot number in create. begin
 * sets up the attack and step advances it, returning true once the attack is over. Every step
 * compares the inherited t against fixed thresholds to time its phases. Collapse, Entropy and
 * HeatDeath test zones with max(|dx|, |dz|) around a centre, so their areas are squares, not
 * circles. Sets of entity ids keep an entity from being handled twice, and RuinRain owns the block
 * display entities it spawns and discards any that are left in end.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabrefix.BossMoves;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.ProblemReporter;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.TagValueInput;
import net.minecraft.world.level.storage.TagValueOutput;
import net.minecraft.world.phys.Vec3;

final class BaalMoves
{
    private BaalMoves() {}

    static final int RED = 0xFF2E44;
    static final int EMBER = 0xFF7A3D;
    static final int ROT = 0xC0102C;

    /**
     * Maps slots 8 to 12 to a new attack bound to the given boss; any other slot yields null, so
     * callers must check the result.
     */
    static Move create(int slot, Mob boss)
    {
        return switch (slot)
        {
            case 8 -> new Unmaking(boss);
            case 9 -> new Collapse(boss);
            case 10 -> new Entropy(boss);
            case 11 -> new RuinRain(boss);
            case 12 -> new HeatDeath(boss);
            default -> null;
        };
    }

    // Unmaking: a beam that sweeps once across a wide arc, igniting what it
    // touches and crumbling the ground beneath it.
    static final class Unmaking extends Move
    {
        static final int LIFE = 60;
        static final float RANGE = 26;

        /**
         * Start and finish yaw of the sweep in degrees, fixed in begin; the beam direction for
         * each step comes from both of them and t.
         */
        float yaw0, yaw1;

        Unmaking(Mob b)
        {
            super(b, RED);
        }

        @Override
        public void begin()
        {
            Player t = target();
            Vec3 aim = t != null ? toward(t.position()) : toward(boss.position().add(boss.getLookAngle()));
            // Uses Minecraft's yaw convention (0 faces +Z, 90 faces -X), so aim (-1, 0, 0) gives
            // atan2(1, 0) = 90 degrees.
            float base = (float) Math.toDegrees(Math.atan2(-aim.x, aim.z));
            float sweep = boss.getRandom().nextBoolean() ? 1 : -1;
            // The arc spans 124 degrees centred on the target, and its direction is random: with
            // base 90 and sweep 1 it runs from 28 to 152, and with sweep -1 from 152 to 28.
            yaw0 = base - 62 * sweep;
            yaw1 = base + 62 * sweep;
            fx(21, LIFE, chest(), yaw0, yaw1, RANGE, 0.9f, boss.getId(), 1);
            sound(SoundEvents.BEACON_ACTIVATE, chest(), 3, 0.5f);
            sound(SoundEvents.WARDEN_SONIC_CHARGE, chest(), 3, 0.6f);
        }

        @Override
        public boolean step()
        {
            boss.getNavigation().stop();
            // Only horizontal velocity is cleared, so the boss can still fall while it channels.
            boss.setDeltaMovement(0, boss.getDeltaMovement().y, 0);
            // Once the sweep is over, the next six steps (LIFE to LIFE + 5) return false and do
            // nothing, and the move ends when t reaches LIFE + 6.
            if (t >= LIFE) return t >= LIFE + 6;
            Vec3 o = chest();
            Vec3 end = o.add(Shapes.sweepDir(yaw0, yaw1, t, LIFE).scale(RANGE));
            // The beam end is pulled to 0.6 above the ground at its x and z, so it follows the
            // terrain instead of staying level with the chest.
            end = new Vec3(end.x, groundY(end.x, end.z) + 0.6, end.z);
            face(end);
            Vec3 axis = end.subtract(o);
            // damage + ignite anything along the beam segment
            for (LivingEntity e : victims(o.add(axis.scale(0.5)), 15.0))
            {
                Vec3 p = e.position().add(0, e.getBbHeight() * 0.5, 0);
                // Projects the victim's mid-body point onto the beam segment; u is clamped to [0,
                // 1] so points beyond either end are measured to the nearest endpoint.
                double u = Mth.clamp(p.subtract(o).dot(axis) / axis.lengthSqr(), 0, 1);
                // Ignition only happens when hit returns true, and only within 1.3 blocks of the
                // segment.
                if (p.distanceTo(o.add(axis.scale(u))) < 1.3 && hit(e, 6))
                    e.igniteForSeconds(3);
            }
            // erase a shallow path beneath the beam
            if (t % 2 == 0)
            {
                // Two blocks are crumbled on every even step, starting 1.1 below the beam end and
                // going down.
                BlockPos bp = BlockPos.containing(end.x, end.y - 1.1, end.z);
                for (int dy = 0; dy < 2; ++dy)
                    crumble(bp.below(dy), 240);
            }
            if (t % 6 == 0)
                sound(SoundEvents.FIRE_AMBIENT, end, 2, 0.5f);
            return false;
        }
    }

    // Collapse: a square wall closes in around the target; anyone on the
    // closing edge is shoved inward (except at the gap), then everyone still
    // inside is struck.
    static final class Collapse extends Move
    {
        static final int LIFE = 44;
        static final float START = 11;

        Vec3 c;
        int gapSide;
        float gapAt;
        /**
         * Ids of entities that were outside the closing square at some step; they are skipped for
         * the rest of the cast, final strike included.
         */
        final Set<Integer> out = new HashSet<>();

        Collapse(Mob b)
        {
            super(b, RED);
        }

        @Override
        public void begin()
        {
            Player t = target();
            c = ground(t != null ? t.position() : boss.position());
            gapSide = boss.getRandom().nextInt(4);
            // Gap centre as a fraction of the side's half length, in [-0.6, 0.6).
            gapAt = (boss.getRandom().nextFloat() * 2 - 1) * 0.6f;
            fx(22, LIFE, c, START, gapSide, gapAt, 1.9f, -1, -1);
            sound(SoundEvents.RESPAWN_ANCHOR_CHARGE, c, 3, 0.5f);
        }

        @Override
        public boolean step()
        {
            // Square half sizes for this step and the next; the next one decides who is about to
            // be crossed by the wall.
            double half = Shapes.ringHalf(START, t, LIFE);
            double next = Shapes.ringHalf(START, t + 1, LIFE);
            // shove anyone caught on the closing boundary ring (except the gap)
            for (LivingEntity e : victims(c, START + 7.5))
            {
                double dx = e.getX() - c.x;
                double dz = e.getZ() - c.z;
                // Chebyshev distance from the centre, so the test area is a square.
                double d = Math.max(Math.abs(dx), Math.abs(dz));
                if (out.contains(e.getId())) continue;
                // The 0.4 margin keeps someone standing right on the edge from counting as
                // outside.
                if (d > half + 0.4)
                {
                    out.add(e.getId()); // already outside the field: out for good
                    continue;
                }
                // Anyone within 0.3 of where the next edge will be is pushed toward the centre and
                // hit for 3, unless they stand in the gap.
                if (d > next - 0.3 && !inGap(dx, dz, next))
                {
                    // The push is horizontal and toward the centre, with a small fixed upward lift
                    // added in the launch call.
                    Vec3 in = new Vec3(-dx, 0, -dz).normalize();
                    BossMoves.launch(e, in.x * 0.6, 0.2, in.z * 0.6);
                    hit(e, 3);
                }
            }
            // The strike fires on the last step before the move ends at LIFE, and it tests against
            // START rather than the current half size.
            if (t == LIFE - 1)
            {
                // collapse strike: everyone still caught inside
                for (LivingEntity e : victims(c, 12.0))
                {
                    if (out.contains(e.getId())) continue;
                    if (Math.max(Math.abs(e.getX() - c.x), Math.abs(e.getZ() - c.z)) < START)
                    {
                        hit(e, 20, new Vec3(0, 0.6, 0));
                        effect(e, MobEffects.WITHER, 80, 1);
                    }
                }
                ring(c, 6.0f, 1, 20);
                burst(c.add(0, 0.8, 0), 0);
                shake(c, 1, 24.0f, 14);
                sound(SoundEvents.GENERIC_EXPLODE, c, 2.5f, 0.6f);
            }
            return t >= LIFE;
        }

        /**
         * Decides which side of the square the offset lies on, then whether its position along
         * that side falls within 1.2 of the gap centre, a gap 2.4 blocks wide.
         */
        boolean inGap(double dx, double dz, double half)
        {
            int side;
            double u;
            // Ties where |dz| equals |dx| go to side 0 or 2. For sides 2 and 3 the position along
            // the side is negated, so u runs the same way around the square.
            if (Math.abs(dz) >= Math.abs(dx))
            {
                side = dz < 0 ? 0 : 2;
                u = side == 0 ? dx : -dx;
            }
            else
            {
                side = dx > 0 ? 1 : 3;
                u = side == 1 ? dz : -dz;
            }
            // Example: gapSide 0, gapAt 0.5 and half 10 put the gap centre at dx 5. An entity at
            // dx 5.5, dz -10 is on side 0 with u 5.5, and |5.5 - 5| = 0.5 < 1.2, so it is in the
            // gap.
            return side == gapSide && Math.abs(u - Mth.clamp(gapAt, -0.8f, 0.8f) * half) < 1.2;
        }
    }

    // Entropy: a square zone that withers and slows those inside and
    // crumbles random blocks within it.
    static final class Entropy extends Move
    {
        static final int LIFE = 110;
        static final int GROW = 20;
        static final float HALF = 9;

        Vec3 c;

        Entropy(Mob b)
        {
            super(b, ROT);
        }

        @Override
        public void begin()
        {
            Player t = target();
            c = ground(t != null ? t.position() : boss.position());
            fx(23, LIFE, c, HALF, 0, GROW, 0, -1, -1);
            for (LivingEntity e : victims(c, HALF + 7))
            {
                if (e instanceof Player p)
                    screen(p, 2, LIFE, 0.8f);
            }
            sound(SoundEvents.WITHER_AMBIENT, c, 2, 0.4f);
        }

        @Override
        public boolean step()
        {
            // The zone's half size for this step, which can change over the cast; both the damage
            // and crumble checks use it.
            double rad = Shapes.fieldHalf(HALF, GROW, t, LIFE);
            if (t % 10 == 0)
                for (LivingEntity e : victims(c, rad + 1))
                {
                    // The query radius is rad + 1, but only those strictly inside the square take
                    // damage and effects.
                    if (Math.max(Math.abs(e.getX() - c.x), Math.abs(e.getZ() - c.z)) < rad)
                    {
                        e.hurtOrSimulate(boss.damageSources().magic(), 2);
                        effect(e, MobEffects.WITHER, 50, 1);
                        effect(e, MobEffects.SLOWNESS, 30, 1);
                    }
                }
            // consume a few surface blocks at random inside the zone
            if (t % 3 == 0 && rad > 1)
                for (int i = 0; i < 2; ++i)
                {
                    // Picks two uniform points inside the square every third step and crumbles the
                    // block one below ground height there, once rad exceeds 1.
                    double rx = c.x + (boss.getRandom().nextDouble() * 2 - 1) * rad;
                    double rz = c.z + (boss.getRandom().nextDouble() * 2 - 1) * rad;
                    crumble(BlockPos.containing(rx, groundY(rx, rz) - 1, rz), 260);
                }
            return t >= LIFE;
        }
    }

    // Ruin Rain: blocks are ripped from the ground around Baal, orbit above
    // him, then are thrown one at a time at the target.
    static final class RuinRain extends Move
    {
        /**
         * Number of orbit slots and the cap on ripped blocks.
         */
        static final int COUNT = 8;

        // the block displays are kept only for this one cast and are
        // discarded in end()
        final List<Display.BlockDisplay> orbit = new ArrayList<>();
        /**
         * Each entry pairs a thrown display with its current velocity; the velocity is replaced in
         * place as gravity acts on it.
         */
        final List<Object[]> thrown = new ArrayList<>(); // {BlockDisplay, Vec3 vel}
        int launched;

        RuinRain(Mob b)
        {
            super(b, RED);
        }

        @Override
        public void begin()
        {
            sound(SoundEvents.ANVIL_LAND, boss.position(), 1.5f, 0.4f);
            // ring around the boss
            fx(34, 40, chest(), 4.5f, 10, 0, 0, boss.getId(), -1);
        }

        @Override
        public boolean step()
        {
            Player tg = target();
            // Rip attempts happen at t = 0, 3, ..., 21, which is eight tries. A rejected block
            // adds nothing, so fewer than COUNT may orbit.
            if (t < 24 && t % 3 == 0 && orbit.size() < COUNT)
                rip();
            // ripped blocks orbit above the boss until thrown
            Vec3 ctr = boss.position().add(0, boss.getBbHeight() + 1.5, 0);
            for (int i = 0; i < orbit.size(); ++i)
            {
                Display.BlockDisplay d = orbit.get(i);
                // Slots are spaced 2π/COUNT apart, 45 degrees for eight. Index i shifts after each
                // remove(0), so the remaining blocks slide to new slots.
                double a = t * 0.12 + i * (float) (Math.PI * 2) / COUNT;
                Vec3 want = ctr.add(Math.cos(a) * 4.5, Math.sin(t * 0.1 + i) * 0.6,
                        Math.sin(a) * 4.5);
                // Moving 35% of the way to the slot each step eases blocks into orbit instead of
                // snapping them there.
                d.setPos(d.position().lerp(want, 0.35));
            }
            // release blocks one at a time toward where the target is heading
            if (t >= 34 && (t - 34) % 7 == 0 && !orbit.isEmpty() && tg != null)
            {
                // Releases begin at t = 34 and repeat every 7 steps, oldest block first. With no
                // target nothing is thrown, and the 160-step cap ends the move.
                Display.BlockDisplay d = orbit.remove(0);
                Vec3 from = d.position();
                // Leads the target by ten times its current velocity.
                Vec3 aim = tg.position().add(tg.getDeltaMovement().scale(10)).add(0, 0.5, 0);
                int T = 14;
                // Aimed to arrive in 14 steps. Each step adds v, then lowers v.y by 0.06, so the
                // drop over 14 steps is 0.06 × 91 = 5.46, against the 0.42 × 14 = 5.88 of lift
                // added, which lands about 0.42 above the aim point.
                Vec3 v = aim.subtract(from).scale(1.0 / T).add(0, 0.03 * T, 0);
                thrown.add(new Object[] { d, v });
                ++launched;
                sound(SoundEvents.PLAYER_ATTACK_SWEEP, from, 2, 0.5f);
            }
            // fly the thrown blocks ballistically, hit what they touch
            for (Object[] o : List.copyOf(thrown))
            {
                Display.BlockDisplay d = (Display.BlockDisplay) o[0];
                Vec3 v = (Vec3) o[1];
                Vec3 p = d.position().add(v);
                o[1] = v.add(0, -0.06, 0);
                d.setPos(p);
                // A block lands when it drops within 0.2 of the ground height or enters a block
                // with a collision shape. Contact with a living entity within 1.6 also sets it
                // off.
                boolean land = p.y < groundY(p.x, p.z) + 0.2
                        || !level.getBlockState(BlockPos.containing(p))
                                .getCollisionShape(level, BlockPos.containing(p)).isEmpty();
                List<LivingEntity> hitNow = victims(p, 1.6);
                if (land || !hitNow.isEmpty())
                {
                    // The blast reaches 2.6, wider than the 1.6 trigger, and knocks victims away
                    // from the impact and upward.
                    for (LivingEntity e : victims(p, 2.6))
                        hit(e, 9, e.position().subtract(p).normalize().scale(0.8).add(0, 0.4, 0));
                    burst(p, 1);
                    ring(ground(p), 3.5f, 0.6f, 12);
                    sound(SoundEvents.GENERIC_EXPLODE, p, 1.4f, 0.9f);
                    d.discard();
                    // The loop walks a copy of thrown so this removal does not disturb the
                    // iteration.
                    thrown.remove(o);
                }
            }
            // Ends once everything has been thrown and has landed after step 40, or
            // unconditionally after step 160.
            return t > 40 && orbit.isEmpty() && thrown.isEmpty() || t > 160;
        }

        // peel a block from the ground some distance from the boss and keep it orbiting
        private void rip()
        {
            // Picks a random point 3 to 8 blocks from the boss.
            double a = boss.getRandom().nextDouble() * (float) (Math.PI * 2);
            double r = 3 + boss.getRandom().nextDouble() * 5;
            int x = Mth.floor(boss.getX() + Math.cos(a) * r);
            int z = Mth.floor(boss.getZ() + Math.sin(a) * r);
            // Takes the block one below the reported ground height at that column.
            BlockPos p = new BlockPos(x, (int) groundY(x, z) - 1, z);
            BlockState s = level.getBlockState(p);
            // Skips air, fluids, blocks with block entities and unbreakable blocks, whose destroy
            // speed is negative.
            if (s.isAir() || !s.getFluidState().isEmpty() || s.hasBlockEntity()
                    || s.getDestroySpeed(level, p) < 0) return;
            // rebuild the display's save tag so it carries the ripped block
            // state and an identity transform centred on the block
            Display.BlockDisplay d = (Display.BlockDisplay) EntityTypes.BLOCK_DISPLAY.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (d == null) return;
            d.snapTo(p.getX() + 0.5, p.getY() + 0.5, p.getZ() + 0.5, 0, 0);
            // The display is saved to a tag, edited and loaded back, which sets the block state,
            // transformation and teleport_duration in one pass.
            var tagOut = TagValueOutput
                    .createWithContext(ProblemReporter.DISCARDING,
                            d.registryAccess());
            d.saveWithoutId(tagOut);
            var tag = tagOut.buildResult();
            tag.put("block_state", NbtUtils.writeBlockState(s));
            tag.putInt("teleport_duration", 2);
            var tr = new CompoundTag();
            // A display block is drawn from its entity position as a corner, so translating by
            // -0.5 centres the cube on the block centre used in snapTo. The rotations are identity
            // quaternions.
            tr.put("translation", floats(-0.5f, -0.5f, -0.5f));
            tr.put("scale", floats(1, 1, 1));
            tr.put("left_rotation", floats(0, 0, 0, 1));
            tr.put("right_rotation", floats(0, 0, 0, 1));
            tag.put("transformation", tr);
            d.load(TagValueInput
                    .create(ProblemReporter.DISCARDING,
                            d.registryAccess(), tag));
            level.addFreshEntity(d);
            orbit.add(d);
            crumble(p, 300);
        }

        @Override
        public void end()
        {
            orbit.forEach(Entity::discard);
            for (Object[] o : thrown)
                ((Display.BlockDisplay) o[0]).discard();
        }
    }

    /**
     * Builds a ListTag of FloatTags in argument order, the form the transformation fields expect.
     */
    static ListTag floats(float... v)
    {
        ListTag l = new ListTag();
        for (float f : v)
            l.add(FloatTag.valueOf(f));
        return l;
    }

    // Heat Death: a core charges above Baal, then a square wave expands from
    // him; only those with line of sight to the core are struck, so hiding
    // behind cover saves you.
    static final class HeatDeath extends Move
    {
        static final int CHARGE = 50;
        static final int WAVE = 30;
        static final float RANGE = 26;

        /**
         * Ids already reached by the wave band, whether or not they were struck.
         */
        final Set<Integer> done = new HashSet<>();
        Vec3 core;

        HeatDeath(Mob b)
        {
            super(b, RED);
        }

        @Override
        public void begin()
        {
            // The core sits four blocks above the top of the boss's bounding box, and line of
            // sight is tested from it.
            core = boss.position().add(0, boss.getBbHeight() + 4, 0);
            // energy core above the boss
            fx(29, CHARGE, core, 0, 0, 0, 0, 3, 140);
            fx(34, CHARGE, chest(), 6, 14, 0, 0, boss.getId(), -1); // charge ring
            for (LivingEntity e : victims(core, RANGE + 8))
            {
                if (e instanceof Player p)
                {
                    screen(p, 2, CHARGE + WAVE, 1);
                    p.sendOverlayMessage(Component.literal("\u00a7cHide."));
                }
            }
            sound(SoundEvents.WARDEN_SONIC_CHARGE, core, 4, 0.4f);
        }

        @Override
        public boolean step()
        {
            boss.getNavigation().stop();
            // The wave starts on the step where t equals CHARGE and covers steps CHARGE to CHARGE
            // + WAVE - 1.
            if (t == CHARGE)
            {
                // the wave erupts from Baal's feet
                Vec3 g = ground(boss.position());
                fx(31, WAVE, g, RANGE, 8, 0, 0, -1, -1);
                fx(16, WAVE, core, 2, 0, 0, 0, -1, -1);
                shake(core, 1.6f, 50, 26);
                sound(SoundEvents.GENERIC_EXPLODE, core, 5, 0.4f);
            }
            if (t >= CHARGE && t < CHARGE + WAVE)
            {
                // Current half size of the expanding square, measured from the boss's position,
                // which may have moved since begin.
                double half = Shapes.waveHalf(RANGE, t - CHARGE, WAVE);
                for (LivingEntity e : victims(boss.position(), RANGE + 2))
                {
                    if (done.contains(e.getId())) continue;
                    double d = Math.max(Math.abs(e.getX() - boss.getX()),
                            Math.abs(e.getZ() - boss.getZ()));
                    // Only entities inside a band from 1.6 inside the front edge to 0.3 beyond it
                    // are considered.
                    if (d > half + 0.3 || d < half - 1.6) continue;
                    // The id is recorded before the cover check, so an entity behind cover as the
                    // band passes is spared for the rest of the wave even if it steps out.
                    done.add(e.getId());
                    // only those in line of sight of the core are struck
                    if (!clear(core, e.getEyePosition()))
                        continue;
                    // Knocks the victim horizontally away from the boss by 1.4, with 0.5 of lift.
                    hit(e, 18, e.position().subtract(boss.position())
                            .multiply(1, 0, 1).normalize().scale(1.4).add(0, 0.5, 0));
                }
            }
            return t >= CHARGE + WAVE;
        }
    }
}
