/*
 * Runs server-side boss abilities ("moves") for five boss families, keyed by entity id. On each
 * server tick of a Mob, onTick first advances any running move through stepMove, then reads the
 * family's current number from the level's map variables. If that number is valid for the family
 * and form and the boss is not held, onTick either builds a Move through create (numbers at or
 * above FIRST_NEW) or calls AddOns.fire for lower numbers. Static maps hold the running moves,
 * holds, damage exposure, silenced players and meals, and onLeave clears the running-move and meal
 * entries for an entity. Event hooks scale incoming boss damage and cancel right-clicks by
 * silenced players.
 */
package com.gallatix.macabrefix.prophet;

import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabrefix.MacabrePredatorPrey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

import org.slf4j.LoggerFactory;

@EventBusSubscriber(modid = "macabre")
public final class ProphetMoves {
	private ProphetMoves() {}

	/**
	 * Family indices; they index FIRST_NEW, COUNT, COLOR and NOT_BORROWED.
	 */
	public static final int BAAL = 0, GOMORIA = 1, VALAMON = 2, GARGAMAW = 3, MORPHEGOR = 4;
	/**
	 * Lowest number per family that onTick turns into a Move; lower numbers go to AddOns.fire.
	 * COUNT is the highest number borrow considers, inclusive.
	 */
	public static final int[] FIRST_NEW = {8, 8, 9, 9, 9};
	public static final int[] COUNT = {23, 23, 24, 24, 27};
	public static final int[] COLOR = {0xFF2E44, 0xA657FF, 0xFFC23D, 0x8FD62A, 0xF3A9A2};

	/**
	 * Returns -1 for an entity with no macabre path or an unknown one; both Morphegor forms map to
	 * MORPHEGOR.
	 */
	public static int family(Entity e) {
		String p = MacabrePredatorPrey.macabrePath(e);
		if (p == null) return -1;
		return switch (p) {
			case "baal" -> BAAL;
			case "gomoria" -> GOMORIA;
			case "valamon" -> VALAMON;
			case "gargamaw" -> GARGAMAW;
			case "morphegor", "morphegor_split" -> MORPHEGOR;
			default -> -1;
		};
	}

	static boolean split(Entity e) {return "morphegor_split".equals(MacabrePredatorPrey.macabrePath(e));}

	/**
	 * Any family other than the first four falls through to the Morphegor number.
	 */
	private static int number(Level level, int family) {
		var v = MacabreModVariables.MapVariables.get(level);
		return switch (family) {
			case BAAL -> (int) v.baalNumber;
			case GOMORIA -> (int) v.gomoriaNumber;
			case VALAMON -> (int) v.valamonNumber;
			case GARGAMAW -> (int) v.gargamawNumber;
			default -> (int) v.morphegorNumber;
		};
	}

	/**
	 * Only Morphegor splits numbers between its two forms: n=6 passes only for the split form,
	 * n=10 only for the whole form, 17 is whole-only, 18 and 23 or more are split-only.
	 */
	static boolean forForm(Entity e, int family, int n) {
		if (family != MORPHEGOR) return true;
		boolean s = split(e);
		return s ? n >= 5 && n <= 8 || (n >= 13 && n <= 16) || n == 18 || n >= 23
				: n <= 4 || (n >= 9 && n <= 12) || n == 17 || (n >= 19 && n <= 22);
	}

	/**
	 * One move per entity id; start refuses a second while one is present.
	 */
	private static final Map<Integer, Move> RUNNING = new HashMap<>();

	public static Move running(Entity e) {return RUNNING.get(e.getId());}

	/**
	 * Game time until which onTick starts no new move; a move already running keeps stepping.
	 */
	private static final Map<Integer, Long> HELD = new HashMap<>();

	static void hold(Entity boss, int ticks) {HELD.put(boss.getId(), boss.level().getGameTime() + ticks);}

	/**
	 * Value is {expiry game time, multiplier * 1000}; mult 1.5 is stored as 1500 and read back as
	 * 1500 / 1000f.
	 */
	private static final Map<Integer, long[]> EXPOSED = new HashMap<>();
	static final Map<UUID, Long> SILENCED = new HashMap<>();
	static final Map<Integer, Integer> MEALS = new HashMap<>();

	static void expose(Entity boss, int ticks, float mult) {
		EXPOSED.put(boss.getId(), new long[]{boss.level().getGameTime() + ticks, Math.round(mult * 1000)});
	}

	@SubscribeEvent
	public static void onBossHurt(LivingIncomingDamageEvent event) {
		Entity e = event.getEntity();
		if (e.level().isClientSide()) return;
		float amount = event.getAmount();
		Move move = RUNNING.get(e.getId());
		if (move != null) amount = move.bossHurt(event.getSource(), amount);
		long[] ex = EXPOSED.get(e.getId());
		if (ex != null) {
			if (e.level().getGameTime() < ex[0]) amount *= ex[1] / 1000f;
			else EXPOSED.remove(e.getId());
		}
		if (amount <= 0) event.setCanceled(true);
		else if (amount != event.getAmount()) event.setAmount(amount);
	}

	public static boolean busy(Entity e) {return RUNNING.containsKey(e.getId());}

	/**
	 * The move is registered before begin, so busy already reports true while begin runs.
	 */
	public static void start(Mob boss, Move move) {
		if (RUNNING.containsKey(boss.getId())) return;
		RUNNING.put(boss.getId(), move);
		move.begin();
	}

