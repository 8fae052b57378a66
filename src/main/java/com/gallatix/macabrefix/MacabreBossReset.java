package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

/**
 * When a player dies with no other fighter nearby, macabre's bosses around them
 * heal fully and drop their target.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossReset {

    private static final Set<String> BOSSES = Set.of(
            "baal", "gomoria", "valamon", "gargamaw",
            "morphegor", "morphegor_split", "the_hollow_man", "dead_god");

    private static final double RANGE = 80.0;

    private MacabreBossReset() {}

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        try {
            if (!(event.getEntity() instanceof ServerPlayer player)) return;
            if (!(player.level() instanceof ServerLevel level)) return;
            // The search is a box reaching 80 blocks each way from the dying player's block.
            for (var e : level.getEntitiesOfClass(LivingEntity.class,
                    new net.minecraft.world.phys.AABB(player.blockPosition()).inflate(RANGE))) {
                Identifier key = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
                if (key == null || !key.getNamespace().equals("macabre")) continue;
                if (!BOSSES.contains(key.getPath())) continue;
                // A slain boss still lying in its death animation stays dead.
                if (!e.isAlive()) continue;
                // Somebody else still in the fight? The boss keeps the damage it took.
                boolean anyoneAlive = level.players().stream().anyMatch(p ->
                        p != player && p.isAlive() && !p.isSpectator()
                                && p.distanceToSqr(e) < RANGE * RANGE);
                if (anyoneAlive) continue;
                e.setHealth(e.getMaxHealth());
                // The target and last attacker are both cleared, so the boss does not turn
                // straight back on a returning player.
                if (e instanceof Mob mob) { mob.setTarget(null); mob.setLastHurtByMob(null); }
            }
        } catch (Throwable t) {
            // Must never take a death down with it.
            org.slf4j.LoggerFactory.getLogger("macabre").error("[death] MacabreBossReset failed", t);
        }
    }
}
