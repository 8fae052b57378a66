package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.MorphegorSplitEntity;
import com.gallatix.macabrefix.client.MacabreTelegraphClient;
import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Boss attack telegraphs: ground marks sent to nearby clients while an ability
 * charges, with the boss's attack animation timed to the impact. The lead time
 * grows with the mark size. This class also turns the boss to face its marks.
 */
public final class MacabreTelegraph {
    /**
     * Mark shapes. The values 0..4 also serve as boss-id labels in spec().
     */
    public static final int BOSS = 0;
    public static final int TARGET = 1;
    public static final int HOMING = 2;
    public static final int FRONT = 3;
    public static final int BUFF = 4;

    /** Fraction of the lead after which a TARGET tracker freezes on its spot. */
    public static final float LOCK_FRACTION = 0.6f;

    private static final double TARGET_RANGE = 48.0;
    private static final double SEND_RANGE = 128.0;

    // Telegraph color per boss id (ARGB).
    private static final int[] COLOR = {
            0xFFFF2E44,
            0xFFA657FF,
            0xFFFFC23D,
            0xFF8FD62A,
            0xFFF3A9A2,
            0xFFFF8A3D,
            0xFFD2CBEA,
            0xFFC9B26A,
    };

    /** Boss id of Kusozu. */
    public static final int KUSOZU = 7;

    /**
     * shape is one of the five shape constants and radius is in blocks. offset only moves the
     * anchor for FRONT marks, and it is sent with every mark.
     */
    public record Spec(int shape, float radius, float offset) {
    }

    private MacabreTelegraph() {
    }

    /**
     * Effect counters. MARKS = telegraphs sent, PULSES = expansion rings sent,
     * DRAWN = overlays drawn.
     */
    public static final AtomicInteger MARKS = new AtomicInteger();
    public static final AtomicInteger PULSES = new AtomicInteger();
    public static final AtomicInteger DRAWN = new AtomicInteger();

