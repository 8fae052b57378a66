/*
 * Applies server-side afflictions from one post-tick hook that sees every entity. A dropped item
 * in a macabre acid block gains 10 digest points on every tenth tick and is discarded at 80.
 * Living entities carry corrosion stacks, and players in the two mortem biomes carry rigor. Both
 * values live in the entity's persistent data between ticks and are turned into short timed
 * effects. Infection adds effects based on its remaining duration, and the end of the parasite
 * effect is detected through a persisted flag and spawns a burst worm.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.MacabreCritters;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Per-entity tick afflictions: acid corrosion and item digestion, rigor in the mortem
 * biomes, the worsening infection and the parasite burst. One tick hook for all of it.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreAffliction {
    private MacabreAffliction() {}

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        Level level = event.getEntity().level();
        // All state changes and spawns happen on the server only.
        if (level.isClientSide()) {
            return;
        }

        if (event.getEntity() instanceof ItemEntity item) {
            // Acid eats what's thrown into it: a few seconds in, it's gone.
            if (event.getEntity().tickCount % 10 == 0 && isInAcid(item.level(), item.blockPosition())) {
                CompoundTag pd = item.getPersistentData();
                int t = pd.getIntOr("macabreDigest", 0) + 10;
                pd.putInt("macabreDigest", t);
                if (item.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                    // With a count of 0, sendParticles treats 0, 0.02, 0 as a direction and 1.0 as
                    // the speed, sending one crit upward.
                    sl.sendParticles(ParticleTypes.CRIT, item.getX(), item.getY() + 0.2, item.getZ(),
                            0, 0, 0.02, 0, 1.0);
                }
                if (t >= 80) {
                    item.discard();
                }
            }
            // Items stop here, since everything below needs a LivingEntity.
            return;
        }
        if (!(event.getEntity() instanceof LivingEntity le)) {
            return;
        }
        int tc = le.tickCount;

        // Every 5 ticks, acid at the feet or the block below adds 10 stacks up to 200. Water or
        // bile removes 40, and anywhere else removes 5, never going below 0. For example, 200
        // stacks on dry land take 40 checks, 200 ticks, to reach 0.
        if (tc % 5 == 0) {
            CompoundTag pd = le.getPersistentData();
            int before = pd.getIntOr("macabreCorroded", 0);
            int stacks = before;
            boolean inAcid = isInAcid(le.level(), le.blockPosition())
                    || isInAcid(le.level(), le.blockPosition().below());
            // The null check lets this run when the bile fluid type is not set.
            boolean neutral = le.isInWater()
                    || MacabreFluids.BILE_TYPE != null && le.isInFluidType(MacabreFluids.BILE_TYPE);
            if (inAcid) {
                stacks = Math.min(stacks + 10, 200);
            } else if (neutral) {
                stacks = Math.max(stacks - 40, 0);
            } else {
                stacks = Math.max(stacks - 5, 0);
            }
            // Writes only on change, so an entity never in acid gets no key.
            if (stacks != before) {
                pd.putInt("macabreCorroded", stacks);
            }
            if (stacks > 0 && MacabreEffects.CORRODED != null) {
                // The amplifier rises by one per 40 stacks, capped at 4: 39 gives 0, 120 gives 3
                // and 200 gives 4.
                int amp = Math.min(stacks / 40, 4);
                // 40 ticks outlasts the 5-tick refresh, so the effect holds while stacks remain.
                le.addEffect(new MobEffectInstance(MacabreEffects.CORRODED, 40, amp, false, true));
                // Every multiple of 20 is also a multiple of 5, so from 120 stacks this deals 2
                // magic damage and wears armor once per second.
                if (stacks >= 120 && tc % 20 == 0) {
                    le.hurtOrSimulate(le.damageSources().magic(), 2.0f);
                    wearArmor(le);
                }
            }
        }

        if (le instanceof Player player) {
            // Rigor in the mortem biomes: standing still builds it, moving sheds it.
            if (tc % 10 == 0 && inMortem(le)) {
                CompoundTag pd = le.getPersistentData();
                // Horizontal travel since the check 10 ticks ago. On the first check the saved
                // position defaults to 0, 0.
                double dxp = le.getX() - pd.getDoubleOr("mortem_px", 0);
                double dzp = le.getZ() - pd.getDoubleOr("mortem_pz", 0);
                pd.putDouble("mortem_px", le.getX());
                pd.putDouble("mortem_pz", le.getZ());
                // A squared distance over 0.05, about 0.22 blocks in 10 ticks, counts as moving,
                // and so do swimming, elytra flight and ability flight.
                boolean moving = dxp * dxp + dzp * dzp > 0.05 || le.isSwimming()
                        || player.isFallFlying() || player.getAbilities().flying;
                // Standing still adds 15 up to 240, and moving removes 50 down to 0. Outside the
                // two biomes rigor is neither updated nor cleared.
                int rigor = moving ? Math.max(pd.getIntOr("macabreRigor", 0) - 50, 0)
                        : Math.min(pd.getIntOr("macabreRigor", 0) + 15, 240);
                pd.putInt("macabreRigor", rigor);
                if (rigor >= 40 && MacabreEffects.RIGOR != null) {
                    // Rigor 40 to 89 gives amplifier 0 and 140 gives 2. 240 would give 4 and is
                    // capped at 3. From amplifier 2, Slowness II is added as well.
                    int amp = Math.min((rigor - 40) / 50, 3);
                    le.addEffect(new MobEffectInstance(MacabreEffects.RIGOR, 40, amp, false, true));
                    if (amp >= 2) {
                        le.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1, false, true));
                    }
                }
            }
        }

        // infection adds worse effects the longer it has left to run
        if (MacabreEffects.INFECTED != null && le.hasEffect(MacabreEffects.INFECTED) && tc % 40 == 0) {
            // Every 40 ticks the entity gets weakness, plus hunger when more than 600 ticks
            // remain. When more than 1200 ticks remain, a 40-tick wither is added on every second
            // check only.
            int dur = le.getEffect(MacabreEffects.INFECTED).getDuration();
            le.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 60, 0, false, true));
            if (dur > 600) {
                le.addEffect(new MobEffectInstance(MobEffects.HUNGER, 80, 0, false, true));
            }
            if (dur > 1200 && tc % 80 == 0) {
                le.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, 0, false, true));
            }
        }

        // the parasite: drains food while active, bursts out as a worm when it ends
        if (MacabreEffects.PARASITE != null) {
            CompoundTag pd = le.getPersistentData();
            if (le.hasEffect(MacabreEffects.PARASITE)) {
                // The flag outlives the effect, so a later tick without the effect can tell "just
                // ended" from "never had it".
                pd.putBoolean("macabreParasite", true);
                if (le instanceof Player p && tc % 40 == 0) {
                    // Only players lose food: 1.5 exhaustion every 40 ticks.
                    p.causeFoodExhaustion(1.5f);
                }
            } else if (pd.getBooleanOr("macabreParasite", false)) {
                pd.putBoolean("macabreParasite", false); // wearing off is not a cure
                // The flag is cleared first, so each stretch of the effect bursts only once.
                burstWorm(le);
            }
        }
    }

    private static void burstWorm(LivingEntity le) {
        // Nothing spawns while the worm type is unset.
        if (le.level().isClientSide() || MacabreNewMobs.BURST_WORM == null) {
            return;
        }
        MacabreCritters.BurstWormEntity worm = (MacabreCritters.BurstWormEntity)
                MacabreNewMobs.BURST_WORM.create(le.level(),
                        net.minecraft.world.entity.EntitySpawnReason.MOB_SUMMONED);
        if (worm != null) {
            worm.snapTo(le.getX(), le.getY(), le.getZ(), le.getYRot(), 0);
            // A mob host's worm targets whatever last hurt that mob, which may be null.
            if (le instanceof net.minecraft.world.entity.Mob) {
                worm.setTarget(le.getLastHurtByMob());
            }
            le.level().addFreshEntity(worm);
            // The host takes 4 magic damage as the worm comes out. Particles are sent only when
            // the level is a ServerLevel.
            le.hurtOrSimulate(le.damageSources().magic(), 4.0f);
            if (le.level() instanceof net.minecraft.server.level.ServerLevel sl) {
                sl.sendParticles(net.minecraft.core.particles.ParticleTypes.DAMAGE_INDICATOR,
                        le.getX(), le.getY() + le.getBbHeight() * 0.5, le.getZ(),
                        20, 0.3, 0.3, 0.3, 0.1);
            }
        }
    }

    private static boolean isInAcid(Level level, net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState s = level.getBlockState(pos);
        net.minecraft.resources.Identifier key =
                net.minecraft.core.registries.BuiltInRegistries.BLOCK.getKey(s.getBlock());
        // Any block in the macabre namespace whose path contains "acid" counts.
        return key != null && key.getNamespace().equals("macabre") && key.getPath().contains("acid");
    }

    private static void wearArmor(LivingEntity le) {
        // every armor piece MacabreCompat reports for the entity
        for (net.minecraft.world.item.ItemStack armor : MacabreCompat.armor(le)) {
            if (armor.isDamageableItem()) {
                // Each pass adds 2 damage. At or past the maximum the stack shrinks by one, which
                // empties a single armor piece.
                armor.setDamageValue(armor.getDamageValue() + 2);
                if (armor.getDamageValue() >= armor.getMaxDamage()) {
                    armor.shrink(1);
                }
            }
        }
    }

    private static boolean inMortem(LivingEntity le) {
        // Only the path is compared, so a biome of any namespace named mortem_marsh or
        // mortem_swamp matches. A biome without a key gives false.
        return le.level().getBiome(le.blockPosition()).unwrapKey()
                .map(k -> {
                    String p = k.identifier().getPath();
                    return p.equals("mortem_marsh") || p.equals("mortem_swamp");
                }).orElse(false);
    }
}
