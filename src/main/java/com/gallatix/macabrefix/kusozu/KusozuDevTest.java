/*
 * A tick-driven self-test that runs at most once per server start, and only when a devcheck file
 * in the working directory holds a line reading kusozu. onStarted resets the static state and
 * decides whether to run. onTick then calls step each server tick with the first listed player.
 * step maps one rising counter onto phases in order: a 40-tick fight window per stage, a 30-tick
 * kill-and-drop phase, a 50-tick item window per stage, and a 20-tick altar phase, then resets and
 * logs the tally. The phases share static fields (home, fetus, dummy), so each relies on setup
 * done earlier in the run. Any exception ends the run.
 */
package com.gallatix.macabrefix.kusozu;

import com.gallatix.macabrefix.sever.MacabreSever;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.cow.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.AbstractThrownPotion;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.LoggerFactory;

/** Development test harness, enabled by a line {@code kusozu} in a {@code devcheck} file. One straight-through pass over
 *  every curse stage: fight, kill-and-drop, each drop item's action, and the altar. */
@EventBusSubscriber(modid = "macabre")
public final class KusozuDevTest {
	private KusozuDevTest() {}

	/**
	 * The dimension where the arena is built and every check runs.
	 */
	private static final ResourceKey<Level> PIT = ResourceKey.create(Registries.DIMENSION,
			Identifier.fromNamespaceAndPath("macabre", "the_pit"));

	/**
	 * Gates all ticking; cleared at the end or on an exception, so the pass runs once.
	 */
	private static boolean on;
	/**
	 * Negative until the arena is built; then counts ticks from 0 across all phases.
	 */
	private static int tick = -1;
	private static int pass, fail;
	private static Vec3 home;
	private static KusozuFetusEntity fetus;     // the fetus for the current stage
	/**
	 * Fetus health snapshot taken at fight sub-tick 1 and compared at sub-tick 6.
	 */
	private static float fetusHp;
	private static LivingEntity dummy;          // the punching-bag cow

	private static final int W = 40;            // per-curse fight window
	private static final int IW = 50;           // per-item window

	@SubscribeEvent
	public static void onStarted(final ServerStartedEvent event) {
		// opt-in: the test teleports the first player and discards entities
		tick = -1; pass = 0; fail = 0; home = null; fetus = null; dummy = null;
		try {
			// A missing file or a read error leaves the test off.
			on = Files.exists(Path.of("devcheck"))
					&& Files.readAllLines(Path.of("devcheck")).stream().anyMatch(l -> l.trim().equals("kusozu"));
		} catch (final Exception e) { on = false; }
	}

	private static void log(final String s) { LoggerFactory.getLogger("macabre").info("[devcheck] kz: {}", s); }

	private static void check(final String what, final boolean ok, final String detail) {
		if (ok) pass++; else fail++;
		log((ok ? "PASS " : "FAIL ") + what + " " + detail);
	}

	@SubscribeEvent
	public static void onTick(final ServerTickEvent.Post event) {
		// With no player online the test simply waits; the counter does not advance.
		if (!on || event.getServer().getPlayerList().getPlayers().isEmpty()) return;
		final ServerPlayer p = event.getServer().getPlayerList().getPlayers().get(0);
		final ServerLevel pit = event.getServer().getLevel(PIT);
		// tick has already been advanced, so the logged value is one past the failing step.
		try { step(p, pit); } catch (final Exception e) {
			log("FAILED at t=" + tick + ": " + e);
			LoggerFactory.getLogger("macabre").error("[devcheck] kz failure", e);
			on = false;
			LoggerFactory.getLogger("macabre").info("[devcheck] kusozu done");
		}
	}

	// ---- world plumbing ----------------------------------------------------------------------------------------------

	private static BlockPos at(final int dx, final int dz) {
		// Offsets only in x and z; y stays at home.y. With home (0.5, y, 0.5), at(4, 0) is block
		// (4, y, 0).
		return BlockPos.containing(home.x + dx, home.y, home.z + dz);
	}