    /** Ability->geometry map. Unlisted (boss, ability) = no mark. */
    public static Spec spec(int boss, int ability) {
        // The outer labels use the shape constants only for their numbers: case BOSS is boss id 0,
        // TARGET id 1, HOMING 2, FRONT 3, BUFF 4, and id 5 is a literal. Any other boss id, KUSOZU
        // included, falls through to null.
        switch (boss) {
            case BOSS:
                switch (ability) {
                    case 1: return new Spec(TARGET, 3.5f, 0f);
                    case 2: return new Spec(TARGET, 3.0f, 0f);
                    case 3: return new Spec(BOSS, 8.0f, 0f);
                    case 4: case 7: return new Spec(HOMING, 1.6f, 0f);
                    case 5: return new Spec(BUFF, 1.5f, 0f);
                    case 6: return new Spec(TARGET, 3.0f, 0f);
                    case 8: return new Spec(FRONT, 3.0f, 6f);
                    case 9: return new Spec(TARGET, 3.0f, 0f);
                    case 10: return new Spec(TARGET, 4.0f, 0f);
                    case 11: case 12: return new Spec(BUFF, 1.5f, 0f);
                    case 13: case 14: return new Spec(BUFF, 1.5f, 0f);
                    case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23:
                        return new Spec(BUFF, 1.5f, 0f);
                }
                break;
            case TARGET:
                switch (ability) {
                    case 1: return new Spec(TARGET, 6.0f, 0f);
                    case 2: return new Spec(BOSS, 4.0f, 0f);
                    case 3: case 4: case 5: return new Spec(BOSS, 8.0f, 0f);
                    case 6: case 7: return new Spec(BUFF, 1.5f, 0f);
                    case 8: return new Spec(FRONT, 2.5f, 5f);
                    case 9: case 12: return new Spec(BUFF, 1.5f, 0f);
                    case 10: return new Spec(BOSS, 6.0f, 0f);
                    case 11: return new Spec(BOSS, 6.0f, 0f);
                    case 13: case 14: return new Spec(BUFF, 1.5f, 0f);
                    case 15: case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23:
                        return new Spec(BUFF, 1.5f, 0f);
                }
                break;
            case HOMING:
                switch (ability) {
                    case 1: return new Spec(BOSS, 4.0f, 0f);
                    case 2: return new Spec(TARGET, 2.0f, 0f);
                    case 3: return new Spec(TARGET, 1.5f, 0f);
                    case 4: return new Spec(TARGET, 2.0f, 0f);
                    case 5: return new Spec(BOSS, 4.0f, 0f);
                    case 6: return new Spec(FRONT, 3.0f, 1.5f);
                    case 7: return new Spec(HOMING, 2.5f, 0f);
                    case 8: return new Spec(TARGET, 1.5f, 0f);
                    case 9: case 11: return new Spec(BUFF, 1.5f, 0f);
                    case 10: return new Spec(BOSS, 6.0f, 0f);
                    case 12: return new Spec(TARGET, 2.0f, 0f);
                    case 13: return new Spec(BOSS, 5.0f, 0f);
                    case 14: return new Spec(TARGET, 2.6f, 0f);
                    case 15: return new Spec(TARGET, 4.5f, 0f);
                    case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23: case 24:
                        return new Spec(BUFF, 1.5f, 0f);
                }
                break;
            case FRONT:
                switch (ability) {
                    case 1: return new Spec(BUFF, 1.5f, 0f);
                    case 2: return new Spec(BOSS, 8.0f, 0f);
                    case 3: case 4: return new Spec(TARGET, 3.0f, 0f);
                    case 5: return new Spec(FRONT, 3.0f, 4f);
                    case 6: return new Spec(BOSS, 4.0f, 0f);
                    case 7: case 8: return new Spec(TARGET, 1.5f, 0f);
                    case 9: return new Spec(FRONT, 4.0f, 6f);
                    case 10: return new Spec(TARGET, 3.5f, 0f);
                    case 11: return new Spec(BOSS, 6.0f, 0f);
                    case 12: return new Spec(BUFF, 1.5f, 0f);
                    case 13: return new Spec(TARGET, 4.0f, 0f);
                    case 14: case 15: return new Spec(BUFF, 1.5f, 0f);
                    case 16: case 17: case 18: case 19: case 20: case 21: case 22: case 23: case 24:
                        return new Spec(BUFF, 1.5f, 0f);
                }
                break;
            case BUFF:
                switch (ability) {
                    case 1: case 5: return new Spec(TARGET, 2.0f, 0f);
                    case 2: case 6: return new Spec(BOSS, 4.0f, 0f);
                    case 3: case 4: case 7: case 8: return new Spec(BOSS, 8.0f, 0f);
                    case 9: case 12: case 13: case 15: return new Spec(BUFF, 1.5f, 0f);
                    case 10: return new Spec(TARGET, 2.0f, 0f);
                    case 11: return new Spec(TARGET, 4.0f, 0f);
                    case 14: return new Spec(BOSS, 6.0f, 0f);
                    case 16: return new Spec(TARGET, 1.5f, 0f);
                    case 17: case 18: return new Spec(BUFF, 1.5f, 0f);
                    case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
                        return new Spec(BUFF, 1.5f, 0f);
                }
                break;
            case 5:
                switch (ability) {
                    case 1: return new Spec(FRONT, 3.0f, 2f);
                    case 4: return new Spec(BUFF, 1.5f, 0f);
                    case 7: return new Spec(TARGET, 2.0f, 0f);
                    case 9: return new Spec(BOSS, 4.0f, 0f);
                    case 10: return new Spec(TARGET, 2.0f, 0f);
                    case 11: case 12: return new Spec(BUFF, 1.5f, 0f);
                }
                break;
        }
        return null;
    }

    public static boolean oneShot(int boss, int ability) {
        // These three get ONE_SHOT extra lead in leadTicks().
        return (boss == BOSS && (ability == 1 || ability == 2)) || (boss == TARGET && ability == 1);
    }

