package com.gallatix.macabrefix.gear;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.MacabreFixConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.util.Mth;
import net.minecraft.util.Prediction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * A thrown boomerang that loops out and back to its owner, striking mobs or
 * gathering items and blocks on the way, and hands back what it collected.
 */
public class BoomerangEntity extends Projectile {

    private static final EntityDataAccessor<ItemStack> ITEM =
            SynchedEntityData.defineId(BoomerangEntity.class, EntityDataSerializers.ITEM_STACK);
    private static final EntityDataAccessor<Boolean> GATHER =
            SynchedEntityData.defineId(BoomerangEntity.class, EntityDataSerializers.BOOLEAN);

    private static final double OUT_SPEED = 1.25;   // blocks a tick
    private static final int MAX_AGE = 200;         // ten seconds and then it is yours regardless
    private static final int STUCK_TICKS = 10;      // ticks of barely moving before it is handed back
    private static final int GHOST_AFTER = 60;      // stop being solid after this many ticks
    private static final int NO_PROGRESS = 30;      // ticks with no closer approach to home before it counts as stuck
    private static final double LOOP_WIDTH = 0.32;  // widest sideways swing, as a fraction of reach

    private ItemStack carried = ItemStack.EMPTY;
    private GearMaterial material = GearMaterial.WOOD;
    private boolean echo;
    private InteractionHand hand = InteractionHand.MAIN_HAND;

    private Vec3 origin = Vec3.ZERO;
    private Vec3 along = new Vec3(0, 0, 1);
    private Vec3 side = new Vec3(1, 0, 0);
    private double reach;
    private int outTicks;
    private int flown;          // ticks since launch
    private int turnedAt;
    private int stalled;        // ticks with no real progress toward home
    private boolean returning;
    private double bestDist = Double.MAX_VALUE;
    private Vec3 velocity = Vec3.ZERO;
    private int digsLeft;
    private final Set<Integer> hitOut = new HashSet<>();
    private final Set<Integer> hitBack = new HashSet<>();
    private final List<ItemStack> haul = new ArrayList<>();
    private int ownerMissing;
    private int still;

    public BoomerangEntity(EntityType<? extends BoomerangEntity> type, Level level) {
        super(type, level);
    }

    static BoomerangEntity launch(Player owner, ItemStack stack, GearMaterial material,
                                  InteractionHand hand, boolean gather, boolean echo,
                                  float sideways, float rise, double throwScale) {
        BoomerangEntity b = new BoomerangEntity(GearRegistry.BOOMERANG, owner.level());
        b.setOwner(owner);
        b.material = material;
        // Echoes carry nothing, so only the first boomerang of a triple throw returns the real
        // item, takes wear or drops it.
        b.carried = echo ? ItemStack.EMPTY : stack;
        b.echo = echo;
        b.hand = hand;
        b.entityData.set(ITEM, stack.copyWithCount(1));
        b.entityData.set(GATHER, gather);
        // Digging needs both a gather throw and a material that digs; a triple material gets four
        // blocks per throw, any other digger three, and a strike throw none.
        b.digsLeft = gather && material.digs() ? (material.triple() ? 4 : 3) : 0;

        // Aim along the owner's look, turned sideways by the given spread.
        b.along = Vec3.directionFromRotation(owner.getXRot(), owner.getYRot() + sideways);
        Vec3 eye = owner.getEyePosition().add(0, -0.2, 0).add(b.along.scale(0.6));
        b.origin = eye;
        Vec3 right = b.along.cross(new Vec3(0, 1, 0));
        // Looking straight up or down makes along parallel to vertical, so the cross product is
        // near zero. Yaw plus 90 degrees gives a horizontal right instead.
        if (right.lengthSqr() < 1.0E-4) {
            right = Vec3.directionFromRotation(0, owner.getYRot() + 90);
        }
        right = right.normalize();
        double rad = Math.toRadians(rise);
        Vec3 up = right.cross(b.along).normalize();
        // The sweep plane is tilted up by rise degrees and mirrored for right-handed players, so
        // the loop curves to the other side.
        b.side = right.scale(Math.cos(rad)).add(up.scale(Math.sin(rad)))
                .scale(owner.getMainArm() == HumanoidArm.RIGHT ? -1 : 1);
        b.reach = material.range * throwScale;
        // Out time scales with reach, with a floor of six ticks. For example, reach 20 gives 20 /
        // 1.25 * 1.25 = 20 ticks, so the whole loop (loopTicks) takes 40.
        b.outTicks = Math.max(6, (int) Math.round(b.reach / OUT_SPEED * 1.25));
        b.setPos(eye);
        b.setYRot(owner.getYRot());
        return b;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(ITEM, ItemStack.EMPTY);
        builder.define(GATHER, false);
    }

