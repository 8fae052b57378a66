package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreNewContent;
import com.gallatix.macabrefix.mobability.MobAbilities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;

/**
 * THE MAULER — a melee hunter that climbs walls and crawls along ceilings.
 *
 * <ul>
 *   <li><b>On the ground</b> it walks like a normal mob.</li>
 *   <li><b>On a wall</b> {@link WallClimberNavigation} and
 *       {@link #onClimbable()} let it climb while it is pressed against one.</li>
 *   <li><b>Overhead</b> when it climbs up under a solid block while
 *       airborne it flips to {@code CEILING}: gravity off, and it crawls
 *       toward its target along the ceiling.</li>
 * </ul>
 *
 * Losing the ceiling, touching the ground or having the target right below
 * drops it back to the ground state.
 */
public class MaulerEntity extends MacabreAnimMonster {

    /* Net-synced surface state: GROUND, WALL or CEILING. */
    public static final EntityDataAccessor<Integer> SURFACE = SynchedEntityData.defineId(MaulerEntity.class, EntityDataSerializers.INT);

    /**
     * These are the values stored in SURFACE. crawl() also writes 0 and 2 directly for GROUND and
     * CEILING.
     */
    public static final int GROUND = 0, WALL = 1, CEILING = 2;

    /* Client-side smoothed surface blends (0..1) and their previous-tick
     * values for interpolation. */
    public float wallT, wallO, ceilT, ceilO;

