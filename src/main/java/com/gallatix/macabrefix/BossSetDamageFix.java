package com.gallatix.macabrefix;

import com.gallatix.macabre.network.MacabreModVariables;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

/**
 * Scales damage that macabre bosses deal to players: by the configured boss damage multiplier,
 * and, when enabled, by the own-set or other-set multiplier if the player wears a boss armour set.
 */
@EventBusSubscriber(modid = "macabre")
public final class BossSetDamageFix {
    /**
     * Damage from macabre entities outside these families, and from any other namespace, is never
     * scaled.
     */
    private static final String[] FAMILIES = {"baal", "gomoria", "valamon", "gargamaw", "morphegor"};

    private BossSetDamageFix() {}

    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // Scaling happens only on the server side.
        if (!(event.getEntity() instanceof Player player) || player.level().isClientSide()) return;
        String attacker = attackerFamily(event.getSource());
        if (attacker == null) return;
        // Global boss multiplier first, then the armour-set factor
        double mult = MacabreFixConfig.bossDamageMultiplier();
        // The set factor multiplies the global one. A global 1.5 with an own-set 0.5 gives 0.75.
        if (MacabreFixConfig.bossSetDamageFix()) {
            String worn = wornSet(player);
            if (worn != null) mult *= attacker.equals(worn) ? MacabreFixConfig.bossSetOwnMultiplier() : MacabreFixConfig.bossSetOtherMultiplier();
        }
        // Amounts are left untouched when the combined multiplier is effectively 1.
        if (Math.abs(mult - 1.0) > 1e-6) event.setAmount((float) (event.getAmount() * mult));
    }

    /** The boss family behind a damage source (direct attacker first, then the responsible
        entity) — or {@code null} for other damage. */
    private static String attackerFamily(DamageSource source) {
        // The direct entity wins, so a projectile of one family counts as that family whatever its
        // owner is.
        String family = familyOf(source.getDirectEntity());
        return family != null ? family : familyOf(source.getEntity());
    }

    /** The family of a macabre entity whose type path is a family name or starts with one
        followed by {@code _}; {@code null} otherwise. */
    private static String familyOf(Entity entity) {
        if (entity == null) return null;
        Identifier id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType());
        if (id == null || !id.getNamespace().equals("macabre")) return null;
        String path = id.getPath();
        for (String fam : FAMILIES) {
            // The underscore keeps a path like "baalx" from matching "baal", while "baal_minion"
            // does match.
            if (path.equals(fam) || path.startsWith(fam + "_")) return fam;
        }
        return null;
    }

    /** The first complete boss set the player wears, checked in a fixed order. */
    private static String wornSet(Player player) {
        // A player flagged for several sets counts as the first one in this order.
        MacabreModVariables.PlayerVariables v = player.getData(MacabreModVariables.PLAYER_VARIABLES);
        if (v == null) return null;
        if (v.baalArmor) return "baal";
        if (v.gomoriaArmor) return "gomoria";
        if (v.valamonArmor) return "valamon";
        if (v.gargamawArmor) return "gargamaw";
        if (v.morphegorArmor) return "morphegor";
        return null;
    }
}
