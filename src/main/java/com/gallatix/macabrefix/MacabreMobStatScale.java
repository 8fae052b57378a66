package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

/**
 * Scales macabre mob health and attack damage by the configured multipliers.
 *
 * <p>Applied when a mob joins a level as permanent ADD_MULTIPLIED_TOTAL
 * modifiers on MAX_HEALTH and ATTACK_DAMAGE, keyed by fixed IDs so they are
 * recomputed whenever the configured amount changes. Mobs in {@link #BIG} use
 * the large-mob multipliers, and the mobs in {@link #SKIP} are left untouched.
 * Mobs are healed to their new maximum on first apply.</p>
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreMobStatScale {

    /**
     * Permanent modifiers are saved with the mob, so changing these IDs would leave the old
     * modifier stacked beside the new one on existing mobs.
     */
    private static final Identifier HP_ID = Identifier.fromNamespaceAndPath("macabre",
            "c0ffee005ca14e00aaaa000000000001");
    private static final Identifier DMG_ID = Identifier.fromNamespaceAndPath("macabre",
            "c0ffee005ca14e00aaaa000000000002");

    private static final Set<String> BIG = Set.of("marrow", "brainhemoth", "trunk", "handtree", "giant");
    private static final Set<String> SKIP = Set.of("baal", "gomoria", "valamon", "gargamaw",
            "morphegor", "morphegor_split", "the_hollow_man", "hollow", "goreworm_head",
            "goreworm_body", "inv", "smite", "whirlpool", "baal_whirlpool", "waveentity",
            "bubble", "breather_bubble", "morphegor_bubbl", "sickle_bone_spike",
            "valamon_bone_spike", "gomoria_block", "player_corpse", "dead_god_projection",
            "shrieking_maw",
            "tantrum", "gorewake", "gorewake_segment");

    private MacabreMobStatScale() {
    }

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().isClientSide() || !(event.getEntity() instanceof Mob mob)) {
            return;
        }
        String base = MacabreMobAI.base(MacabrePredatorPrey.macabrePath(mob));
        // Any name containing "spawner" or "projectile" is skipped, along with SKIP.
        if (base == null || base.contains("spawner") || base.contains("projectile") || SKIP.contains(base)) {
            return;
        }

        boolean big = BIG.contains(base);
        AttributeInstance hp = mob.getAttribute(Attributes.MAX_HEALTH);
        // This must be read before scale() adds the modifier. A missing MAX_HEALTH attribute
        // counts as not fresh.
        boolean fresh = hp != null && hp.getModifier(HP_ID) == null;
        // Keep the health fraction when the multiplier changes on a mob that
        // already had it applied.
        float fraction = mob.getHealth() / Math.max(1.0F, mob.getMaxHealth());
        // The config gives a total multiplier; minus 1 gives the modifier amount. For example, 1.5
        // gives +0.5, which is 150 % of the base. With a multiplier of 1, no modifier is stored,
        // so fresh stays true on every join and the mob is only healed once a modifier is added.
        boolean changed = scale(hp, HP_ID, MacabreFixConfig.mobHealthMultiplier(big) - 1.0);
        scale(mob.getAttribute(Attributes.ATTACK_DAMAGE), DMG_ID,
                MacabreFixConfig.mobDamageMultiplier(big) - 1.0);

        if (fresh && hp.getModifier(HP_ID) != null) {
            mob.setHealth(mob.getMaxHealth());
        } else if (changed) {
            mob.setHealth(fraction * mob.getMaxHealth());
        }
    }

    /** Sets one permanent stat modifier; returns false if it already had this amount. */
    static boolean scale(AttributeInstance inst, Identifier id, double amount) {
        if (inst == null) {
            return false;
        }
        var had = inst.getModifier(id);
        // Amounts within 1e-6 count as equal, so no change is made.
        if (had != null && Math.abs(had.amount() - amount) < 1.0e-6) {
            return false;
        }
        inst.removeModifier(id);
        // A zero amount only removes the modifier, and the method still returns true.
        if (Math.abs(amount) > 1.0e-6) {
            inst.addPermanentModifier(new AttributeModifier(id, amount,
                    AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        }
        return true;
    }
}