    public MaulerEntity(EntityType<MaulerEntity> type, Level world) {
        super(type, world);
        this.xpReward = 5;
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.2D, false));
        this.goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MOVEMENT_SPEED, 0.32D)
                .add(Attributes.MAX_HEALTH, 35.0D)
                .add(Attributes.ATTACK_DAMAGE, 5.0D)
                .add(Attributes.FOLLOW_RANGE, 28.0D)
                .add(Attributes.ARMOR, 0.0D);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Every mauler starts in the ground state.
        builder.define(SURFACE, GROUND);
    }

    public int surface() {
        return this.entityData.get(SURFACE);
    }

    /* Climber navigation so paths may lead up walls. */
    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WallClimberNavigation(this, level);
    }

    /* Climbs while in the wall state. */
    @Override
    public boolean onClimbable() {
        // Reads the synced value, so server and client agree on whether it is climbing.
        return surface() == WALL;
    }

    /**
     * True only for a full collision cube. Slabs, stairs and open blocks never count as ceiling.
     */
    private boolean solidAt(double x, double y, double z) {
        BlockPos p = BlockPos.containing(x, y, z);
        return this.level().getBlockState(p).isCollisionShapeFullBlock(this.level(), p);
    }

    /* Surface state machine, run every server tick. */
    private void crawl() {
        // Probes a quarter block above the top of the hitbox.
        boolean ceiling = solidAt(this.getX(), this.getY() + this.getBbHeight() + 0.25, this.getZ());
        int now = surface();
        LivingEntity t = getTarget();
        boolean targetBelow = t != null && t.getY() < this.getY() && Math.hypot(t.getX() - this.getX(), t.getZ() - this.getZ()) < 1.4; /* Target right below us: drop onto it rather than crawl. */

        // 2 is CEILING. Any one of a lost roof, a target below, or ground contact restores gravity
        // and drops to GROUND.
        if (now == 2) {                                                 /* CEILING */
            if (!ceiling || targetBelow || this.onGround()) {           /* lost the ceiling → fall */
                this.setNoGravity(false);
                this.entityData.set(SURFACE, 0);
                return;
            }
            this.setNoGravity(true);                                    /* stay up */
            Vec3 go = (t == null) ? Vec3.ZERO : new Vec3(t.getX() - this.getX(), 0, t.getZ() - this.getZ()); /* Crawl horizontally toward the target, pressing up into the ceiling. */

            // The guard avoids normalising a near-zero vector when there is no target or it is
            // straight below. Otherwise crawl speed is fixed at 0.18 blocks per tick.
            go = go.lengthSqr() < 1.0E-4 ? go : go.normalize().scale(0.18);

            // With gravity off, this small upward push keeps it pressed against the roof.
            this.setDeltaMovement(go.x, 0.04, go.z);

            if (go.lengthSqr() > 0) {
                // Yaw 0 faces +Z, so atan2(-x, z) turns the crawl direction into a facing.
                float yaw = (float) Math.toDegrees(Math.atan2(-go.x, go.z));
                this.setYRot(yaw);
                this.yBodyRot = yaw;
            }

            return;
        }

        /* Cling when pushed against a wall; flip to CEILING when pressed up under a solid roof while airborne on a wall. */
        this.setNoGravity(false);
        int want = this.horizontalCollision ? WALL : GROUND;

        // CEILING is reachable only from WALL. A mob standing under a roof stays GROUND.
        if (now == WALL && ceiling && !this.onGround()) {
            want = CEILING;
        }

        if (want != now) {
            this.entityData.set(SURFACE, want);
        }
    }

    /* Web-spit: slow a target in clear sight and web the block it stands in. */
    private int webCd = 60;

    @Override
    public void tick() {
        super.tick();
        if (this.level().isClientSide()) {
            /* Ease the surface blends so the transition slides rather than pops. */
            wallO = wallT; ceilO = ceilT;

            int s = surface();

            // Each tick closes 30% of the gap: 0 → 0.3 → 0.51 → 0.66. After 6 ticks it is about
            // 0.88.
            wallT += ((s == WALL ? 1 : 0) - wallT) * 0.30F;

            ceilT += ((s == CEILING ? 1 : 0) - ceilT) * 0.30F;
            return;
        }

        // The surface state is decided on the server only. Clients follow it through SURFACE.
        crawl();

        if (webCd > 0) {
            webCd--;
        }

        LivingEntity t = getTarget();
        if (t != null && webCd == 0) {
            double d = distanceToSqr(t);
            // The web fires between about 2.4 and 10 blocks (squared 6 and 100), with clear sight.
            if (d > 6.0D && d < 100.0D && hasLineOfSight(t)) {
                /* The shared ability system gets the first chance to act. */
                if (MobAbilities.offer(this, t)) {
                    webCd = 120;
                    return;
                }
                // Amplifier 3 is Slowness IV, for 4 seconds.
                t.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 3));
                BlockPos bp = t.blockPosition();
                // Only an air block at the target's position becomes cobweb. Flag 3 updates
                // neighbours and sends the change to clients.
                if (this.level().getBlockState(bp).isAir()) {
                    this.level().setBlock(bp, Blocks.COBWEB.defaultBlockState(), 3);
                }
                this.playSound(SoundEvents.SPIDER_HURT, 1.0F, 0.8F);
                setAnimation("web");
                webCd = 120;
            }
        }
    }

    /**
     * Spawn placement: on the ground, using the standard monster spawn rules.
     */
    public static void init(RegisterSpawnPlacementsEvent event) {
        // REPLACE overrides any placement already registered for this type.
        event.register(MacabreNewContent.MAULER, SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Monster::checkMonsterSpawnRules, RegisterSpawnPlacementsEvent.Operation.REPLACE);
    }

    /* ---- Reuse vanilla spider audio so the mauler is never silent ---- */
    @Override
    public SoundEvent getAmbientSound() {
        // The sound is looked up by id on every call, using the vanilla spider sound ids.
        return BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.spider.ambient"));
    }

    @Override
    public SoundEvent getHurtSound(DamageSource ds) {
        return BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.spider.hurt"));
    }

    @Override
    public SoundEvent getDeathSound() {
        return BuiltInRegistries.SOUND_EVENT.getValue(Identifier.parse("entity.spider.death"));
    }
}
