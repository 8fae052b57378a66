package com.gallatix.macabrefix;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

/**
 * Caps Weakness, Blindness and Darkness on players while a living macabre boss is within
 * FIGHT_RADIUS of them, via MobEffectEvent.Applicable at lowest priority.
 *
 * Durations are cut to a per-effect maximum (Weakness also has its amplifier capped at 1), and
 * each effect gets a per-player cooldown after being applied; while the player already has the
 * effect or the cooldown is running, further applications are refused.
 *
 * Outside a boss fight, behaviour is untouched.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossEffectCaps {

    private static final Set<String> BOSSES = Set.of(
            "baal", "gomoria", "valamon", "gargamaw", "morphegor",
            "morphegor_split", "the_hollow_man", "dead_god", "meshuggeneh", "tantrum");
    private static final double FIGHT_RADIUS = 64.0;

    // Weakness: cap duration at 40 ticks and amplifier at 1, then a 100-tick per-effect cooldown.
    private static final int WEAKNESS_MAX = 40;
    private static final int WEAKNESS_AMP = 1;
    private static final int WEAKNESS_GAP = 100;

    // Blindness / Darkness: hard-cap to 100 ticks (5 s) and a 40-tick per-effect cooldown;
    // amplifiers are left as they are.
    private static final int SIGHT_MAX = 100;
    private static final int SIGHT_GAP = 40;

    private static final int WEAKNESS = 0;
    private static final int BLINDNESS = 1;
    private static final int DARKNESS = 2;

    // [weakness, blindness, darkness] — game time until which each effect is locked.
    private static final Map<UUID, long[]> LOCKED_UNTIL = new HashMap<>();
    private static final Map<UUID, long[]> FIGHT_CACHE = new HashMap<>(); // {gameTime, 0|1}

    /**
     * Set only around the addEffect call below. The lock for this slot is already set by then, so
     * without this flag the capped copy's own Applicable event would be refused.
     */
    private static boolean reapplying;

    private MacabreBossEffectCaps() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onApplicable(MobEffectEvent.Applicable event) {
        if (reapplying || !(event.getEntity() instanceof ServerPlayer player)) return;
        // Runs last. If an earlier handler already refused the effect, stop so no cooldown starts
        // for an effect that never lands.
        if (event.getResult() == MobEffectEvent.Applicable.Result.DO_NOT_APPLY) return;

        MobEffectInstance inst = event.getEffectInstance();
        Holder<MobEffect> effect = inst.getEffect();
        int slot;
        int maxDuration;
        int cooldown;
        int capAmp;
        if (effect.is(MobEffects.WEAKNESS)) {
            slot = WEAKNESS; maxDuration = WEAKNESS_MAX; cooldown = WEAKNESS_GAP; capAmp = WEAKNESS_AMP;
        } else if (effect.is(MobEffects.BLINDNESS)) {
            slot = BLINDNESS; maxDuration = SIGHT_MAX; cooldown = SIGHT_GAP; capAmp = inst.getAmplifier();
        } else if (effect.is(MobEffects.DARKNESS)) {
            slot = DARKNESS; maxDuration = SIGHT_MAX; cooldown = SIGHT_GAP; capAmp = inst.getAmplifier();
        } else return;
        if (!inBossFight(player)) return; // not a boss fight -> vanilla/other mods untouched

        long gt = player.level().getGameTime();
        long[] locked = LOCKED_UNTIL.computeIfAbsent(player.getUUID(), u -> new long[3]);

        if (player.hasEffect(effect) || gt < locked[slot]) {
            // Already wearing this effect, or in the cooldown window since the last application —
            // swallow this one so refresh attempts can't extend/stack it.
            event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
            return;
        }

        // Infinite duration is -1, so Math.min would keep it infinite. Replace it with the cap
        // instead.
        int newDuration = inst.isInfiniteDuration()
                ? maxDuration
                : Math.min(inst.getDuration(), maxDuration);
        // For Blindness and Darkness, capAmp is the incoming amplifier, so only Weakness can
        // change here.
        int newAmp = Math.min(inst.getAmplifier(), capAmp);
        // The lock covers the effect's run plus the cooldown. For example, Weakness for 200 ticks
        // at game time 1000 becomes 40 ticks, locked until 1000 + 40 + 100 = 1140.
        locked[slot] = gt + newDuration + cooldown;
        // The original instance goes through unchanged, but the lock above still applies.
        if (newDuration == inst.getDuration() && newAmp == inst.getAmplifier()) return; // already sane

        // Refuse the original and add a capped copy that keeps the ambient, visible and icon
        // flags.
        event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
        reapplying = true;
        try {
            player.addEffect(new MobEffectInstance(effect, newDuration, newAmp, inst.isAmbient(), inst.isVisible(), inst.showIcon()));
        } finally {
            reapplying = false;
        }
    }

    private static boolean inBossFight(ServerPlayer player) {
        long gt = player.level().getGameTime();
        // At most one entity scan per player per game tick. The -1 seed never matches a game time,
        // so the first call always scans.
        long[] cached = FIGHT_CACHE.computeIfAbsent(player.getUUID(), u -> new long[]{-1, 0});
        if (cached[0] == gt) return cached[1] != 0;
        boolean found = !player.level().getEntitiesOfClass(LivingEntity.class,
                player.getBoundingBox().inflate(FIGHT_RADIUS),
                MacabreBossEffectCaps::isBoss).isEmpty();
        cached[0] = gt;
        cached[1] = found ? 1 : 0;
        return found;
    }

    private static boolean isBoss(LivingEntity e) {
        if (!e.isAlive()) return false;
        var key = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        return key.getNamespace().equals("macabre") && BOSSES.contains(key.getPath());
    }
}