	private static void clean(final ServerLevel pit) {
		// Covers 32 blocks around home in every direction.
		final AABB box = new AABB(at(0, 0)).inflate(32);
		// If no fly type is registered this is null, and the type comparison then matches nothing.
		final EntityType<?> fly = BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.parse("macabre:fly")).orElse(null);
		// Discards test debris: clouds, thrown potions, dropped items, fetuses, flies and the
		// current dummy cow. Other mobs are left alone.
		for (final Entity e : pit.getEntities((Entity) null, box, e ->
				e instanceof AreaEffectCloud || e instanceof AbstractThrownPotion
				|| e instanceof ItemEntity || e instanceof KusozuFetusEntity
				|| e.getType() == fly || e == dummy)) e.discard();
	}

	/**
	 * Clears entities first, then restores the player fully and puts them at home facing yaw -90,
	 * toward +x where fetuses and cows are placed.
	 */
	private static void reset(final ServerPlayer p, final ServerLevel pit) {
		clean(pit);
		p.removeAllEffects();
		p.clearFire();
		p.getInventory().clearContent();
		p.getInventory().setSelectedSlot(0);
		p.setHealth(p.getMaxHealth());
		p.getFoodData().setFoodLevel(20);
		p.setInvulnerableTime(0);
		p.teleportTo(pit, home.x, home.y, home.z, Set.of(), -90f, 10f, true);
	}

	private static void step(final ServerPlayer p, final ServerLevel pit) {
		if (tick < 0) {
			// Lets the player exist for 100 ticks before building anything.
			if (p.tickCount < 100) return;
			// Loads chunk (0,0) so the heightmap read below reflects real terrain.
			pit.getChunk(0, 0);
			// One above the top motion-blocking, non-leaf block at column (0,0), so y is the first
			// free height.
			final int y = pit.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, 0, 0) + 1;
			// Carves a 27 by 25 arena: a stone floor at y-1 and seven layers of air above. Flag 2
			// updates clients without neighbour updates.
			for (int x = -12; x <= 14; x++) for (int z = -12; z <= 12; z++) for (int dy = -1; dy <= 6; dy++)
				pit.setBlock(new BlockPos(x, y + dy, z), dy == -1 ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState(), 2);
			home = new Vec3(0.5, y, 0.5);
			p.setGameMode(GameType.SURVIVAL);
			pit.getServer().setDifficulty(Difficulty.NORMAL, true);
			reset(p, pit);
			tick = 0; return;
		}
		// t is the value before incrementing, so each phase's first tick is 0.
		final int t = tick++;
		// Reapplied every tick with 400 ticks left, so night vision never lapses.
		p.addEffect(new MobEffectInstance(MobEffects.NIGHT_VISION, 400, 0, false, false));

		// Stage index is t / W and sub-tick is t % W. For example, t = 85 gives stage 2, sub-tick
		// 5. The kill phase covers [fights, fights + 30) and the item phase starts right after.
		final int fights = MacabreKusozu.Stage.values().length * W;
		if (t < fights) { fight(p, pit, MacabreKusozu.Stage.values()[t / W], t % W); return; }
		if (t < fights + 30) { killForDrop(p, pit, t - fights); return; }

		final int items0 = fights + 30;
		if (t < items0 + MacabreKusozu.Stage.values().length * IW) { item(p, pit, MacabreKusozu.Stage.values()[(t - items0) / IW], (t - items0) % IW); return; }
		if (t < items0 + MacabreKusozu.Stage.values().length * IW + 20) { altar(p, pit, t - items0 - MacabreKusozu.Stage.values().length * IW); return; }

		reset(p, pit);
		log("done: " + pass + " passed, " + fail + " failed");
		LoggerFactory.getLogger("macabre").info("[devcheck] kusozu done");
		on = false;
	}

	private static long count(final ServerLevel pit, final Class<? extends Entity> type) {
		// Counts entities of the given class within 24 blocks of home.
		return pit.getEntitiesOfClass(type, new AABB(at(0, 0)).inflate(24)).size();
	}

	// ---- fights: one signature behaviour per stage -------------------------------------------------------------------

	private static void fight(final ServerPlayer p, final ServerLevel pit, final MacabreKusozu.Stage stage, final int s) {
		// From sub-tick 1 on, the player is healed and given Resistance IV each tick so the fight
		// cannot end the run. Only sub-ticks 0, 1, 3, 6 and 24 act below.
		if (s != 0 && fetus != null) { p.setHealth(p.getMaxHealth()); p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 40, 3, false, false)); }
		switch (s) {
			// Sub-tick 0 sets up each stage. The chestplate gives the DECAY check something to
			// wear. The fetus stands 4 blocks east, facing west toward the player.
			case 0: {
				reset(p, pit);
				p.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
				fetus = MacabreKusozu.FETUS.create(pit, EntitySpawnReason.MOB_SUMMONED);
				final BlockPos f = at(4, 0);
				fetus.snapTo(f.getX() + 0.5, f.getY(), f.getZ() + 0.5, 90f, 0f);
				fetus.setStage(stage, p);
				fetus.setNoAi(true);                  // pinned in place for the test
				fetus.setTarget(p);
				fetus.abilityCooldown = 1;
				KusozuAbilities.devPick = 0;          // deterministic first-listed ability for the signature check
				pit.addFreshEntity(fetus);
				break;
			}
			case 1:
				// these stages start at 30% health
				if (stage == MacabreKusozu.Stage.BLOOD_SMEARED || stage == MacabreKusozu.Stage.DISCOLOURED)
					fetus.setHealth(fetus.getMaxHealth() * 0.3f);
				// Taken after the 30% cut, so later heal checks compare against the lowered value.
				fetusHp = fetus.getHealth();
				// Already one tick in, the rupture stage must have at least 8 thrown potions
				// within 24 blocks.
				if (stage == MacabreKusozu.Stage.BLOATED_RUPTURE)  // potion volley
					check("fight " + stage.id + " potions", count(pit, AbstractThrownPotion.class) >= 8,
							"potions=" + count(pit, AbstractThrownPotion.class));
				break;
			case 3:
				if (stage == MacabreKusozu.Stage.BLOOD_SMEARED || stage == MacabreKusozu.Stage.DISCOLOURED) {
					p.setInvulnerableTime(0);        // clear the hit cooldown so the strike lands
					// A direct melee strike from the fetus, so the on-hit effects judged at
					// sub-tick 6 are applied.
					fetus.doHurtTarget((ServerLevel) fetus.level(), p);
				}
				if (stage == MacabreKusozu.Stage.ASH)
					check("fight ash", p.hasEffect(MobEffects.BLINDNESS) && p.isOnFire(),
							"blind=" + p.hasEffect(MobEffects.BLINDNESS) + " fire=" + p.isOnFire());
				break;
			case 6:
				switch (stage) {
					case BLOATED: check("fight choso gas", count(pit, AreaEffectCloud.class) > 0, "clouds=" + count(pit, AreaEffectCloud.class)); break;
					// Passes only if the player bleeds and the fetus has healed above its sub-tick
					// 1 snapshot.
					case BLOOD_SMEARED: check("fight ketsuto", p.hasEffect(hemorrhage()) && fetus.getHealth() > fetusHp,
							"hemorrhage=" + p.hasEffect(hemorrhage()) + " fetusHp " + fetusHp + "->" + fetus.getHealth()); break;
					case DECAY: check("fight hoso rot", p.hasEffect(MobEffects.HUNGER) && p.getItemBySlot(EquipmentSlot.CHEST).getDamageValue() > 0,
							"hunger=" + p.hasEffect(MobEffects.HUNGER) + " chestWear=" + p.getItemBySlot(EquipmentSlot.CHEST).getDamageValue()); break;
					case DISCOLOURED: check("fight seio", p.hasEffect(MobEffects.WEAKNESS)
							&& fetus.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue() > 0.3,
							"bruised=" + p.hasEffect(MobEffects.WEAKNESS)
							+ " speed=" + fetus.getAttribute(Attributes.MOVEMENT_SPEED).getBaseValue()); break;
					case DEVOURED: {
						final EntityType<?> fly = BuiltInRegistries.ENTITY_TYPE
								.getOptional(Identifier.parse("macabre:fly")).orElseThrow();
						final int flies = pit.getEntitiesOfClass(Mob.class, new AABB(at(0, 0)).inflate(24), m -> m.getType() == fly).size();
						// The fly count must be between 1 and 6.
						check("fight tanso flies", flies > 0 && flies <= 6, "flies=" + flies); break;
					}
					// The fetus spawned near x 4.5, so ending west of home means it blinked past
					// the player.
					case SCATTERED: check("fight sanso blink", fetus.getX() < home.x, "fetusX=" + String.format("%.1f", fetus.getX()) + " playerX=" + home.x); break;
					default: break;
				}
				// flag a dev shot for these stages
				if (stage == MacabreKusozu.Stage.BONES) MacabreSever.devShot = "kz_bones";
				if (stage == MacabreKusozu.Stage.BLOATED) MacabreSever.devShot = "kz_bloated";
				break;
			case 24:
				// Judged late, at sub-tick 24: the player must have been hurt back, and the fetus
				// must have at least 14 base armour.
				if (stage == MacabreKusozu.Stage.BONES)  // retaliation and armour
					check("fight koso spikes", p.hurtTime > 0 && fetus.getAttribute(Attributes.ARMOR).getBaseValue() >= 14,
							"hurtTime=" + p.hurtTime + " armour=" + fetus.getAttribute(Attributes.ARMOR).getBaseValue());
				break;
			default: break;
		}
	}

	/**
	 * Throws if the effect is not registered, which aborts the run through onTick's catch.
	 */
	private static Holder<MobEffect> hemorrhage() {
		return BuiltInRegistries.MOB_EFFECT
				.get(Identifier.fromNamespaceAndPath("macabre", "hemorrhage")).orElseThrow();
	}

	// ---- kill a fetus, count its drop --------------------------------------------------------------------------------

	private static void killForDrop(final ServerPlayer p, final ServerLevel pit, final int s) {
		// A DEVOURED fetus with no AI, 3 blocks east.
		if (s == 0) {
			reset(p, pit);
			fetus = MacabreKusozu.FETUS.create(pit, EntitySpawnReason.MOB_SUMMONED);
			final BlockPos f = at(3, 0);
			fetus.snapTo(f.getX() + 0.5, f.getY(), f.getZ() + 0.5, 90f, 0f);
			fetus.setStage(MacabreKusozu.Stage.DEVOURED, p);
			fetus.setNoAi(true);
			pit.addFreshEntity(fetus);
		}
		// Overwhelming damage credited to the player so the kill counts as theirs. It is skipped
		// if the player is dying.
		if (s == 2 && !p.isDeadOrDying()) fetus.hurtOrSimulate(pit.damageSources().playerAttack(p), 100000f);
		if (s == 20) {
			final Item drop = MacabreKusozu.DROPS[MacabreKusozu.Stage.DEVOURED.ordinal()];
			final long found = pit.getEntitiesOfClass(ItemEntity.class,
					new AABB(at(3, 0)).inflate(8), e -> e.getItem().is(drop)).size() + p.getInventory().countItem(drop);
			check("kill drop", !fetus.isAlive() && found == 1, "dead=" + !fetus.isAlive() + " drops=" + found);
		}
	}

	// ---- altar: right-click wakes exactly one of the player's fetuses ------------------------------------------------

	private static void altar(final ServerPlayer p, final ServerLevel pit, final int s) {
		final BlockPos altar = at(3, 0);
		if (s == 0) {
			reset(p, pit);
			pit.setBlock(altar, MacabreKusozu.ALTAR.defaultBlockState(), 3);
			final BlockHitResult hit = new BlockHitResult(Vec3.atCenterOf(altar), Direction.UP, altar, false);
			// Both clicks happen in the same tick, going through the block state's empty-hand
			// path.
			pit.getBlockState(altar).useWithoutItem(pit, p, hit);
			pit.getBlockState(altar).useWithoutItem(pit, p, hit);  // the second must refuse: one at a time
		}
		if (s == 5) {
			// Counts owned fetuses within 16 blocks, whether alive or not.
			final int awake = pit.getEntitiesOfClass(KusozuFetusEntity.class, new AABB(altar).inflate(16),
					f -> p.getUUID().equals(f.ownerId())).size();
			check("altar one awake", awake == 1, "fetuses after two clicks=" + awake);
			// Clears the spot whatever was left there.
			pit.setBlock(altar, Blocks.AIR.defaultBlockState(), 3);
		}
	}

	// ---- items: use each drop item, read the effect ------------------------------------------------------------------

	private static LivingEntity dummy(final ServerLevel pit, final float health) {
		final Cow cow = EntityTypes.COW.create(pit, EntitySpawnReason.MOB_SUMMONED);
		final BlockPos c = at(3, 0);
		cow.snapTo(c.getX() + 0.5, c.getY(), c.getZ() + 0.5, 0f, 0f);
		cow.setNoAi(true);
		cow.setPersistenceRequired();
		// Max health is raised before setHealth, which would otherwise clamp the value to the
		// cow's default maximum.
		cow.getAttribute(Attributes.MAX_HEALTH).setBaseValue(100.0);
		cow.setHealth(health);
		pit.addFreshEntity(cow);
		// Stored so clean() discards this cow at the next reset.
		dummy = cow;
		return cow;
	}

	private static void hitDummy(final ServerPlayer p, final float amount) {
		// Clears the hit cooldown so back-to-back hits each land.
		dummy.setInvulnerableTime(0);
		dummy.hurtOrSimulate(p.damageSources().playerAttack(p), amount);
	}

	/**
	 * Scatter tallies, reset at item sub-tick 0 of every stage.
	 */
	private static int scattered, attempts, pause;

	private static void scatterStep(final ServerPlayer p, final ServerLevel pit, final int s) {
		if (s == IW - 1) {  // loose bounds around the expected ~20% scatter rate
			// On the last sub-tick the scatter rate is judged. For example, 40 attempts must yield
			// between 2 and 18 scatters.
			check("item sanso scatter", attempts >= 20 && scattered >= Math.max(1, attempts / 20) && scattered <= attempts * 0.45,
					"scattered " + scattered + "/" + attempts + " (expect ~20%)");
			return;
		}
		// Skips four ticks after a scatter. The counter goes negative harmlessly while idle.
		if (pause-- > 0) return;
		final Vec3 before = p.position();
		p.setInvulnerableTime(0);
		p.setHealth(p.getMaxHealth());
		// One point of damage on full health per tick. A jump of more than 3 blocks counts as a
		// scatter.
		p.hurtOrSimulate(pit.damageSources().generic(), 1f);
		attempts++;
		if (p.position().distanceTo(before) > 3) { // it fired: back home to roll again
			scattered++;
			p.teleportTo(home.x, home.y, home.z);
			pause = 4;
		}
	}

	private static void item(final ServerPlayer p, final ServerLevel pit, final MacabreKusozu.Stage stage, final int s) {
		// Indexed by ordinal, so DROPS must follow Stage order.
		final ItemStack stack = new ItemStack(MacabreKusozu.DROPS[stage.ordinal()]);
		if (s == 0) {
			reset(p, pit);
			p.getInventory().add(stack);
			dummy(pit, 100f);
			pause = 0;
			scattered = 0;
			attempts = 0;
			return;
		}
		// SCATTERED rolls on every sub-tick from 2 to 48. Every other stage acts once at sub-tick
		// 2, leaving sub-tick 1 for setup to settle.
		if (stage == MacabreKusozu.Stage.SCATTERED && s >= 2) { scatterStep(p, pit, s); return; }
		if (s != 2) return;
		final ItemStack held = p.getInventory().getItem(0);
		switch (stage) {
			case BLOATED: {  // shot the way a player shoots it: a single right-click
				p.setItemInHand(InteractionHand.MAIN_HAND, held);
				held.use(pit, p, InteractionHand.MAIN_HAND);
				final long sacs = count(pit, KusozuGlob.class);
				// The cloud is also triggered directly at the cow, so wither is checked without
				// waiting for the thrown sac to land.
				KusozuItems.miasmaAt(pit, p, dummy.position());
				check("item choso miasma", sacs > 0 && dummy.hasEffect(MobEffects.WITHER) && p.getInventory().countItem(stack.getItem()) == 0,
						"thrown=" + sacs + " wither=" + dummy.hasEffect(MobEffects.WITHER) + " left=" + p.getInventory().countItem(stack.getItem()));
				break;
			}
			case BLOOD_SMEARED:
				p.setHealth(10f);
				hitDummy(p, 10f);                   // 20% of 10 = 2 back
				// Allows small rounding under 12.
				check("item ketsuto lifesteal", p.getHealth() >= 11.9f, "hp 10->" + p.getHealth());
				break;
			case DECAY:
				hitDummy(p, 2f);
				check("item hoso wither", dummy.hasEffect(MobEffects.WITHER), "wither=" + dummy.hasEffect(MobEffects.WITHER));
				break;
			case DISCOLOURED: {
				p.setHealth(5f);                    // 25% health: desperation bonus
				final float before = dummy.getHealth();
				hitDummy(p, 4f);
				final float dealt = before - dummy.getHealth();
				// More than 6 from a base of 4 means more than a 1.5x bonus.
				check("item seio desperation", dealt > 6f, "dealt=" + dealt + " (base 4, at 25% health)");
				break;
			}
			case DEVOURED: {    // the killing blow feeds the player
				p.setHealth(10f);
				p.getFoodData().setFoodLevel(10);
				dummy.setInvulnerableTime(0);
				dummy.hurtOrSimulate(p.damageSources().playerAttack(p), 1000f);
				// Passes if the player gains at least about 4 health and 2 food from the kill.
				check("item tanso feed", p.getHealth() >= 13.9f && p.getFoodData().getFoodLevel() >= 12,
						"hp=" + p.getHealth() + " food=" + p.getFoodData().getFoodLevel());
				break;
			}
			case BLOATED_RUPTURE: {
				final float before = dummy.getHealth();
				held.use(pit, p, InteractionHand.MAIN_HAND);  // a plain use, no attack
				check("item ranso rupture", dummy.getHealth() < before && dummy.hasEffect(MobEffects.POISON),
						"hp " + before + "->" + dummy.getHealth());
				break;
			}
			case BONES: {
				p.setInvulnerableTime(0);
				p.hurtOrSimulate(pit.damageSources().generic(), 10f);
				final float lost = p.getMaxHealth() - p.getHealth();
				// The player must lose between 6 and 7.4 of the 10 damage, about two thirds.
				check("item koso bone", lost > 6f && lost < 7.4f, "lost=" + lost + " (expect ~6.7 of 10)");
				break;
			}
			case ASH: {
				p.setHealth(1f);
				p.setInvulnerableTime(0);
				p.hurtOrSimulate(pit.damageSources().generic(), 1000f);  // lethal
				// Survival needs at least 9 health, the item used up and the cow set alight.
				check("item ash revive", p.isAlive() && p.getHealth() >= 9f
								&& p.getInventory().countItem(stack.getItem()) == 0 && dummy.isOnFire(),
						"alive=" + p.isAlive() + " hp=" + p.getHealth()
						+ " left=" + p.getInventory().countItem(stack.getItem()) + " cowFire=" + dummy.isOnFire());
				break;
			}
			default: break;
		}
	}
}