	/**
	 * Any current move is removed, its channel stopped and ended first, so start is not blocked;
	 * family 5 is built by HollowMoves instead of create.
	 */
	public static void devStart(Mob boss, int family, int n) {
		Move old = RUNNING.remove(boss.getId());
		if (old != null) {
			old.stopChannel();
			old.end();
		}
		Move m = family == 5 ? HollowMoves.create(n, boss) : create(family, n, boss);
		if (m != null) start(boss, m);
	}

	/**
	 * Numbers borrow never picks, per family; the first two families exclude none.
	 */
	private static final int[][] NOT_BORROWED = {
			{}, {},
			{21, 24},
			{14, 17, 18, 19, 20, 21, 24},
			{15, 17, 18, 19, 23, 24, 25}
	};

	/**
	 * Picks uniformly among FIRST_NEW..COUNT minus exclusions: Valamon gives 9..24 without 21 and
	 * 24, so 14 candidates. The move is built before the busy check, and false is returned when
	 * create yields null or the caster is already running a move.
	 */
	public static boolean borrow(int family, Mob caster) {
		List<Integer> ok = new ArrayList<>();
		for (int n = FIRST_NEW[family]; n <= COUNT[family]; n++) {
			int c = n;
			if (Arrays.stream(NOT_BORROWED[family]).noneMatch(v -> v == c)) ok.add(n);
		}
		int pick = ok.get(caster.getRandom().nextInt(ok.size()));
		Move m = create(family, pick, caster);
		if (m == null || busy(caster)) return false;
		start(caster, m);
		return true;
	}

	/**
	 * The move currently inside step(), or null; stepMove sets it and clears it in finally even if
	 * step throws.
	 */
	private static Move stepping;

	public static Move stepping() {return stepping;}

	@SubscribeEvent
	public static void onTick(EntityTickEvent.Post event) {
		Entity e = event.getEntity();
		if (e.level().isClientSide() || !(e instanceof Mob boss)) return;

		Move move = RUNNING.get(e.getId());
		if (move != null) stepMove(boss, move);

		int f = family(e);
		if (f < 0 || boss.isDeadOrDying()) return;
		int n = number(e.level(), f);
		if (n <= 0 || n >= 100 || !forForm(e, f, n)) return;
		if (HELD.containsKey(e.getId()) && e.level().getGameTime() < HELD.get(e.getId())) return;
		if (n >= FIRST_NEW[f]) {
			Move m = create(f, n, boss);
			if (m != null) start(boss, m);
		} else {
			AddOns.fire(boss, f, n);
		}
	}

	static void stepMove(Mob boss, Move move) {
		boolean done;
		// While hold is above zero the move only channels and runs whileHeld, t does not advance,
		// and parts get one more tick of life.
		if (move.hold > 0 && boss.isAlive() && move.boss == boss) {
			move.hold--;
			move.channel();
			move.whileHeld();
			ProphetPartEntity.extendLife(boss, 1);
			return;
		} else if (boss.isAlive() && move.boss == boss) {
			try {
				stepping = move;
				done = move.step();
				if (!done) move.channel();
				move.t++;
			} catch (RuntimeException ex) {
				// A failing step is logged and treated as finished, so the move is still ended and
				// removed.
				LoggerFactory.getLogger("macabre").error("[macabre] boss ability {} failed", move.getClass().getSimpleName(), ex);
				done = true;
			} finally {stepping = null;}
		} else done = true;
		// A dead boss, or a move whose boss is another entity, ends the move as well; removal from
		// RUNNING comes before stopChannel and end.
		if (done) {
			RUNNING.remove(boss.getId());
			move.stopChannel();
			move.end();
		}
	}

	@SubscribeEvent
	public static void onLeave(EntityLeaveLevelEvent event) {
		if (event.getLevel().isClientSide()) return;
		// Unlike stepMove, leaving ends the move without stopChannel.
		Move move = RUNNING.remove(event.getEntity().getId());
		if (move != null) move.end();
		MEALS.remove(event.getEntity().getId());
	}

	/**
	 * PartMoves gets the first chance for any number; after that, high numbers per family go to
	 * their own groups (Baal 15 and up to BaalCalamities), and the rest to the family's base
	 * moves.
	 */
	private static Move create(int family, int n, Mob boss) {
		Move part = PartMoves.create(family, n, boss);
		if (part != null) return part;
		if (family == BAAL && n >= 15) return BaalCalamities.create(n, boss);
		if (family == GOMORIA && n >= 15) return GomoriaRites.create(n, boss);
		if (family == VALAMON && n >= 16) return ValamonButchery.create(n, boss);
		if (family == GARGAMAW && n >= 16) return GargamawGluttony.create(n, boss);
		if (family == MORPHEGOR && n >= 19) return MorphegorFracture.create(n, boss);
		return switch (family) {
			case BAAL -> BaalMoves.create(n, boss);
			case GOMORIA -> GomoriaMoves.create(n, boss);
			case VALAMON -> ValamonMoves.create(n, boss);
			case GARGAMAW -> GargamawMoves.create(n, boss);
			default -> MorphegorMoves.create(n, boss);
		};
	}

	static boolean silenced(Player p) {
		// Expired entries stay in SILENCED; they are only compared with the current game time.
		Long until = SILENCED.get(p.getUUID());
		return until != null && p.level().getGameTime() < until;
	}

	@SubscribeEvent
	public static void onUse(PlayerInteractEvent.RightClickItem event) {
		// A silenced player cannot use an item; onUseBlock below blocks clicks on blocks the same
		// way.
		if (event.getLevel().isClientSide()) return;
		if (silenced(event.getEntity())) event.setCanceled(true);
	}

	@SubscribeEvent
	public static void onUseBlock(PlayerInteractEvent.RightClickBlock event) {
		if (event.getLevel().isClientSide()) return;
		if (silenced(event.getEntity())) event.setCanceled(true);
	}
}
