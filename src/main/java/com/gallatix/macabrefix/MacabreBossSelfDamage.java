package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

/**
 * Shields macabre's bosses from damage they deal themselves or take through
 * their own helper entities, from falling blocks, suffocation, and explosions
 * with no attacker or set off by a boss. Of the damage with no attacker at all,
 * only macabre's own damage types and cramming are blocked — and for the
 * Dead God, all of it. Damage that bypasses invulnerability always goes through.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossSelfDamage {

    // The bosses' own parts, clones and minions; damage they deal to a boss is blocked.
    private static final Set<String> HELPERS = Set.of(
            "prophet_part", "prophet_object", "prophet_echo", "prophet_head",
            "gomoria_ghost_head", "dead_god_projection", "dg_square",
            "gomoria_clone", "gargamaw_minion");

    private MacabreBossSelfDamage() {}

    /**
     * Returns the id path only for entities in the "macabre" namespace, so helpers never match
     * other namespaces.
     */
    private static String path(net.minecraft.world.entity.Entity e) {
        if (e == null) return null;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(e.getType());
        return (id != null && id.getNamespace().equals("macabre")) ? id.getPath() : null;
    }
    private static boolean helper(net.minecraft.world.entity.Entity e) {
        String p = path(e); return p != null && HELPERS.contains(p);
    }
    private static boolean boss(LivingEntity e) {
        // "tantrum" is treated as a boss here too.
        return e != null && (MacabreSounds.isBoss(e) || "tantrum".equals(path(e)));
    }

    /**
     * HIGHEST priority cancels the damage before listeners at lower priority see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHurt(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (!boss(event.getEntity())) return;

        // Damage that bypasses invulnerability always goes through.
        net.minecraft.world.damagesource.DamageSource src0 = event.getSource();
        if (src0.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

        // Damage the boss dealt itself, or that came from one of its helpers.
        net.minecraft.world.damagesource.DamageSource src = event.getSource();
        // Covers both the attacker and the projectile or other direct source, so a boss's own
        // shots are blocked as well.
        if (src.getEntity() == event.getEntity()
                || src.getDirectEntity() == event.getEntity()
                || helper(src.getEntity()) || helper(src.getDirectEntity())) {
            event.setCanceled(true); return;
        }

        // Falling blocks, suffocation, and explosions with no attacker or set off by a boss.
        if (src.is(net.minecraft.world.damagesource.DamageTypes.FALLING_BLOCK)
                || src.is(net.minecraft.world.damagesource.DamageTypes.FALLING_ANVIL)
                || src.is(net.minecraft.world.damagesource.DamageTypes.IN_WALL)
                || (src.is(net.minecraft.tags.DamageTypeTags.IS_EXPLOSION) && src.getEntity() == null)
                || (src.is(net.minecraft.tags.DamageTypeTags.IS_EXPLOSION)
                    && src.getEntity() != null && boss(src.getEntity() instanceof LivingEntity l ? l : null))) {
            event.setCanceled(true);
            return;
        }

        // No attacker at all: block only macabre's own damage types and cramming;
        // the Dead God takes none of it.
        if (src.getEntity() == null) {
            // Matches a damage type registered in the "macabre" namespace.
            boolean macabreWorld = src.typeHolder().unwrapKey()
                    .map(k -> k.identifier().getNamespace().equals("macabre")).orElse(false);
            boolean cramming = src.is(net.minecraft.world.damagesource.DamageTypes.CRAMMING);
            Identifier vid = BuiltInRegistries.ENTITY_TYPE.getKey(event.getEntity().getType());
            // The Dead God is matched by id path alone.
            boolean deadGod = vid != null && vid.getPath().equals("dead_god");
            if (macabreWorld || cramming || deadGod) event.setCanceled(true);
            return;
        }
    }
}
