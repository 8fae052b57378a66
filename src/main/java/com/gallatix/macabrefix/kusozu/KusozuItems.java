/*
 * Defines the Kusozu stage items and wires their powers into NeoForge events. StageItem handles
 * right-click use for the two active stages and builds tooltips from lore. Every other stage works
 * passively: find locates it in the player's main inventory, and the damage, kill and death
 * handlers apply it. Each passive trigger calls wear, which raises the stack's damage value and
 * removes one item once the maximum is reached. Ash runs at high priority so it can cancel a
 * player's death before the kill handler sees it.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.MacabreBlood;
import com.gallatix.macabrefix.MacabreEffects;

import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.ARGB;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.alchemy.PotionContents;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * The Kusozu stage items and the effects they grant while carried;
 * the lasting ones wear with each use until they perish.
 */
@EventBusSubscriber(modid = "macabre")
public final class KusozuItems {
    /**
     * Persistent-data key holding the game tick before which a BONES carrier's retaliation stays
     * on cooldown; an absent key reads as 0, so the first close hit passes the cooldown check.
     */
    private static final String IMPALE = "macabre_kusozu_impale";

    /**
     * Holds only static members and event handlers, so it is never instantiated.
     */
    private KusozuItems() {}

    /** Carrying uses before it perishes; 0 = spent on first use. */
    public static int usesOf(MacabreKusozu.Stage stage) {
        // The switch expression has no default, so a Stage constant without a case fails to
        // compile. Only the three zero entries make isOneShot true, and that choice sets the
        // tooltip's last line.
        return switch (stage) {
            case BLOATED -> 0;
            case BLOATED_RUPTURE -> 0;
            case ASH -> 0; // consumed when it saves you
            case DISCOLOURED -> 160;
            case BLOOD_SMEARED -> 120;
            case BONES -> 150;
            case DECAY -> 120;
            case DEVOURED -> 60;
            case SCATTERED -> 40;
        };
    }

    public static int stackOf(MacabreKusozu.Stage stage) {
        // Ash alone gets 1; every other stage gets 4.
        return stage == MacabreKusozu.Stage.ASH ? 1 : 4;
    }

    /**
     * True for BLOATED, BLOATED_RUPTURE and ASH only.
     */
    public static boolean isOneShot(MacabreKusozu.Stage stage) { return usesOf(stage) == 0; }

    /**
     * Item that carries its decay stage; find compares this field, so any two items of the same
     * stage are interchangeable to every trigger.
     */
    public static class StageItem extends Item {
        public final MacabreKusozu.Stage stage;

        public StageItem(Properties props, MacabreKusozu.Stage stage) {
            super(props);
            this.stage = stage;
        }

        @Override
        public InteractionResult use(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.getItemInHand(hand);
            // The client side just returns SUCCESS. Effects and stack changes run only on the
            // server, where the player must be a ServerPlayer.
            if (level.isClientSide() || !(player instanceof ServerPlayer sp)) {
                return InteractionResult.SUCCESS;
            }
            switch (stage) {
                case BLOATED -> {
                    Vec3 look = sp.getLookAngle();
                    // Throws a single-item copy, so the glob carries one item, not the whole
                    // stack. Velocity is the look direction scaled by 1.1 with 0.15 added upward.
                    KusozuGlob.throwFrom(sp, KusozuGlob.Kind.SAC,
                            stack.copyWithCount(1), 0f,
                            look.scale(1.1).add(0, 0.15, 0));
                    level.playSound(null, sp.blockPosition(),
                            SoundEvents.SLIME_SQUISH, SoundSource.PLAYERS, 1f, 0.5f);
                    // Creative players keep the item; otherwise one is removed after the copy has
                    // been taken.
                    if (!sp.isCreative()) stack.shrink(1);
                    return InteractionResult.CONSUME;
                }
                case BLOATED_RUPTURE -> {
                    // rupture does its own creative check and shrink on this same stack.
                    rupture(sp, stack);
                    return InteractionResult.CONSUME;
                }
                // Lasting stages and Ash do nothing on use, and PASS lets other handling proceed.
                default -> { return InteractionResult.PASS; }
            }
        }

