/*
 * Runs the Hollow Man's special abilities from its server-side tick, using its persistent data as
 * a small state machine. While hm_charge is positive it counts down and draws the telegraph each
 * tick, then fires the pending ability when the count reaches zero. Otherwise it waits for any
 * running move to finish, then for the hm_cd cooldown, then for a player within 48 blocks. It then
 * draws an ability at random and either fires it at once or stores it as pending, with a charge
 * equal to its telegraph lead time. Each firing resets the cooldown to a configured base plus a
 * random gap.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.entity.TheHollowManEntity;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.procedures.TheHollowManEntityIsHurtProcedure;
import com.gallatix.macabrefix.prophet.HollowMoves;
import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/** Gives the Hollow Man a telegraphed special ability, picked at random on its
 *  cooldown (reusing {@link HollowMoves}). */
@EventBusSubscriber(modid = "macabre")
public final class HollowManController {

    private HollowManController() {}

    private static final int BOSS_ID = 5;
    /**
     * Ability ids handed to fire; ids of 10 or more take the Move path, the rest the
     * hurt-procedure path.
     */
    private static final int[] ABILITIES = {1, 4, 7, 9, 10, 11, 12};
    private static final double TARGET_RANGE = 48.0;

    @SubscribeEvent
    public static void onTick(final EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof TheHollowManEntity hollow) || hollow.level().isClientSide()) return;
        ServerLevel level = (ServerLevel) hollow.level();
        CompoundTag data = hollow.getPersistentData();

        int charge = data.getIntOr("hm_charge", 0);
        if (charge > 0) {
            int ability = data.getIntOr("hm_pending", 0);
            // The decrement is saved before the check, so a lead of N ticks fires on the Nth tick
            // after the ability is chosen, and the telegraph is drawn on the N-1 ticks before
            // that; a lead of 1 fires on the next tick with no telegraph drawn.
            data.putInt("hm_charge", --charge);
            if (charge == 0) { fire(level, hollow, ability); data.putInt("hm_cd", nextGap(level)); }
            else MacabreTelegraph.renderCharge(level, hollow, BOSS_ID, ability);
            return;
        }

        if (ProphetMoves.busy(hollow)) return;          // a move is still running
        int cd = data.getIntOr("hm_cd", 0);
        if (cd > 0) { data.putInt("hm_cd", cd - 1); return; }
        // With no player in range it checks again after 20 ticks rather than on every tick.
        if (level.getNearestPlayer(hollow, TARGET_RANGE) == null) { data.putInt("hm_cd", 20); return; }

        int ability = ABILITIES[level.getRandom().nextInt(ABILITIES.length)];
        int lead = MacabreTelegraph.leadTicks(BOSS_ID, ability);
        if (lead <= 0) { fire(level, hollow, ability); data.putInt("hm_cd", nextGap(level)); }
        else { data.putInt("hm_pending", ability); data.putInt("hm_charge", lead); }
    }

    /** Unleash an ability. Abilities 10 and up run as a {@link Move}; the rest go
     *  through {@link HollowMoves} and the Hollow Man's hurt procedure. */
    private static void fire(ServerLevel level, TheHollowManEntity hollow, int ability) {
        Player target = level.getNearestPlayer(hollow, TARGET_RANGE);
        MacabreTelegraph.aim(level, hollow, BOSS_ID, ability);
        if (ability >= 10) {
            Move move = HollowMoves.create(ability, hollow);
            if (move != null) ProphetMoves.start(hollow, move);
        } else {
            HollowMoves.addOn(hollow, ability);
            // The procedure takes the chosen ability from the world map variable.
            MacabreModVariables.MapVariables.get(level).hollow = ability;
            TheHollowManEntityIsHurtProcedure.execute(level, hollow.getX(), hollow.getY(), hollow.getZ(),
                    hollow, target != null ? target : hollow);
        }
    }

    private static int nextGap(Level level) {
        int min = MacabreFixConfig.bossGapMinTicks();
        // max is raised to min when configured lower, so the range is never inverted; e.g. min 40
        // and max 20 always give a gap of 40 on top of the base cooldown.
        int max = Math.max(min, MacabreFixConfig.bossGapMaxTicks());
        return MacabreFixConfig.bossCooldownTicks() + Mth.nextInt(level.getRandom(), min, max);
    }
}