    /** Lead = the reaction window the eye needs: 12 ticks + 6.5/block, floor
     *  20, cap 76, plus a fixed 10-tick tax. */
    public static int leadFor(int shape, float radius) {
        if (shape == BUFF) return 16; // BUFF marks get a short fixed fuse
        // Radius 3.0 gives round(31.5) = 32, so the lead is 42. Radius 8.0 gives 64, so the lead
        // is 74. The cap of 76 is reached from about radius 9.8, and the floor of 20 only below
        // about 1.2.
        int ramp = Math.round(12.0f + 6.5f * radius);
        return Mth.clamp(ramp, 20, 76) + 10;
    }

    /** Extra hold, in ticks, for a stepping move's marks. */
    public static final int DODGE = 10;
    /** Extra lead, in ticks, for one-shot abilities. */
    public static final int ONE_SHOT = 30;

    /** Total charge ticks for a scripted ability mark. */
    public static int leadTicks(int boss, int ability) {
        Spec s = spec(boss, ability);
        // Unlisted abilities give 0. Boss 0, ability 1 is a TARGET of radius 3.5: round(34.75) =
        // 35, plus 10 is 45, plus the 30-tick one-shot bonus is 75.
        return s == null ? 0 : leadFor(s.shape(), s.radius()) + (oneShot(boss, ability) ? ONE_SHOT : 0);
    }

    public static int color(int boss) {
        // Out-of-range ids never throw. Negative ids take the first color and ids past the table
        // take the last.
        return COLOR[Mth.clamp(boss, 0, COLOR.length - 1)];
    }

    /**
     * One charge tick for a telegraphed ability, meant to be called every tick
     * while it charges. A new charge picks the target, stores the anchor, plays
     * the charge sound and sends the mark; later ticks keep tracking marks on
     * their target and start the attack animation so it lands on the impact.
     */
    public static void renderCharge(LevelAccessor world, Entity boss, int bossId, int ability) {
        // Runs only on the server, and a dying boss sends no more marks or animation.
        if (!(world instanceof ServerLevel level) || boss == null) return;
        if (boss instanceof LivingEntity le && le.isDeadOrDying()) return;
        Spec s = spec(bossId, ability);
        if (s == null) return;
        CompoundTag d = boss.getPersistentData();
        long now = level.getGameTime();
        // A charge continues only if this call comes exactly one game tick after the last one,
        // with the same ability and boss id. A skipped tick or a switch restarts it with a new
        // target, sound and mark.
        boolean fresh = now != d.getLongOr("tg_t", 0L) + 1 || ability != d.getIntOr("tg_a", 0)
                || bossId != d.getIntOr("tg_b", 0);
        // Written on every call, fresh or not, so the next tick compares against this one.
        d.putLong("tg_t", now);
        if (fresh) {
            int lead = leadTicks(bossId, ability);
            d.putInt("tg_a", ability);
            d.putInt("tg_b", bossId);
            d.putLong("tg_start", now);
            d.putInt("tg_lead", lead);
            Player trg = target(level, boss);
            d.putInt("tg_target", trg == null ? -1 : trg.getId());
            anchor(d, anchorFor(s, boss, trg));
            if (s.shape() != BUFF) {
                level.playSound(null, boss.getX(), boss.getY(), boss.getZ(), SoundEvents.WARDEN_SONIC_CHARGE,
                        SoundSource.HOSTILE, 1.0f, 1.3f);
            } else {
                level.playSound(null, boss.getX(), boss.getY(), boss.getZ(), SoundEvents.EVOKER_PREPARE_SUMMON,
                        SoundSource.HOSTILE, 1.2f, 0.7f);
            }
            // The mark is sent once per charge. The anchor updates below are stored for aim() and
            // lastAnchor() and are not sent again.
            send(level, boss, trg, s, anchor(d), lead, bossId);
        }
        // t is 0 on the fresh tick and counts up from the stored start.
        long t = now - d.getLongOr("tg_start", 0L);
        int lead = d.getIntOr("tg_lead", 0);
        // Tracking marks follow their target until ~60% of the lead, then lock
        // in place. HOMING keeps tracking for the whole telegraph.
        if (s.shape() == TARGET || s.shape() == HOMING) {
            Entity trg = level.getEntity(d.getIntOr("tg_target", 0));
            // Truncates the same way as lockAt in send(), so the server anchor stops on the tick
            // the client was told. A lead of 42 locks at t = 25.
            boolean tracking = s.shape() == HOMING || t < (long) (lead * LOCK_FRACTION);
            // With no live target, the anchor keeps its last position.
            if (trg != null && trg.isAlive() && tracking) {
                anchor(d, trg.position());
            }
        }
        // The attack animation starts so its impact lands on the hit tick: the
        // full clip for "dive", half the clip otherwise. If the lead is shorter
        // than that, it plays right away on the new charge.
        String anim = abilityAnim(boss, bossId, ability);
        if (anim != null) {
            // Impact ticks are 10 for "attack", 30 for "dive", 15 for the other 30-tick clips and
            // 20 for the 40-tick clips.
            int impact = (anim.equals("dive") ? clipTicks(anim) : Math.max(1, clipTicks(anim) / 2));
            long remaining = lead - t;
            // The exact match fires once per charge: a lead of 42 with "attack" starts the clip at
            // t = 32. If the calls stop before that tick, no animation plays.
            if (remaining == impact || (fresh && lead <= impact)) {
                MacabreAnimEvents.play(boss, anim);
            }
        }
    }

