package com.gallatix.macabrefix.gear;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A fired grapple hook: flies under gravity, sticks to the first block it
 * clips into, and reels back to the player if it hits nothing in time or runs
 * out of rope. Simulated on the server; it is discarded as soon as its owner
 * dies, changes level, stops holding a {@link GrapplingHookItem} or gets too
 * far away.
 */
public class GrappleHookEntity extends Projectile {

    /**
     * Synced so clients can read stuck() without running the simulation, which only the server
     * does.
     */
    private static final EntityDataAccessor<Boolean> STUCK =
            SynchedEntityData.defineId(GrappleHookEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * The owner's entity id, synced for ownerId(); it stays -1 until fire() sets it.
     */
    private static final EntityDataAccessor<Integer> OWNER =
            SynchedEntityData.defineId(GrappleHookEntity.class, EntityDataSerializers.INT);

    /** A flying hook starts reeling back once it is farther than this from the player. */
    public static final double MAX_ROPE = 48.0;

    /**
     * Server-side only, neither synced nor saved; once set it is never cleared, so a reeling hook
     * can't stick again.
     */
    private boolean reeling;

    public GrappleHookEntity(EntityType<? extends GrappleHookEntity> type, Level level) {
        super(type, level);
    }

    static GrappleHookEntity fire(Player owner) {
        GrappleHookEntity hook = new GrappleHookEntity(GearRegistry.GRAPPLE_HOOK, owner.level());
        hook.setOwner(owner);
        hook.entityData.set(OWNER, owner.getId());
        hook.setPos(owner.getEyePosition().add(owner.getLookAngle().scale(0.6)).add(0, -0.15, 0));
        Vec3 forward = owner.getLookAngle();
        // Four blocks per tick along the look, plus only the owner's horizontal velocity, so
        // jumping or falling doesn't bend the shot.
        hook.setDeltaMovement(forward.scale(4.0).add(owner.getDeltaMovement().multiply(1, 0, 1)));
        hook.orient(forward);
        return hook;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(STUCK, false);
        builder.define(OWNER, -1);
    }

    public boolean stuck() {
        return entityData.get(STUCK);
    }

    public int ownerId() {
        return entityData.get(OWNER);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) return;

        // 4096 = 64 blocks squared
        if (!(getOwner() instanceof Player owner) || !owner.isAlive()
                || owner.level() != level() || !holdsHook(owner)
                || owner.distanceToSqr(this) > 4096.0) {
            discard();
            return;
        }

        if (stuck()) {
            owner.fallDistance = 0; // the rope's catch eats the fall
            return;
        }

        // 40 ticks is two seconds. Reeling starts at 48 blocks (2304 squared), below the 64-block
        // discard, so the hook is normally pulled back before it is dropped.
        if (!reeling && (tickCount > 40 || owner.distanceToSqr(this) > MAX_ROPE * MAX_ROPE)) {
            // Nothing hit in time, or out of rope — reel back.
            reeling = true;
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.CHAIN_STEP, SoundSource.PLAYERS, 0.8f, 1.4f);
        }

        if (reeling) {
            Vec3 toHand = owner.getEyePosition().add(0, -0.3, 0).subtract(position());
            // Delta movement holds the last tow, so speed tends toward 4 (s = 1.6 + 0.6s): from a
            // 4.0 flight it stays 4.0. It is capped at 5.
            double speed = Math.min(5.0, 1.6 + getDeltaMovement().length() * 0.6);
            // The catch radius is at least one step, so the hook can't jump past the hand and
            // oscillate.
            if (toHand.length() < Math.max(1.2, speed)) {
                level().playSound(null, owner.getX(), owner.getY(), owner.getZ(),
                        SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 0.6f, 1.5f);
                discard();
                return;
            }
            Vec3 tow = toHand.normalize().scale(speed);
            setDeltaMovement(tow);
            setPos(position().add(tow));
            // Faces away from the hand while it is dragged back.
            orient(tow.scale(-1));
            return;
        }

        // Flying: arcs under gravity until it clips into something solid.
        Vec3 from = position();
        Vec3 motion = getDeltaMovement();
        // Traces the whole step, so a hook moving 4 blocks per tick can't pass through thin
        // blocks. Fluids are ignored.
        BlockHitResult hit = level().clip(new ClipContext(from, from.add(motion),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (hit.getType() == HitResult.Type.BLOCK) {
            // Backs off 0.05 along the flight path so the hook rests just outside the face it hit.
            setPos(hit.getLocation().subtract(motion.normalize().scale(0.05)));
            setDeltaMovement(Vec3.ZERO);
            entityData.set(STUCK, true);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.CHAIN_PLACE, SoundSource.PLAYERS, 1.0f, 0.7f);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.TRIDENT_HIT_GROUND, SoundSource.PLAYERS, 0.7f, 1.2f);
            if (level() instanceof ServerLevel sl) {
                sl.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, level().getBlockState(hit.getBlockPos())),
                        getX(), getY(), getZ(), 8, 0.1, 0.1, 0.1, 0.05);
            }
            return;
        }

        setPos(from.add(motion));
        // Drag and gravity apply after the move. A 4.0 horizontal shot moves at 3.96 on the next
        // tick and falls 0.03 more each tick.
        setDeltaMovement(motion.scale(0.99).add(0, -0.03, 0));
        orient(motion);
    }

    private void orient(Vec3 dir) {
        double h = dir.horizontalDistance();
        // 57.2957… converts radians to degrees.
        setYRot((float) (Mth.atan2(dir.x, dir.z) * 57.29577951308232));
        setXRot((float) (Mth.atan2(dir.y, h) * 57.29577951308232));
        yRotO = getYRot();
        xRotO = getXRot();
    }

    static boolean holdsHook(Player player) {
        return player.getMainHandItem().getItem() instanceof GrapplingHookItem
                || player.getOffhandItem().getItem() instanceof GrapplingHookItem;
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return false; // only blocks stop the hook
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double d) {
        // 25600 is 160 blocks squared.
        return d < 25600.0;
    }

    @Override
    public boolean shouldBeSaved() {
        return false; // a fired hook is not kept across a reload
    }
}