        @Override
        public void appendHoverText(ItemStack stack, TooltipContext ctx, TooltipDisplay display,
                                    Consumer<Component> out, TooltipFlag flag) {
            out.accept(Component.literal("\u00A78Stage " + stage.number() + " of the nine stages of decay"));
            for (String line : lore(stage)) {
                out.accept(Component.literal("\u00A77" + line));
            }
            out.accept(Component.literal(isOneShot(stage)
                    ? "\u00A78Spent when used." : "\u00A78Works from the inventory; wears as it is used."));
        }
    }

    /**
     * One or two tooltip lines per stage; the exhaustive switch keeps this list in step with the
     * enum.
     */
    private static String[] lore(MacabreKusozu.Stage stage) {
        return switch (stage) {
            case BLOATED -> new String[]{"Throw it. Where it bursts, everything is poisoned by rot",
                    "that does not stop at one heart, and seizes for 2 minutes."};
            case BLOATED_RUPTURE -> new String[]{"Use to rupture. Everything within 8 blocks",
                    "is flayed, thrown back and poisoned."};
            case ASH -> new String[]{"Catches your death once: the fire goes out",
                    "around you instead, and you reform from the ash."};
            case DISCOLOURED -> new String[]{"The closer to death you are, the harder you hit.",
                    "Near death, your blows bruise."};
            case BLOOD_SMEARED -> new String[]{"A fifth of the harm you deal", "in melee flows back into you."};
            case BONES -> new String[]{"A third of all harm glances off bone,",
                    "and bone answers whoever strikes you up close."};
            case DECAY -> new String[]{"Your blows rot what they touch;", "what dies rotting bursts into a cloud of it."};
            case DEVOURED -> new String[]{"Every kill feeds you: health and hunger."};

            case SCATTERED -> new String[]{"Now and then a blow finds only scattered remains:",
                    "you reform a few blocks away, untouched."};
        };
    }