    /** Turn the boss toward its current mark, or else toward its target player. */
    public static void aim(LevelAccessor world, Entity boss, int bossId, int ability) {
        // The ability must be in 1..99.
        if (!(world instanceof ServerLevel level) || boss == null || ability <= 0 || ability >= 100) return;
        CompoundTag d = boss.getPersistentData();
        Vec3 at = null;
        // Accepts a mark touched up to two ticks ago, so aim works whether it runs before or after
        // renderCharge in the same tick.
        boolean fresh = d.getIntOr("tg_a", 0) == ability && d.getIntOr("tg_b", 0) == bossId && level.getGameTime() - d.getLongOr("tg_t", 0L) <= 2;
        // Face the mark itself whenever this ability just telegraphed.
        if (fresh) at = anchor(d).add(0, 0.9, 0);
        if (at == null) {
            Player p = target(level, boss);
            // Aims at mid-body height rather than at the feet.
            if (p != null) at = p.position().add(0, p.getBbHeight() * 0.5, 0);
        }
        if (at != null) face(boss, at);
    }

    /** Where the boss last telegraphed, or null if no mark was stored. */
    public static Vec3 lastAnchor(Entity boss) {
        CompoundTag d = boss.getPersistentData();
        // Without this check, anchor() would return the origin from its 0 defaults.
        return d.contains("tg_ax") ? anchor(d) : null;
    }

    /**
     * Send one mark with explicit geometry. While a prophet move is stepping
     * this boss, non-BUFF marks hold the move at least 10 ticks and get 10
     * extra ticks of lead.
     */
    public static void mark(ServerLevel level, Entity boss, int bossId, int shape, float radius, float offset,
                            int lead, Entity target, Vec3 at) {
        Move m = ProphetMoves.stepping();
        // Applies only to the boss the stepping move drives, and BUFF marks never extend it.
        if (m != null && m.boss == boss && shape != BUFF) {
            m.hold = Math.max(m.hold, 10);
            // Added before send(), so a TARGET mark's lockAt is taken from the longer lead.
            lead += 10;
        }
        send(level, boss, target, new Spec(shape, radius, offset), at != null ? at : boss.position(), lead, bossId);
    }

