package com.gallatix.macabrefix;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * <b>Embrace of Death</b>: every time a player in The Pit drops to {@link #BRINK} health or less
 * and then recovers to {@link #SAFE} or more, one counter ticks up. Reaching 1, 10, 25 and 50
 * awards the matching {@code embrace_<n>} advancement.
 *
 * <p>Each counted embrace can later be spent once through {@link #claim}.
 *
 * <p>Counts are stored in the player's {@code PlayerPersisted} data.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreEmbrace {
    /** At-or-below this health fraction, you are standing on the brink. */
    public static final float BRINK = 0.10f;
    /** Recover to this fraction and the embrace lets go, counted. */
    public static final float SAFE = 0.60f;

    /**
     * These keys live inside the PlayerPersisted subtag. Renaming them orphans stored counts.
     */
    private static final String COUNT = "embrace_count";
    private static final String CLAIMED = "embrace_claimed";
    private static final String ON_BRINK = "embrace_brink";

    /** Counts at which an {@code embrace_<n>} advancement is awarded. */
    private static final int[] MILESTONES = {1, 10, 25, 50};

    private static final ResourceKey<Level> PIT = ResourceKey.create(
            Registries.DIMENSION, Identifier.fromNamespaceAndPath("macabre", "the_pit"));

    private MacabreEmbrace() {
    }

    /** Lifetime number of times this player has clawed back from the brink. */
    public static int count(Player player) {
        return data(player).getIntOr(COUNT, 0);
    }

    /** Embraces the player has earned but not yet claimed. */
    public static int unclaimed(Player player) {
        CompoundTag d = data(player);
        // Clamped so a claimed total above the count yields 0, never a negative number.
        return Math.max(0, d.getIntOr(COUNT, 0) - d.getIntOr(CLAIMED, 0));
    }

    /** Spend up to {@code n} unclaimed embraces. Returns how many were spent. */
    public static int claim(Player player, int n) {
        int take = Math.min(n, unclaimed(player));
        CompoundTag d = data(player);
        d.putInt(CLAIMED, d.getIntOr(CLAIMED, 0) + take);
        return take;
    }

    @SubscribeEvent
    public static void onTick(PlayerTickEvent.Post event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        // Checks run every 5 ticks, so a dip to the brink and back that fits between checks goes
        // unseen. Creative and spectator players keep their flag as it is.
        if (player.tickCount % 5 != 0 || !player.isAlive() || player.isCreative() || player.isSpectator()) {
            return;
        }
        CompoundTag d = data(player);
        // ResourceKey.create interns keys, so a reference comparison matches the same dimension.
        if (player.level().dimension() != PIT) {
            // Leaving the Pit ends the embrace.
            if (d.getBooleanOr(ON_BRINK, false)) {
                d.putBoolean(ON_BRINK, false);
            }
            return;
        }

        // Max health is clamped to 1 to avoid dividing by zero. With 20 max health, the brink is 2
        // or less and safe is 12 or more.
        float ratio = player.getHealth() / Math.max(1.0f, player.getMaxHealth());
        if (!d.getBooleanOr(ON_BRINK, false)) {
            if (ratio <= BRINK) {
                d.putBoolean(ON_BRINK, true);
                player.sendOverlayMessage(Component.literal("\u00A74Death takes you in its arms.."));
            }
            return;
        }

        if (ratio >= SAFE) {
            // Recovered to SAFE without dying: the embrace lets go, and the escape is counted.
            d.putBoolean(ON_BRINK, false);
            int n = d.getIntOr(COUNT, 0) + 1;
            d.putInt(COUNT, n);
            player.sendOverlayMessage(Component.literal(
                    "\u00A74Death lets go of you. \u00A78(Embrace of Death: " + n + ")"));
            player.level().playSound(null, player.blockPosition(), SoundEvents.WITHER_AMBIENT,
                    SoundSource.PLAYERS, 0.35f, 0.5f);
            // Every reached milestone is awarded, not only the one just hit, so an earlier miss is
            // caught up. award() skips ones already done.
            for (int m : MILESTONES) {
                if (n >= m) {
                    award(player, "embrace_" + m);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onDeath(LivingDeathEvent event) {
        // Dying on the brink ends the embrace without counting it.
        if (event.getEntity() instanceof ServerPlayer player) {
            // Without this reset, respawning at full health would read as recovering from the
            // brink and be counted.
            data(player).putBoolean(ON_BRINK, false);
        }
    }

    private static void award(ServerPlayer player, String name) {
        AdvancementHolder adv = player.level().getServer().getAdvancements().get(
                Identifier.fromNamespaceAndPath("macabre", name));
        // The holder is null when no advancement with that name is loaded. "escaped" must be a
        // criterion of that advancement.
        if (adv != null && !player.getAdvancements().getOrStartProgress(adv).isDone()) {
            player.getAdvancements().award(adv, "escaped");
        }
    }

    private static CompoundTag data(Player player) {
        CompoundTag root = player.getPersistentData();
        // getCompoundOrEmpty returns a detached empty tag when the key is missing. The subtag is
        // put first, or writes would be lost.
        if (!root.contains("PlayerPersisted")) {
            root.put("PlayerPersisted", new CompoundTag());
        }
        return root.getCompoundOrEmpty("PlayerPersisted");
    }
}
