package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Raises the max health of the macabre bosses when they join a level: a configured flat
 * ADD_VALUE bonus plus a configured multiplier on top.
 *
 * The identifier is stable ("boss_hp_buff"), so the modifier is removed before being re-added
 * and never stacks across chunk reloads. A boss without the modifier yet starts at full health;
 * otherwise its health percentage is preserved when the modifiers change.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreBossHealth {

    private static final Identifier HP_UUID = Identifier.fromNamespaceAndPath("macabre", "boss_hp_buff");
    private static final Identifier HP_MULT = Identifier.fromNamespaceAndPath("macabre", "boss_hp_mult");
    // Boss entity paths in the "macabre" namespace that get the health buff.
    private static final Set<String> BOSSES = Set.of("baal", "gomoria", "valamon", "gargamaw", "morphegor", "morphegor_split", "dead_god");

    private MacabreBossHealth() {}

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof LivingEntity living)) return;
        var key = BuiltInRegistries.ENTITY_TYPE.getKey(living.getType());
        if (key == null || !"macabre".equals(key.getNamespace()) || !BOSSES.contains(key.getPath())) return;
        AttributeInstance hp = living.getAttribute(Attributes.MAX_HEALTH);
        if (hp == null) return;
        // Read before any modifier changes, so a boss reloaded from a chunk keeps its current
        // health.
        boolean firstSpawn = hp.getModifier(HP_UUID) == null;
        // This fraction is taken against the old maximum. Math.max guards against dividing by
        // zero. For example, 150/300 = 0.5, and after the max becomes 600 the boss is set to 300.
        float pct = living.getHealth() / Math.max(1f, living.getMaxHealth());
        boolean scaled = false;
        // Flat HP bonus (additive).
        double bonus = MacabreFixConfig.bossHealthBonus();
        AttributeModifier existing = hp.getModifier(HP_UUID);
        // Re-add only when the configured amount differs. The 1e-6 tolerance avoids churn from
        // double rounding.
        if (existing == null || Math.abs(existing.amount() - bonus) > 1e-6) {
            hp.removeModifier(HP_UUID);
            hp.addPermanentModifier(new AttributeModifier(HP_UUID, bonus, AttributeModifier.Operation.ADD_VALUE));
            scaled = true;
        }
        // Multiplicative scale on top.
        scaled |= MacabreMobStatScale.scale(hp, HP_MULT, MacabreFixConfig.bossHealthMultiplier() - 1.0);
        if (firstSpawn) living.setHealth(living.getMaxHealth()); // first spawn: start at full health
        else if (scaled) living.setHealth(pct * living.getMaxHealth());
    }
}