    public ItemStack displayStack() {
        return entityData.get(ITEM);
    }

    public boolean gathering() {
        return entityData.get(GATHER);
    }

    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            trail();
            return;
        }
        Entity owner = getOwner();
        if (!(owner instanceof Player player) || !owner.isAlive() || owner.level() != level()) {
            // Owner gone. Hold what it has a moment in case they come back and
            // then just drop it.
            if (++ownerMissing > 40) {
                dropEverything();
            }
            return;
        }
        ownerMissing = 0;
        flown++;
        if (flown > MAX_AGE) {
            catchBy(player);
            return;
        }
        Vec3 pos = position();
        Vec3 home = player.position().add(0, player.getBbHeight() * 0.55, 0);
        Vec3 next;
        if (!returning) {
            double t = Math.min(1.0, (double) flown / loopTicks());
            double fwd = reach * Math.sin(Math.PI * t);
            // Divided by the peak of t * sin(pi * t) so the widest point of
            // the sweep is reach * LOOP_WIDTH.
            double lat = reach * LOOP_WIDTH * t * Math.sin(Math.PI * t) / 0.58;
            // The t² pull toward the owner's current position makes the path end on them even if
            // they moved. At t = 1 both fwd and lat are zero, so next equals home.
            next = origin.add(along.scale(fwd)).add(side.scale(lat))
                    .add(home.subtract(origin).scale(t * t));

            // Solid for the first half of the loop, then it passes through
            // blocks on its way home.
            if (t < 0.5 && flown < GHOST_AFTER) {
                // Dig through blocks while digs are left, turn back off the
                // first one it cannot break.
                BlockHitResult hit = level().clip(new ClipContext(
                        pos, next, ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE, this));
                // Re-clip after every broken block, because the next block along the same segment
                // may be solid too. The loop ends once digThrough returns false, which it does
                // when digsLeft reaches zero.
                while (hit.getType() == HitResult.Type.BLOCK && digThrough(player, hit)) {
                    hit = level().clip(new ClipContext(
                            pos, next, ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE, this));
                }
                // Digging wears the item, and a break there drops everything and removes this
                // entity.
                if (isRemoved()) return;
                if (hit.getType() == HitResult.Type.BLOCK) {
                    // Stop 0.2 back from the hit point along the step so it does not sit inside
                    // the block face.
                    next = hit.getLocation().subtract(next.subtract(pos).normalize().scale(0.2));
                    turnBack(next.subtract(pos), true);
                }
            } else {
                // noPhysics is never reset during a flight, so once it is set the boomerang stays
                // ghosted.
                noPhysics = true;
            }

            // Late in the loop and already back at the owner, so catch it now.
            if (!returning && t > 0.6 && next.distanceTo(home) < 1.4) {
                catchBy(player);
                return;
            }
            if (!returning && t >= 1.0) {
                turnBack(next.subtract(pos), false);
            }

        } else {
            // Steer toward the owner.
            Vec3 to = home.subtract(pos);
            double dist = to.length();
            // Count ticks since it last got meaningfully closer to home.
            if (dist < bestDist - 0.1) {
                bestDist = dist;
                stalled = 0;
            } else {
                stalled++;
            }
            // No progress for a while, so speed up and head straight home.
            boolean snagged = stalled > NO_PROGRESS;
            // For example, ten ticks after turning, close in and not snagged, speed is 0.55 + 10 *
            // 0.06 = 1.15. It is capped at 2.6 blocks a tick.
            double speed = Math.min(2.6,
                    0.55 + (flown - turnedAt) * 0.06
                            + (dist > 20 ? 0.6 : 0)
                            + (snagged ? 1.0 : 0));
            // Each tick velocity moves 20% toward the target direction, which gives a curved
            // return. A snagged boomerang snaps straight at the owner.
            velocity = velocity.add(to.normalize().scale(speed).subtract(velocity).scale(snagged ? 1.0 : 0.2));
            velocity = velocity.normalize().scale(speed);
            // The catch radius grows with speed so a fast step cannot jump past the owner.
            if (dist < Math.max(1.4, speed)) {
                catchBy(player);
                return;
            }
            next = pos.add(velocity);
        }

        Vec3 step = next.subtract(pos);
        // Barely moving for several ticks in a row, so hand it back.
        still = step.lengthSqr() < 0.0025 ? still + 1 : 0;
        if (still > STUCK_TICKS) {
            catchBy(player);
            return;
        }
        // Strikes are checked on the segment before moving. Only a hit on the way out turns it
        // back.
        if (strike(player, pos, next) && !returning) {
            // Hitting something on the way out turns it back.
            turnBack(next.subtract(pos), true);
        }
        // A strike can break the item through wear, which removes this entity.
        if (isRemoved()) return;

        if (gathering()) {
            sweepItems(pos, next);
        }

        setDeltaMovement(step);
        setPos(next);
        if (step.lengthSqr() > 1.0E-4) {
            setYRot((float) (Mth.atan2(step.x, step.z) * (180.0 / Math.PI)));
        }

        if (flown % 5 == 0) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS,
                    0.22f, 1.5f + (float) step.length() * 0.2f);
        }
    }

    private int loopTicks() {
        return outTicks * 2;
    }

    private void turnBack(Vec3 lastStep, boolean bounced) {
        returning = true;
        turnedAt = flown;
        // With a near-zero last step there is no direction to use, so the throw direction stands
        // in.
        Vec3 dir = lastStep.lengthSqr() < 1.0E-4 ? along : lastStep.normalize();
        // A bounce knocks it back a little and off to the side.
        velocity = bounced ? dir.scale(-0.2).add(side.scale(0.9)) : lastStep.lengthSqr() < 1.0E-4 ? dir.scale(0.55) : lastStep;
        noPhysics = true;
        if (bounced) {
            level().playSound(null, getX(), getY(), getZ(),
                    material.ordinal() <= GearMaterial.BRITTLE.ordinal() ? SoundEvents.WOOD_HIT : SoundEvents.ANVIL_LAND,
                    SoundSource.PLAYERS, material.ordinal() <= GearMaterial.BRITTLE.ordinal() ? 0.8f : 0.25f, 1.6f);
        }
    }

    private boolean strike(Player owner, Vec3 from, Vec3 to) {
        // Gather throws never deal damage.
        if (gathering()) return false;
        boolean hit = false;
        // Keyed by entity id. The returning pass has its own set, so a target can be hit once each
        // way.
        Set<Integer> already = returning ? hitBack : hitOut;
        for (LivingEntity victim : level().getEntitiesOfClass(LivingEntity.class,
                new AABB(from, to).inflate(0.7),
                e -> e != owner && e.isAlive() && !e.isSpectator() && !already.contains(e.getId()))) {
            // Only what the path actually crosses, not everything in a big box
            // around where it happens to be.
            if (victim.getBoundingBox().inflate(0.5).clip(from, to).isEmpty()
                    && !victim.getBoundingBox().inflate(0.5).contains(to)) {
                continue;
            }
            // Each target is hit at most once on the way out and once back.
            already.add(victim.getId());
            hit = true;
            // Half a sword hit each way.
            float dmg = (float) (material.swordDamage() * 0.5 * MacabreFixConfig.weaponDamageMultiplier());
            if (victim.hurtServer((ServerLevel) victim.level(), damageSources().thrown(this, owner), dmg)) {
                Vec3 push = to.subtract(from).multiply(1, 0, 1);
                if (push.lengthSqr() > 1.0E-4) {
                    // The push is negated because knockback shoves away from the given direction,
                    // so the target is pushed along the boomerang's path.
                    victim.knockback(0.35, -push.x, -push.z,
                            victim.damageSources().generic(), 0f);
                }
                // Wear only comes from a hit that landed.
                wear(owner, 1);
                level().playSound(null, victim.getX(), victim.getY(), victim.getZ(), SoundEvents.PLAYER_ATTACK_STRONG, SoundSource.PLAYERS, 0.6f, 1.3f);
            }
            // That wear may have broken the item and removed this entity, so stop before hitting
            // more.
            if (isRemoved()) return hit;
        }
        return hit;
    }

    private void sweepItems(Vec3 from, Vec3 to) {
        for (ItemEntity item : level().getEntitiesOfClass(
                ItemEntity.class, new AABB(from, to).inflate(1.6),
                e -> e.isAlive() && !e.hasPickUpDelay())) {
            // A copy goes into the haul and the world item is discarded. The haul is handed over
            // on catch or dropped.
            haul.add(item.getItem().copy());
            item.discard();
        }
    }

    private boolean digThrough(Player owner, BlockHitResult hit) {
        if (digsLeft <= 0 || !(owner instanceof ServerPlayer sp) || !(level() instanceof ServerLevel server)) {
            // No digs left, or not on the server.
            return false;
        }
        BlockPos at = hit.getBlockPos();
        BlockState state = server.getBlockState(at);
        float hardness = state.getDestroySpeed(server, at);
        // Skip air, unbreakable or very hard blocks, block entities and
        // places the player may not change.
        if (state.isAir() || hardness < 0 || hardness > 50 || state.hasBlockEntity() || !sp.mayInteract(server, at)) {
            return false;
        }
        // Blocks this material's tier could not harvest stay put.
        if (state.requiresCorrectToolForDrops() && state.is(material.tier.incorrectBlocksForDrops())) {
            return false;
        }
        // Lets other handlers cancel the break, the same as a player mining it.
        if (CommonHooks.fireBlockBreak(server,
                sp.gameMode.getGameModeForPlayer(), sp, at, state).isCanceled()) {
            return false;
        }
        // This pickaxe stack is only used to work out drops. The tier check above has already
        // decided whether the block may break.
        ItemStack tool = new ItemStack(material == GearMaterial.ABHORRENT
                ? MacabreModItems.ABHORRENT_PICKAXE.get()
                : MacabreModItems.BLOOD_CLOT_PICKAXE.get());
        haul.addAll(Block.getDrops(state, server, at, null, sp, tool));
        // drop is false because the drops already went into the haul.
        server.destroyBlock(at, false, sp);
        digsLeft--;
        wear(owner, 1);
        // Returns false if wear broke the item, which ends the dig loop.
        return !isRemoved();
    }

    private void wear(Player owner, int amount) {
        // Creative throws and echoes, whose carried stack is empty, take no wear.
        if (carried.isEmpty() || owner.getAbilities().instabuild || !(level() instanceof ServerLevel server)) {
            return;
        }
        carried.hurtAndBreak(amount, server, owner instanceof ServerPlayer sp ? sp : null,
                item -> { });
        if (carried.isEmpty()) {
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.ITEM_BREAK.value(),
                    SoundSource.PLAYERS, 0.8f, 0.9f);
            server.sendParticles(new ItemParticleOption(
                    ParticleTypes.ITEM, displayStack().getItem()),
                    getX(), getY(), getZ(), 12, 0.15, 0.15, 0.15, 0.08);
            dropEverything();
        }
    }

    private void catchBy(Player player) {
        if (!carried.isEmpty()) {
            if (player.getItemInHand(hand).isEmpty()) {
                // The item goes back to the throwing hand if it is empty, otherwise into the
                // inventory, otherwise onto the ground.
                player.setItemInHand(hand, carried);
            } else if (!player.getInventory().add(carried)) {
                player.drop(carried, false, Prediction.SERVER_ONLY);
            }
        }
        // An echo thrown from an empty main hand keeps the selected slot free
        // so the haul does not fill the hand the real boomerang returns to.
        int keepFree = echo && hand == InteractionHand.MAIN_HAND && player.getMainHandItem().isEmpty()
                ? player.getInventory().getSelectedSlot() : -1;
        for (ItemStack s : haul) {
            give(player, s, keepFree);
        }
        haul.clear();
        carried = ItemStack.EMPTY;
        level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.5f, 0.8f);
        discard();
    }

    private static void give(Player player, ItemStack stack, int keepFree) {
        // Top up matching stacks first, then fill empty slots, skipping the
        // one kept free. Whatever is left is dropped.
        Inventory inv = player.getInventory();
        // Mutates the given stack, shrinking it as it is placed.
        for (int i = 0; i < inv.getNonEquipmentItems().size() && !stack.isEmpty(); i++) {
            ItemStack in = inv.getNonEquipmentItems().get(i);
            if (!in.isEmpty() && ItemStack.isSameItemSameComponents(in, stack)
                    && in.getCount() < in.getMaxStackSize()) {
                int n = Math.min(stack.getCount(), in.getMaxStackSize() - in.getCount());
                in.grow(n);
                stack.shrink(n);
            }
        }
        for (int i = 0; i < inv.getNonEquipmentItems().size() && !stack.isEmpty(); i++) {
            // keepFree is -1 when no slot is reserved.
            if (i == keepFree || !inv.getNonEquipmentItems().get(i).isEmpty()) continue;
            inv.getNonEquipmentItems().set(i, stack.copy());
            stack.setCount(0);
        }
        if (!stack.isEmpty()) {
            player.drop(stack, false, Prediction.SERVER_ONLY);
        }
    }

    /** True when the camera is too close to draw it. */
    public boolean tooCloseToDraw(Vec3 camera) {
        // A wider margin for the first few ticks while it is still near the hand.
        return position().distanceToSqr(camera) < (tickCount < 5 ? 6.25 : 1.1 * 1.1);
    }

    /**
     * Server only. Discards this entity after spawning its items.
     */
    private void dropEverything() {
        if (!carried.isEmpty()) spawnAtLocation((ServerLevel) level(), carried);
        for (ItemStack s : haul) spawnAtLocation((ServerLevel) level(), s);
        haul.clear();
        carried = ItemStack.EMPTY;
        discard();
    }

    /**
     * Indexed by material ordinal, in enum order.
     */
    private static final int[] TINT = {
            ARGB.colorFromFloat(1.0f, 0.62f, 0.28f, 0.12f),
            ARGB.colorFromFloat(1.0f, 0.32f, 0.29f, 0.26f),
            ARGB.colorFromFloat(1.0f, 0.45f, 0.47f, 0.52f),
            ARGB.colorFromFloat(1.0f, 0.95f, 0.62f, 0.22f),
            ARGB.colorFromFloat(1.0f, 0.55f, 0.06f, 0.10f),
            ARGB.colorFromFloat(1.0f, 0.42f, 0.68f, 0.38f),
    };

    private void trail() {
        ItemStack shown = displayStack();
        int tier = shown.getItem() instanceof BoomerangItem b ? b.material().ordinal() : 0;
        // Only PLASMA and later tiers leave a trail on a strike throw. Gather throws always show
        // one.
        if (tier < GearMaterial.PLASMA.ordinal() && !gathering()) return;
        DustParticleOptions dust = new DustParticleOptions(TINT[tier], gathering() ? 0.7f : 0.5f);
        if (gathering()) {
            // A particle circling the boomerang.
            double a = tickCount * 0.9;
            // The particle circles at radius 0.9, advancing 0.9 radians a tick, with velocity
            // pointing inward.
            level().addParticle(dust, getX() + Math.cos(a) * 0.9, getY() + 0.1, getZ() + Math.sin(a) * 0.9,
                    -Math.cos(a) * 0.12, 0, -Math.sin(a) * 0.12);
        } else {
            level().addParticle(dust, getX(), getY() + 0.05, getZ(), 0, 0, 0);
        }
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        // Hits are handled in strike(), not by projectile collision.
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distanceSq) {
        // 16384 is 128 blocks squared.
        return distanceSq < 16384.0D;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput tag) {
        super.addAdditionalSaveData(tag);
        if (!carried.isEmpty()) tag.store("Carried", ItemStack.CODEC, carried);
        ValueOutput.TypedOutputList<ItemStack> list = tag.list("Haul", ItemStack.CODEC);
        for (ItemStack s : haul) {
            if (!s.isEmpty()) list.add(s);
        }
        tag.putString("Material", material.name());
        tag.putBoolean("Echo", echo);
        tag.putBoolean("OffHand", hand == InteractionHand.OFF_HAND);
        tag.store("Shown", ItemStack.OPTIONAL_CODEC, displayStack());
        tag.putBoolean("Gather", gathering());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput tag) {
        super.readAdditionalSaveData(tag);
        carried = tag.read("Carried", ItemStack.CODEC).orElse(ItemStack.EMPTY);
        haul.clear();
        tag.listOrEmpty("Haul", ItemStack.CODEC).stream().forEach(haul::add);
        try {
            // An unknown or missing name falls back to WOOD.
            material = GearMaterial.valueOf(tag.getStringOr("Material", ""));
        } catch (IllegalArgumentException ignored) {
            material = GearMaterial.WOOD;
        }
        echo = tag.getBooleanOr("Echo", false);
        hand = tag.getBooleanOr("OffHand", false) ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        entityData.set(ITEM, tag.read("Shown", ItemStack.OPTIONAL_CODEC).orElse(ItemStack.EMPTY));
        entityData.set(GATHER, tag.getBooleanOr("Gather", false));
        // The loop path, reach and hit sets are not saved, so a reloaded boomerang simply ghosts
        // straight home.
        returning = true;
        noPhysics = true;
    }
}