    /** Bursts a miasma at a point: everything within the radius except
     *  the caster withers, slows and stiffens. */
    static void miasmaAt(ServerLevel level, LivingEntity caster, Vec3 at) {
        // Entities come from a cube of side 24 around the point. The predicate then trims this to
        // a sphere by comparing squared distance with 144, which avoids a square root.
        double radius = 12;
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                new AABB(at, at).inflate(radius),
                e -> e.position().distanceToSqr(at) <= radius * radius)) {
            // The caster is spared even inside the sphere.
            if (le == caster) continue;
            // 200 ticks is ten seconds; amplifier 2 gives level III wither and slowness.
            le.addEffect(new MobEffectInstance(MobEffects.WITHER, 200, 2, false, true));
            le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 2, false, true));
            applyRigor(le);
        }
        // Horizontal spread is 0.4 of the radius, 4.8 blocks here.
        level.sendParticles(ParticleTypes.SCULK_SOUL, at.x, at.y + 1, at.z,
                160, radius * 0.4, 1.5, radius * 0.4, 0.02);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, at.x, at.y + 1, at.z,
                200, radius * 0.35, 1.2, radius * 0.35, 0.01);
        level.sendParticles(ParticleTypes.ITEM_SLIME, at.x, at.y + 0.5, at.z,
                60, 1.5, 0.6, 1.5, 0.25);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.SCULK_CATALYST_BLOOM, SoundSource.PLAYERS, 1.6f, 0.5f);
        level.playSound(null, at.x, at.y, at.z,
                SoundEvents.SLIME_DEATH, SoundSource.PLAYERS, 1.4f, 0.4f);
    }


    /** Rigor mortis, or heavy slowness if the effect is not registered. */
    private static void applyRigor(LivingEntity le) {
        var rigor = MacabreEffects.RIGOR;
        // Falls back when the registry entry is null. Both branches last 2400 ticks, two minutes;
        // the fallback uses slowness IV.
        if (rigor != null) {
            le.addEffect(new MobEffectInstance(rigor, 2400, 0, false, true));
        } else {
            le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 2400, 3, false, true));
        }
    }

    private static void rupture(ServerPlayer sp, ItemStack stack) {
        ServerLevel level = sp.level();
        double radius = 8;
        // Candidates come from the player's box grown by 8, and the distance check below cuts the
        // corners down to a sphere.
        for (LivingEntity le : level.getEntitiesOfClass(LivingEntity.class,
                sp.getBoundingBox().inflate(radius), e -> e != sp)) {
            double dist = le.distanceTo(sp);
            if (dist > radius) continue;
            // Dividing by radius + 1 keeps falloff above zero inside range. At distance 0 it is 1,
            // giving 16 damage; at distance 8 it is 1 - 8/9 ≈ 0.11, giving about 7.1 damage.
            float falloff = (float) (1 - dist / (radius + 1));
            le.hurtOrSimulate(level.damageSources().indirectMagic(sp, sp), 6 + 10 * falloff);
            // Horizontal push is 1.2 times falloff, while vertical lift is a flat 0.45. An entity
            // at the player's exact position normalizes to a zero vector and gets only the lift.
            Vec3 away = le.position().subtract(sp.position()).normalize();
            le.setDeltaMovement(away.x * 1.2 * falloff, 0.45, away.z * 1.2 * falloff);
            // Marks the motion change so it is sent to clients.
            le.needsSync = true;
            // Poison II for five seconds.
            le.addEffect(new MobEffectInstance(MobEffects.POISON, 100, 1));
        }
        MacabreBlood.send(level, sp.getX(), sp.getY() + 1, sp.getZ(), 120,
                radius * 0.3, 0.8, radius * 0.3, 0.3);
        level.sendParticles(ParticleTypes.ITEM_SLIME, sp.getX(), sp.getY() + 1, sp.getZ(),
                60, 2.5, 0.8, 2.5, 0.2);
        level.playSound(null, sp.blockPosition(), SoundEvents.SLIME_DEATH, SoundSource.PLAYERS, 1.8f, 0.4f);
        level.playSound(null, sp.blockPosition(), SoundEvents.GENERIC_EXPLODE.value(),
                SoundSource.PLAYERS, 0.8f, 1.3f);
        // Shrinks the stack passed in from use, after the burst has resolved.
        if (!sp.isCreative()) stack.shrink(1);
    }

    // ---------- stage triggers ----------

    @SubscribeEvent
    public static void onDamage(LivingIncomingDamageEvent event) {
        // Attacker-side stages need damage credited to a server player hitting someone other than
        // itself.
        if (event.getSource().getEntity() instanceof ServerPlayer attacker
                && attacker != event.getEntity()) {
            // Discoloured: the closer to death, the harder the blow.
            ItemStack disc = find(attacker, MacabreKusozu.Stage.DISCOLOURED);
            if (!disc.isEmpty()) {
                // missing is the fraction of health lost. At 6 of 20 health it is 0.7, so the
                // multiplier is 1 + 0.7 × 0.9 = 1.63 and 5 damage becomes 8.15. Because 0.7 >
                // 0.65, the target is also bruised.
                float missing = 1 - attacker.getHealth() / attacker.getMaxHealth();
                event.setAmount(event.getAmount() * (1f + missing * 0.9f));
                if (missing > 0.65f) {
                    event.getEntity().addEffect(
                            new MobEffectInstance(MobEffects.WEAKNESS, 60, 0));
                    event.getEntity().addEffect(
                            new MobEffectInstance(MobEffects.SLOWNESS, 60, 1));
                    attacker.level().sendParticles(BRUISE,
                            event.getEntity().getX(), event.getEntity().getY() + 1,
                            event.getEntity().getZ(), 14, 0.3, 0.4, 0.3, 0.02);
                }
                // Worn once for each hit landed.
                wear(attacker, disc);
            }

            // The direct entity of a projectile is the projectile itself, so ranged hits skip
            // Blood-smeared and Decay.
            boolean melee = event.getSource().getDirectEntity() == attacker;

            // Blood-smeared: a fifth of the harm comes home.
            ItemStack blood = melee
                    ? find(attacker, MacabreKusozu.Stage.BLOOD_SMEARED)
                    : ItemStack.EMPTY;
            if (!blood.isEmpty()) {
                // Heals from the amount after Discoloured has already rewritten it: 8.15 damage
                // heals 1.63.
                attacker.heal(event.getAmount() * 0.2f);
                // The dust arcs from 60% up the target's height to one block above the attacker.
                stream(attacker.level(), event.getEntity().position().add(0, event.getEntity().getBbHeight() * 0.6, 0),
                        attacker.position().add(0, 1, 0));
                wear(attacker, blood);
            }

            // Decay: wither rides with your blows, and climbs.
            ItemStack decay = melee
                    ? find(attacker, MacabreKusozu.Stage.DECAY)
                    : ItemStack.EMPTY;
            if (!decay.isEmpty()) {
                // Each hit resets wither to 80 ticks and raises its level one step, capped at
                // amplifier 2: none gives 0, then 1, then 2, and 2 after that.
                MobEffectInstance existing = event.getEntity().getEffect(MobEffects.WITHER);
                event.getEntity().addEffect(new MobEffectInstance(MobEffects.WITHER, 80,
                        existing == null ? 0 : Math.min(2, existing.getAmplifier() + 1)));
                wear(attacker, decay);
            }
        }

        // Victim-side stages run after the attacker-side ones. A player striking a Bones carrier
        // therefore heals from the unreduced amount.
        if (event.getEntity() instanceof ServerPlayer victim) {
            // Discoloured also wears when its carrier is hit.
            ItemStack disc = find(victim, MacabreKusozu.Stage.DISCOLOURED);
            // Discoloured thus wears both when dealing hits and when taking them.
            if (!disc.isEmpty()) wear(victim, disc);

            // Scattered first (20%): some blows find only scattered remains.
            ItemStack scattered = find(victim, MacabreKusozu.Stage.SCATTERED);
            // 20% roll. If no spot is found, the hit is not dodged, Scattered does not wear, and
            // the hit falls through to Bones.
            if (!scattered.isEmpty() && victim.getRandom().nextFloat() < 0.2f) {
                if (scatter(victim)) {
                    // Cancelling drops the whole hit, and the return skips Bones entirely.
                    event.setCanceled(true);
                    wear(victim, scattered);
                    return; // they could not be hurt; bone need not speak
                }
            }

            // Bones: partial deflection, then the hard part
            ItemStack bones = find(victim, MacabreKusozu.Stage.BONES);
            if (!bones.isEmpty()) {
                // Multiplies by 0.67, so 9 damage becomes 6.03.
                event.setAmount(event.getAmount() * 0.67f);
                wear(victim, bones);
                // bone answers a close melee striker, at most once every 40 ticks
                if (event.getSource().getDirectEntity() instanceof LivingEntity attacker
                        && attacker == event.getSource().getEntity()
                        && attacker.distanceTo(victim) < 4.0f
                        && victim.level().getGameTime()
                                >= victim.getPersistentData().getLongOr(IMPALE, 0)) {
                    // Stamping now + 40 enforces the cooldown. The condition also needs the
                    // striker to be the credited source within 4 blocks, so thrown or shot damage
                    // never triggers it.
                    victim.getPersistentData().putLong(IMPALE,
                            victim.level().getGameTime() + 40);
                    // Deals 4 thorns damage credited to the victim and adds 0.35 upward to the
                    // attacker's current motion.
                    attacker.hurtOrSimulate(victim.damageSources().thorns(victim), 4f);
                    attacker.setDeltaMovement(attacker.getDeltaMovement().add(0, 0.35, 0));
                    attacker.needsSync = true;
                    victim.level().sendParticles(
                            new BlockParticleOption(
                                    ParticleTypes.BLOCK, Blocks.BONE_BLOCK.defaultBlockState()),
                            attacker.getX(), attacker.getY() + 0.4, attacker.getZ(),
                            30, 0.25, 0.6, 0.25, 0.15);
                    victim.level().playSound(null, attacker.blockPosition(),
                            SoundEvents.SKELETON_HURT, SoundSource.PLAYERS, 1, 0.5f);
                }
            }
        }
    }

    /** Teleports the player to open footing 4 to 6 blocks away;
     *  false if no spot turns up in 12 tries. */
    private static boolean scatter(ServerPlayer player) {
        ServerLevel level = player.level();
        // Each try picks a random angle and a horizontal distance of 4 to 6 blocks.
        for (int tries = 0; tries < 12; tries++) {
            double a = player.getRandom().nextDouble() * Math.PI * 2;
            double dist = 4 + player.getRandom().nextDouble() * 2;
            double tx = player.getX() + Math.cos(a) * dist;
            double tz = player.getZ() + Math.sin(a) * dist;
            // Scans five heights, from two above the feet to two below, top first, so the highest
            // standable spot in the column wins.
            for (int dy = 2; dy >= -2; dy--) {
                BlockPos pos = BlockPos.containing(tx, player.getY() + dy, tz);
                // Standable means the block below has a sturdy top face and the foot and head
                // blocks both have empty collision, giving two blocks of clearance.
                if (level.getBlockState(pos.below())
                        .isFaceSturdy(level, pos.below(), Direction.UP)
                        && level.getBlockState(pos).getCollisionShape(level, pos).isEmpty()
                        && level.getBlockState(pos.above()).getCollisionShape(level, pos.above()).isEmpty()) {
                    // What was hit leaves from the place it was hit
                    MacabreBlood.send(level, player.getX(), player.getY() + 1, player.getZ(), 40, 0.3, 0.6, 0.3, 0.1);
                    // Keeps the random x and z rather than snapping to the block centre; only y
                    // snaps to the block's floor.
                    player.teleportTo(tx, pos.getY(), tz);
                    level.sendParticles(ParticleTypes.LARGE_SMOKE, tx, pos.getY() + 1, tz,
                            20, 0.3, 0.6, 0.3, 0.02);
                    level.playSound(null, pos, SoundEvents.CHORUS_FRUIT_TELEPORT, SoundSource.PLAYERS, 1, 0.5f);
                    return true;
                }
            }
        }
        // After 12 failed columns the player stays put.
        return false;
    }

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Only kills credited to a server player count, and self-kills are excluded.
        if (!(event.getSource().getEntity() instanceof ServerPlayer killer)
                || killer == event.getEntity()) return;
        LivingEntity dead = event.getEntity();

        // Decay: kill them rotting and the rot goes on.
        ItemStack decay = find(killer, MacabreKusozu.Stage.DECAY);
        // Fires only if the victim still had Wither when it died, for example from Decay blows.
        if (!decay.isEmpty() && dead.hasEffect(MobEffects.WITHER)) {
            var cloud = new AreaEffectCloud(
                    killer.level(), dead.getX(), dead.getY(), dead.getZ());
            // The radius starts at 2.8 and shrinks 0.02 per tick, so after 80 ticks it is 1.2.
            cloud.setRadius(2.8f);
            cloud.setDuration(80);
            cloud.setRadiusPerTick(-0.02f);
            cloud.setOwner(killer);
            // A custom colour and a single Wither II effect of 80 ticks, with no base potion.
            cloud.setPotionContents(new PotionContents(
                    Optional.empty(), Optional.of(0x4A5A2A),
                    List.of(new MobEffectInstance(MobEffects.WITHER, 80, 1)),
                    Optional.empty()));
            killer.level().addFreshEntity(cloud);
            killer.level().sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR,
                    dead.getX(), dead.getY() + 0.5, dead.getZ(), 40, 1.2, 0.5, 1.2, 0);
        }

        ItemStack devoured = find(killer, MacabreKusozu.Stage.DEVOURED);
        // Devoured is independent of Decay, so both can fire on one kill.
        if (devoured.isEmpty()) return;

        // particles streaming from them to you, and the feeling: full
        Vec3 mouth = killer.position().add(0, 1, 0);
        Vec3 from = dead.position().add(0, dead.getBbHeight() * 0.5, 0);
        for (int i = 0; i < 12; i++) {
            // A count of 0 makes sendParticles treat the offsets as a velocity. Each particle
            // flies toward the killer at 9 to 13% of the gap plus 0.15 upward.
            Vec3 vel = mouth.subtract(from).scale(0.09 + killer.getRandom().nextDouble() * 0.04)
                    .add(0, 0.15, 0);
            killer.level().sendParticles(new ItemParticleOption(
                            ParticleTypes.ITEM, new ItemStack(Items.ROTTEN_FLESH).getItem()),
                    from.x, from.y, from.z, 0, vel.x, vel.y, vel.z, 1);
        }
        // Restores 4 health, plus 2 food with a 0.4 saturation modifier.
        killer.heal(4.0f);
        killer.getFoodData().eat(2, 0.4f);
        killer.level().playSound(null, killer.blockPosition(),
                SoundEvents.GENERIC_EAT.value(), SoundSource.PLAYERS, 0.8f, 0.6f);
        wear(killer, devoured);
    }

    /**
     * HIGH priority runs this before the normal-priority onKill on the same event. Once the event
     * is cancelled, onKill does not receive it, because it does not ask for cancelled events.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        ItemStack ash = find(player, MacabreKusozu.Stage.ASH);
        if (ash.isEmpty()) return;
        event.setCanceled(true);
        // Removed even in creative, unlike wear. find returned the live inventory stack, so this
        // edits the inventory directly.
        ash.shrink(1);
        // Half of maximum health, which is 10 for a player with 20.
        player.setHealth(player.getMaxHealth() * 0.5f);
        player.clearFire();
        player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0));
        player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 200, 1));
        ServerLevel level = player.level();
        // This is the player's box grown by 6, a cube with no sphere trim. Every other living
        // entity in it is blinded for five seconds and set alight for five.
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(6), e -> e != player)) {
            e.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 0));
            e.igniteForSeconds(5);
        }
        level.sendParticles(ParticleTypes.ASH, player.getX(), player.getY() + 1, player.getZ(),
                200, 1.5, 1.2, 1.5, 0.05);
        level.sendParticles(ParticleTypes.LARGE_SMOKE, player.getX(), player.getY() + 1, player.getZ(),
                60, 1.0, 1.0, 1.0, 0.03);
        level.sendParticles(ParticleTypes.FLAME, player.getX(), player.getY() + 0.5, player.getZ(),
                80, 2.5, 0.3, 2.5, 0.05);
        level.playSound(null, player.blockPosition(), SoundEvents.BLAZE_DEATH, SoundSource.PLAYERS, 1, 0.5f);
        player.sendOverlayMessage(Component.literal("\u00A78You crumble to ash - and reform."));
    }

    // ---------- particles & carriers ----------

    private static final DustParticleOptions BRUISE =
            new DustParticleOptions(ARGB.colorFromFloat(1, 0.35f, 0.2f, 0.45f), 1.3f);
    /**
     * Smaller than BRUISE, at scale 0.9 against 1.3. Both are static finals set at class load,
     * before any handler can use them.
     */
    private static final DustParticleOptions BLOOD =
            new DustParticleOptions(ARGB.colorFromFloat(1, 0.6f, 0.02f, 0.06f), 0.9f);

    private static void stream(ServerLevel level, Vec3 from, Vec3 to) {
        // Nine points from t = 0 to 1, each lifted by sin(tπ) × 0.6. The arc peaks 0.6 blocks high
        // at the midpoint and meets both ends.
        for (int i = 0; i <= 8; i++) {
            double t = i / 8.0;
            Vec3 p = from.lerp(to, t).add(0, Math.sin(t * Math.PI) * 0.6, 0);
            level.sendParticles(BLOOD, p.x, p.y, p.z, 1, 0.03, 0.03, 0.03, 0);
        }
    }

    /** The first stack of the given stage in the main inventory, or EMPTY. */
    private static ItemStack find(Player player, MacabreKusozu.Stage stage) {
        // getNonEquipmentItems excludes the armour and offhand slots, so stage items in those
        // slots are never found.
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            // Returns the live stack, not a copy, so callers' shrink and damage changes land in
            // the inventory. With several stacks of one stage, only the first one found wears.
            if (stack.getItem() instanceof StageItem si && si.stage == stage) return stack;
        }
        return ItemStack.EMPTY;
    }

    /** Age the carrier by one use; it perishes at its limit. */
    private static void wear(ServerPlayer player, ItemStack stack) {
        // Creative carriers never wear, and stacks that cannot take damage are skipped outright.
        if (player.isCreative() || !stack.isDamageableItem()) return;
        stack.setDamageValue(stack.getDamageValue() + 1);
        // One item is removed once damage reaches the maximum; with a maximum of 120, the 120th
        // use removes it.
        if (stack.getDamageValue() >= stack.getMaxDamage()) {
            stack.shrink(1);
            player.level().playSound(null, player.blockPosition(),
                    SoundEvents.ITEM_BREAK.value(), SoundSource.PLAYERS, 1, 0.5f);
            player.sendOverlayMessage(Component.literal("\u00A78It has rotted away."));
        }
    }
}
