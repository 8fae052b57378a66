package com.gallatix.macabrefix;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Literal predator/prey: who actually EATS whom in The Pit's food chain.
 * The {@code predatorPath -> {preyPaths}} map below IS the verdict -- nothing else
 * encodes it.
 *
 * <p>MAPPING (path -> entity id):</p>
 * <ul>
 *   <li>Marrow            {@code macabre:marrow}</li>
 *   <li>Brain Jelly  {@code macabre:brainjelly}</li>
 *   <li>Brain Hemoth  {@code macabre:brainhemoth}</li>
 * </ul>
 *
 * <p>THE PREDATORS:</p>
 * <ul>
 *   <li>{@code marrow -> {brainjelly}}</li>
 *   <li>{@code brainhemoth -> {marrow}}</li>
 * </ul>
 * <p>A predator hitting its prey deals more damage; prey hitting its predator deals less.
 * Every other pair is left unchanged.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabrePredatorPrey {

    private MacabrePredatorPrey() {}

    /** Damage multipliers: amplify the predator, ease the prey. */
    public static final float PREDATOR_DAMAGE_MULT = 1.5f;
    /**
     * Examples: a 4-damage marrow hit on a brainjelly becomes 6. A 4-damage brainjelly hit on a
     * marrow becomes 2.
     */
    public static final float PREY_DAMAGE_MULT     = 0.5f;

    /**
     * predatorPath -> {preyPaths}. (marrow -> brainjelly; brainhemoth -> marrow.)
     */
    private static final Map<String, Set<String>> PREDATORS = Map.of(
            "marrow",     Set.of("brainjelly"),
            "brainhemoth", Set.of("marrow"));

    /** True if predatorPath preys on preyPath (pure table read -- both inputs are entity paths). */
    public static boolean preysOn(String predatorPath, String preyPath) {
        Set<String> prey = PREDATORS.get(predatorPath);
        // A path with no entry preys on nothing.
        return prey != null && prey.contains(preyPath);
    }

    /** Convenience for two LIVE entities; resolves each to its macabre path and reads the table. */
    public static boolean preysOn(Entity predator, Entity prey) {
        String p = macabrePath(predator);
        String q = macabrePath(prey);
        return p != null && q != null && preysOn(p, q);
    }

    /** Per-{@link EntityType} path cache ("" for types that aren't Macabre's), so the registry
     *  lookup happens once per type instead of on every hit. */
    private static final Map<EntityType<?>, String> PATHS = new ConcurrentHashMap<>();

    /** The macabre: path of an entity's type, or null if it isn't one of Macabre's. */
    public static String macabrePath(Entity entity) {
        if (entity == null) return null;
        // "" stands in for non-Macabre types, because ConcurrentHashMap cannot store null values.
        // Without it, those types would be looked up again on every hit.
        String cached = PATHS.computeIfAbsent(entity.getType(), type -> {
            Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(type);
            return (id != null && id.getNamespace().equals("macabre")) ? id.getPath() : "";
        });
        return cached.isEmpty() ? null : cached;
    }

    //#region The hurt amp

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim == null || victim.level().isClientSide()) return;
        // getEntity is the responsible entity, so a projectile's owner counts as the attacker.
        Entity attacker = event.getSource().getEntity();
        if (attacker == null) return; // no attacking entity -> leave it alone
        String attackerPath = macabrePath(attacker);
        String victimPath   = macabrePath(victim);
        if (attackerPath == null || victimPath == null) return;
        // The predator check comes first, so a pair that preyed on each other would get the boost.
        if (preysOn(attackerPath, victimPath)) {
            event.setAmount(event.getAmount() * PREDATOR_DAMAGE_MULT);
        } else if (preysOn(victimPath, attackerPath)) {
            event.setAmount(event.getAmount() * PREY_DAMAGE_MULT);
        }
    }

    //#endregion

}
