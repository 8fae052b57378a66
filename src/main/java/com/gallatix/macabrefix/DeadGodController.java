package com.gallatix.macabrefix;

import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.procedures.BaalOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.GargamawOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.GomoriaOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.MorphegorOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.MorphegorSplitOnEntityTickUpdateProcedure;
import com.gallatix.macabre.procedures.ValamonOnEntityTickUpdateProcedure;
import com.gallatix.macabrefix.entity.DeadGodEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Controls the Dead God like a Pale Prophet: instead of the boss picking its own
 * technique, we run its ability cycle for it:
 *
 * - Every 2 seconds it casts one randomly chosen Prophet ability, then waits 2 more
 *   seconds to cast the next.
 * - The order is fully random, but it deals every ability out one-for-one before it
 *   is ever allowed to repeat - a shuffled deck.
 */
@EventBusSubscriber(modid = "macabre")
public final class DeadGodController {

	private DeadGodController() {
	}

	/** Persistent-data key for the ticks left until the next ability. */
	private static final String CD = "deadgod_cd";

	@SubscribeEvent
	public static void onDeath(LivingDeathEvent event) {
		if (event.getEntity() instanceof DeadGodEntity boss && !boss.level().isClientSide()) {
			// Becomes the egg on death.
			((ServerLevel) boss.level()).setBlockAndUpdate(boss.blockPosition(), MacabreDeadGodEgg.EGG.defaultBlockState());
		}
	}

	@SubscribeEvent
	public static void onTick(EntityTickEvent.Post event) {
		if (event.getEntity() instanceof DeadGodEntity boss && !boss.level().isClientSide()) {
			ServerLevel pLevel = (ServerLevel) boss.level();
			// Shadow particles around the boss every other tick.
			if (boss.tickCount % 2 == 0) {
				double h = boss.getBbHeight();
				double w = boss.getBbWidth();
				pLevel.sendParticles(MacabreNewContent.SHADOW_GREY, boss.getX(), boss.getY() + h * 0.5, boss.getZ(), 6, w * 0.5, h * 0.4, w * 0.5, 0.01);
			}
			// Mid-windup on a move: don't start the NEXT move yet, otherwise two abilities
			// would overlap.
			if (boss.isWindingUp())
				return;
			CompoundTag d = boss.getPersistentData();
			int cd = d.getIntOr(CD, 0);
			if (cd > 0) {
				d.putInt(CD, cd - 1);
				return;
			}
			ServerLevel level = (ServerLevel) boss.level();
			// With no target, pick up the nearest player within 48 blocks and check again
			// in a second.
			LivingEntity target = boss.getTarget();
			if (target == null) {
				Player p = level.getNearestPlayer(boss, 48.0);
				if (p != null)
					boss.setTarget(p);
				d.putInt(CD, 20);
				return;
			}
			useProphetAbility(level, boss, target);
			// 40 ticks (2 seconds) after the move it just kicked off, not from when it
			// finished - this is what enforces "one new ability every 2 seconds".
			d.putInt(CD, 40);
		}
	}

	private static void useProphetAbility(ServerLevel level, DeadGodEntity boss, LivingEntity target) {
		if (target != null)
			faceTarget(boss, target);
		// Keep a randomised, no-repeat order of all 38 Prophets abilities - shuffle the
		// 38 ability indices, deal them out one by one, and reshuffle once they run out.
		CompoundTag d = boss.getPersistentData();
		int[] order = d.getIntArray("dg_order").orElse(new int[0]);
		int cursor = d.getIntOr("dg_cursor", 0);
		if (order.length != 38 || cursor >= 38) {
			List<Integer> bag = new ArrayList<>();
			for (int i = 0; i < 38; i++)
				bag.add(i);
			Collections.shuffle(bag, new Random(level.getRandom().nextLong()));
			order = new int[38];
			for (int i = 0; i < 38; i++)
				order[i] = bag.get(i);
			cursor = 0;
		}
		int pick = order[cursor];
		d.putIntArray("dg_order", order);
		d.putInt("dg_cursor", cursor + 1);
		// The individual ability procedures read their parameter (which attack to use)
		// from MapVariables; it is reset to 0 right after the call.
		MacabreModVariables.MapVariables vars = MacabreModVariables.MapVariables.get(level);
		double x = boss.getX(), y = boss.getY(), z = boss.getZ();
		if (pick < 7) { // Baal
			vars.baalNumber = pick + 1;
			BaalOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
			vars.baalNumber = 0;
		} else if (pick < 14) { // Gomoria
			vars.gomoriaNumber = (pick - 7) + 1;
			GomoriaOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
			vars.gomoriaNumber = 0;
		} else if (pick < 22) { // Valamon
			vars.valamonNumber = (pick - 14) + 1;
			ValamonOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
			vars.valamonNumber = 0;
		} else if (pick < 30) { // Gargamaw
			vars.gargamawNumber = (pick - 22) + 1;
			GargamawOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
			vars.gargamawNumber = 0;
		} else if (pick < 34) { // Morphegor
			vars.morphegorNumber = (pick - 30) + 1;
			MorphegorOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
			vars.morphegorNumber = 0;
		} else { // Morphegor split
			vars.morphegorNumber = (pick - 34) + 5;
			MorphegorSplitOnEntityTickUpdateProcedure.execute(level, x, y, z, boss);
			vars.morphegorNumber = 0;
		}
	}

	/** Yaw + pitch aim for boss -> target. */
	private static void faceTarget(DeadGodEntity boss, LivingEntity target) {
		double dx = target.getX() - boss.getX();
		double dy = target.getEyeY() - boss.getEyeY();
		double dz = target.getZ() - boss.getZ();
		double horiz = Math.sqrt(dx * dx + dz * dz);
		float yaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
		float pitch = (float) -(Mth.atan2(dy, horiz) * (180.0 / Math.PI));
		boss.setYRot(yaw);
		boss.yRotO = yaw;
		boss.yBodyRot = yaw;
		boss.yHeadRot = yaw;
		boss.setXRot(pitch);
		boss.xRotO = pitch;
	}
}