    /** Send a one-tick expansion ring at a point. */
    public static void pulse(ServerLevel level, Entity boss, int bossId, Vec3 at, float radius) {
        int col = color(bossId);
        PULSES.incrementAndGet();
        // Target -1, zero offset, a one-tick lead and lockAt 0.
        MarkMsg msg = new MarkMsg(boss.getId(), -1, (byte) 1, at.x, at.y, at.z, radius, 0, 1, 0, col);
        for (ServerPlayer p : level.players()) {
            // Squared distances avoid a square root. Only players strictly closer than 128 blocks
            // to the boss receive the message.
            if (p.distanceToSqr(boss) < SEND_RANGE * SEND_RANGE) {
                PacketDistributor.sendToPlayer(p, msg);
            }
        }
    }

    /** Mob target if it's a player, else the nearest player within range. */
    public static Player target(ServerLevel level, Entity boss) {
        // The mob's own target wins at any distance, as long as it is a live player who is neither
        // spectator nor creative.
        if (boss instanceof Mob m && m.getTarget() instanceof Player p && p.isAlive()
                && !p.isSpectator() && !p.isCreative()) {
            return p;
        }
        Player best = null;
        // Starts at 48 squared, so only players strictly inside 48 blocks can win. Returns null
        // when none qualify.
        double bd = TARGET_RANGE * TARGET_RANGE;
        for (Player p : level.players()) {
            if (p.isAlive() && !p.isSpectator() && !p.isCreative()) {
                double d = p.distanceToSqr(boss);
                if (d < bd) {
                    bd = d;
                    best = p;
                }
            }
        }
        return best;
    }

