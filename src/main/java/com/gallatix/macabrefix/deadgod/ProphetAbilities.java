/*
 * Turns a numeric pick into one ability of an existing boss procedure, run by the dead god. Picks
 * map in blocks to Baal, Gomoria, Valamon, Gargamaw, Morphegor and Morphegor split. fire may show
 * a telegraph and delay the shot. fireNow then faces the current target, writes the ability number
 * into the shared map variables, runs that boss's tick procedure with the dead god as the entity,
 * and clears the number again.
 */
package com.gallatix.macabrefix.deadgod;

import com.gallatix.macabre.MacabreMod;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.procedures.BaalOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.GargamawOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.GomoriaOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.MorphegorOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.MorphegorSplitOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.ValamonOnEntityTickUpdateProcedure;
import com.gallatix.macabrefix.MacabreTelegraph;
import com.gallatix.macabrefix.entity.DeadGodEntity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Dispatches a prophet pick to the boss ability procedure that fires it. */
public final class ProphetAbilities {
    private ProphetAbilities() {}

    /** Fires the ability for a pick. One-shot Baal/Gomoria abilities (picks 0..13) are first
     *  telegraphed at the target and fire after the lead time if the boss is still alive. */
    public static void fire(ServerLevel level, DeadGodEntity boss, int pick) {
        // telegraph key: boss 0 = Baal (picks 0..6), 1 = Gomoria (picks 7..13), ability numbered from 1
        int bossId = pick < 7 ? 0 : 1;
        // For example, pick 9 gives bossId 1 and ability 3. For picks of 14 and up these values
        // mean nothing, but they are only consulted under the pick < 14 test.
        int ability = pick < 7 ? pick + 1 : pick - 6;
        LivingEntity t = boss.getTarget();
        if (pick < 14 && t != null && MacabreTelegraph.oneShot(bossId, ability)) {
            var s = MacabreTelegraph.spec(bossId, ability);
            int lead = MacabreTelegraph.leadTicks(bossId, ability);
            MacabreTelegraph.mark(level, boss, bossId, s.shape(), s.radius(), s.offset(), lead, t, t.position());
            // The target is read again when the queued work runs, so the shot faces whoever the
            // boss targets then, not necessarily the marked entity. If the boss has died by then,
            // the shot is skipped.
            MacabreMod.queueServerWork(lead, () -> {
                if (boss.isAlive()) fireNow(level, boss, pick);
            });
            return;
        }
        fireNow(level, boss, pick);
    }

    private static void fireNow(ServerLevel level, DeadGodEntity boss, int pick) {
        LivingEntity t = boss.getTarget();
        if (t != null) aim(boss, t);                 // face the target before firing
        MacabreModVariables.MapVariables v = MacabreModVariables.MapVariables.get(level);
        double x = boss.getX(), y = boss.getY(), z = boss.getZ();
        if (pick < 7) {                               // Baal 1..7
            // The number is set only for the duration of the procedure call and put back to 0
            // afterwards, so the selection does not stay in the shared map variables.
            v.baalNumber = pick + 1;
            BaalOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
            v.baalNumber = 0;
        } else if (pick < 14) {                       // Gomoria 1..7
            v.gomoriaNumber = pick - 7 + 1;
            GomoriaOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
            v.gomoriaNumber = 0;
        } else if (pick < 22) {                     // Valamon 1..8
            v.valamonNumber = pick - 14 + 1;
            ValamonOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
            v.valamonNumber = 0;
        } else if (pick < 30) {                     // Gargamaw 1..8
            v.gargamawNumber = pick - 22 + 1;
            GargamawOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
            v.gargamawNumber = 0;
        } else if (pick < 34) {                     // Morphegor 1..4
            v.morphegorNumber = pick - 30 + 1;
            MorphegorOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
            v.morphegorNumber = 0;
        } else {                                    // Morphegor split, from 5
            // Split numbering continues from 5: pick 34 gives 5, and pick 35 gives 6.
            v.morphegorNumber = pick - 34 + 5;
            MorphegorSplitOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
            v.morphegorNumber = 0;
        }
    }

    /** Turn the boss to face the target (yaw + pitch). */
    private static void aim(DeadGodEntity boss, LivingEntity target) {
        double dx = target.getX() - boss.getX();
        double dy = target.getEyeY() - boss.getEyeY();
        double dz = target.getZ() - boss.getZ();
        // The atan2 result is scaled to degrees, and subtracting 90 matches the game's yaw, where
        // 0 faces +z. For example, a target straight along +z gives atan2(1,0)=90° and a yaw of 0.
        // Pitch is negated, so a target above gives a negative pitch.
        float yaw = (float) (Mth.atan2(dz, dx) * 57.2957763671875) - 90f;
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * 57.2957763671875);
        boss.setYRot(yaw);
        // The previous-tick angles are set as well, so the turn is not interpolated from the old
        // facing.
        boss.yRotO = yaw;
        boss.yBodyRot = yaw;
        boss.yHeadRot = yaw;
        boss.setXRot(pitch);
        boss.xRotO = pitch;
    }
}