    /** Set yaw+pitch (and head yaw) of the boss toward a world point. */
    public static void face(Entity boss, Vec3 at) {
        Vec3 eye = boss.getEyePosition();
        double dx = at.x - eye.x, dy = at.y - eye.y, dz = at.z - eye.z;
        // Minecraft yaw 0 faces +Z, hence atan2(dz, dx) minus 90 degrees. Pitch is negated because
        // looking up is negative.
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG);
        boss.setYRot(yaw);
        boss.setXRot(pitch);
        boss.setYHeadRot(yaw);
        if (boss instanceof LivingEntity le) {
            le.yBodyRot = yaw;
            le.yHeadRotO = yaw;
        }
        // The previous-tick rotations are set too, so the turn snaps instead of interpolating from
        // the old heading.
        boss.yRotO = yaw;
        boss.xRotO = pitch;
    }

    /** On-impact point for a shape: TARGET/HOMING = target position, FRONT =
     *  offset ahead toward the target, otherwise the boss position. */
    private static Vec3 anchorFor(Spec s, Entity boss, Player trg) {
        if (s.shape() == TARGET || s.shape() == HOMING) {
            // Without a target, tracking marks start under the boss.
            return trg != null ? trg.position() : boss.position();
        }
        if (s.shape() == FRONT && trg != null) {
            // Only the horizontal direction counts, so the FRONT anchor ignores any height
            // difference to the target.
            Vec3 dir = trg.position().subtract(boss.position()).multiply(1, 0, 1);
            // If the target stands straight above or below, this falls back to the boss's own yaw.
            // An offset of 6 puts the mark 6 blocks ahead.
            dir = dir.lengthSqr() < 1.0e-4 ? Vec3.directionFromRotation(0, boss.getYRot()) : dir.normalize();
            return boss.position().add(dir.scale(s.offset()));
        }
        return boss.position();
    }

    private static void anchor(CompoundTag d, Vec3 v) {
        d.putDouble("tg_ax", v.x);
        d.putDouble("tg_ay", v.y);
        d.putDouble("tg_az", v.z);
    }

    private static Vec3 anchor(CompoundTag d) {
        return new Vec3(d.getDoubleOr("tg_ax", 0), d.getDoubleOr("tg_ay", 0), d.getDoubleOr("tg_az", 0));
    }

    private static void send(ServerLevel level, Entity boss, Entity target, Spec s, Vec3 at, int lead, int bossId) {
        MARKS.incrementAndGet();
        // Lock-in point for tracking marks (TARGET freezes mid-telegraph).
        int lockAt = s.shape() == TARGET ? (int) (lead * LOCK_FRACTION) : -1;
        MarkMsg msg = new MarkMsg(boss.getId(), target == null ? -1 : target.getId(), (byte) s.shape(),
                at.x, at.y, at.z, s.radius(), s.offset(), lead, lockAt, color(bossId));
        for (ServerPlayer p : level.players()) {
            if (p.distanceToSqr(boss) < SEND_RANGE * SEND_RANGE) {
                PacketDistributor.sendToPlayer(p, msg);
            }
        }
    }

    /** The boss's attack animation for an ability (null = no animation). */
    private static String abilityAnim(Entity boss, int bossId, int ability) {
        return switch (bossId) {
            case 0, 1, 3 -> "attack";
            case 2 -> switch (ability) {
                case 2 -> "gut";
                case 5 -> "chain";
                case 6 -> "combo";
                case 7 -> "dive";
                case 8 -> "guts";
                default -> "attack";
            };
            case 4 -> boss instanceof MorphegorSplitEntity ? "attack_phase2"
                    : (ability == 1 ? "special_attack_phase1" : ability == 2 ? "second_attack_phase1" : "attack_phase1");
            default -> null;
        };
    }

    /** Length of the boss's attack clip in ticks (for the impact sync). */
    private static int clipTicks(String anim) {
        return switch (anim) {
            case "attack" -> 20;
            case "dive", "guts", "gut", "chain", "combo" -> 30;
            case "special_attack_phase1", "attack_phase2" -> 40;
            default -> 20;
        };
    }

    /**
     * One world-space marking. boss/target are entity ids (-1 = no target);
     * shape = geometry; radius/offset in blocks; lead in ticks; lockAt is the
     * lock-in tick for TARGET marks (-1 = no lock); color ARGB.
     */
    public record MarkMsg(int boss, int target, byte shape, double x, double y, double z, float radius, float offset,
                          int lead, int lockAt, int color) implements CustomPacketPayload {
        public static final Type<MarkMsg> TYPE =
                new Type<>(Identifier.fromNamespaceAndPath("macabre", "telegraph"));

        public static final StreamCodec<RegistryFriendlyByteBuf, MarkMsg> CODEC =
                CustomPacketPayload.codec(MarkMsg::write, MarkMsg::new);

        private MarkMsg(RegistryFriendlyByteBuf buf) {
            // The read order must match write() field for field.
            this(buf.readVarInt(), buf.readVarInt(), buf.readByte(), buf.readDouble(), buf.readDouble(),
                    buf.readDouble(), buf.readFloat(), buf.readFloat(), buf.readVarInt(), buf.readVarInt(),
                    buf.readInt());
        }

        private void write(RegistryFriendlyByteBuf buf) {
            buf.writeVarInt(boss);
            buf.writeVarInt(target);
            buf.writeByte(shape);
            buf.writeDouble(x);
            buf.writeDouble(y);
            buf.writeDouble(z);
            buf.writeFloat(radius);
            buf.writeFloat(offset);
            buf.writeVarInt(lead);
            buf.writeVarInt(lockAt);
            // Written as a fixed int because ARGB values with alpha set are negative, and a VarInt
            // would take five bytes for them.
            buf.writeInt(color);
        }

        @Override
        public Type<MarkMsg> type() {
            return TYPE;
        }
    }

    public static void registerPayloads(PayloadRegistrar registrar) {
        registrar.playToClient(MarkMsg.TYPE, MarkMsg.CODEC, MacabreTelegraph::handle);
    }

    private static void handle(final MarkMsg msg, final IPayloadContext ctx) {
        ctx.enqueueWork(() -> MacabreTelegraphClient.receive(msg));
    }
}
