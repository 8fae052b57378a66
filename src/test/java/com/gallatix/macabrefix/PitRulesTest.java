/*
 * Checks the Pit's rules and creature behaviour against one shared game session: neural dread,
 * spawn guards and placement, player corpses, projectile swaps, wall climbing, shadows in Limbo,
 * traders, the transmutation altar and Morphegor's moves. A listener on the death event remembers
 * the last player object that died, and after each test back() respawns the player if it is dead
 * or is that fallen object, then home() clears effects, inventory, motion, fall and hurt cooldown
 * and returns to the overworld in creative. clear() discards every non-player entity near a spot,
 * which tests call to remove spawns, drops and projectiles. Many checks loop with a tick limit,
 * because the rule they test depends on the random number generator.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModEntities;
import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Rules of the Pit and its creatures: neural pulses, spawns, corpses, spitters, climbers, shadows, traders, the altar, Morphegor. */
class PitRulesTest {
	/**
	 * Started once in start() and shared by every test, so each test relies on the cleanup in
	 * back() and home().
	 */
	static Game game;

	/** The player object that died last: a test that heals a player back to full health does not undo its death. */
	static ServerPlayer fallen;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		// Kept registered for the whole run, and updates fallen every time any server player dies.
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.entity.living.LivingDeathEvent e) -> {
			if (e.getEntity() instanceof ServerPlayer p)
				fallen = p;
		});
	}

	static ServerLevel pit() {
		// Looked up again on each call rather than cached, since it is the same resource key
		// lookup as in start.
		return game.server().getLevel(ResourceKey.create(Registries.DIMENSION, StandIns.id("the_pit")));
	}

	static void home() {
		ServerPlayer p = game.player();
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		// Cleared because several tests give items, and death rules here depend on what is
		// carried.
		p.getInventory().clearContent();
		p.setGameMode(GameType.CREATIVE);
		// no motion, fall or hurt cooldown of a test goes on into the next
		p.setDeltaMovement(Vec3.ZERO);
		p.fallDistance = 0;
		p.invulnerableTime = 0;
		// A cross-dimension teleport is only used when the player is in another dimension;
		// otherwise it moves within the overworld.
		if (p.level() != game.overworld())
			game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		else
			game.teleport(0.5, 64, 0.5);
	}

	@org.junit.jupiter.api.AfterEach
	void back() {
		// A player that died and was healed is still alive, so the identity check against fallen
		// is what catches such a death.
		if (!game.player().isAlive() || game.player() == fallen)
			game.respawn();
		home();
	}

	static void clear(Level level, BlockPos at) {
		// Discards every non-player entity in a box reaching 48 blocks from the block on each
		// side, including drops and corpses near the spot.
		level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(48), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
	}

	@Test
	void synapseWireNearASurvivalPlayerInThePitSendsDread() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 40.5, 64, 40.5);
		p.setGameMode(GameType.SURVIVAL);
		// Placed two blocks east and one south of the player's block, close enough for the dread
		// check.
		pit().setBlock(new BlockPos(42, 64, 41), BuiltInRegistries.BLOCK.getValue(StandIns.id("synapse_wire")).defaultBlockState(), 3);
		var dread = BuiltInRegistries.MOB_EFFECT.wrapAsHolder(BuiltInRegistries.MOB_EFFECT.getValue(StandIns.id("dread")));
		boolean dreaded = false;
		// fifty checks (the player's own random, unseeded, rolls each one): all fifty missing is a chance of 2^-50
		for (int i = 0; i < 2000 && !dreaded; i++) {
			game.tick(1);
			dreaded = p.hasEffect(dread);
		}
		assertTrue(dreaded, "a 50% chance every 40 ticks");
		p.removeEffect(dread);
		p.setGameMode(GameType.CREATIVE);
		// 400 ticks in creative is ten 40-tick checks, none of which may apply dread.
		game.tick(400);
		assertFalse(p.hasEffect(dread), "never in creative");
		pit().setBlock(new BlockPos(42, 64, 41), Blocks.AIR.defaultBlockState(), 3);
		home();
	}

	@Test
	void naturalSpawnsPassInThePitAndADeathThereLeavesACorpseWithTheItems() {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		// Spawned with reason NATURAL on purpose: the spawn guard must let this through in the
		// Pit.
		Mob natural = StandIns.spawn("crawler", pit(), new BlockPos(6, 64, 6), EntitySpawnReason.NATURAL);
		assertNotNull(natural, "the spawn guard lets natural spawns through in the Pit");
		natural.discard();
		p.setGameMode(GameType.SURVIVAL);
		game.give("macabre:ash", 3);
		p.getInventory().setItem(5, new ItemStack(Items.DIAMOND));
		// A certain kill in survival inside the Pit, carrying three ash items and a diamond in
		// slot 5.
		p.hurtServer(pit(), pit().damageSources().genericKill(), Float.MAX_VALUE);
		var corpses = pit().getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(3), e -> e.getType() == MacabrePlayerCorpse.PLAYER_CORPSE);
		assertEquals(1, corpses.size(), "a corpse at the death spot");
		// The failure message lists any dropped stacks, to show what escaped the corpse.
		assertTrue(pit().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(6)).isEmpty(), "the items stay with the corpse " + pit().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(6)).stream().map(e -> e.getItem().toString()).toList());
		clear(pit(), p.blockPosition());
		game.respawn();
		home();
		// elsewhere the items drop
		p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.give("macabre:ash", 3);
		p.hurtServer(game.overworld(), game.overworld().damageSources().genericKill(), Float.MAX_VALUE);
		assertFalse(game.overworld().getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(6)).isEmpty(), "normal drops");
		assertTrue(game.overworld().getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(3), e -> e.getType() == MacabrePlayerCorpse.PLAYER_CORPSE).isEmpty());
		clear(game.overworld(), p.blockPosition());
		game.respawn();
		home();
	}

	@Test
	void aSpittersArrowBecomesItsSpitHighAboveItAndBrainmitesClimbWalls() {
		ServerLevel level = game.overworld();
		BlockPos at = new BlockPos(10, 64, 10);
		Mob spitter = StandIns.spawn("spitter", level, at, EntitySpawnReason.COMMAND);
		spitter.setNoAi(true);
		// An arrow owned by the spitter, to check that joining the level replaces it with spit.
		Arrow arrow = new Arrow(level, spitter, new ItemStack(Items.ARROW), null);
		arrow.setDeltaMovement(0.5, 0.1, 0);
		level.addFreshEntity(arrow);
		// Either it is removed or it never appears among the level's entities; both count as not
		// joining.
		assertTrue(arrow.isRemoved() || !level.getAllEntities().contains(arrow), "the arrow never joins");
		var spit = level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(6), e -> e.getType() == MacabreModEntities.SPITTER_PROJECTILE.get());
		assertEquals(1, spit.size());
		// The spit is placed exactly 3.5 blocks above the spitter.
		assertEquals(spitter.getY() + 3.5, spit.get(0).getY(), 1e-6);
		// a player's arrow stays an arrow
		Arrow own = new Arrow(level, game.player(), new ItemStack(Items.ARROW), null);
		level.addFreshEntity(own);
		assertTrue(level.getAllEntities().contains(own));
		clear(level, at);
		// a brainmite pushing into a wall climbs it
		level.setBlock(at.east(2), Blocks.STONE.defaultBlockState(), 3);
		level.setBlock(at.east(2).above(), Blocks.STONE.defaultBlockState(), 3);
		Mob mite = StandIns.spawn("brainmite", level, at.east(), EntitySpawnReason.COMMAND);
		mite.setNoAi(true);
		mite.setPos(at.getX() + 1.5, 64, at.getZ() + 0.5);
		// NoAi plus a velocity of 0.4 east moves it into the wall during the next tick.
		mite.setDeltaMovement(0.4, 0, 0);
		game.tick(1);
		assertTrue(mite.horizontalCollision);
		// A mite that bumps the wall gets an upward speed of exactly 0.15.
		assertEquals(0.15, mite.getDeltaMovement().y, 1e-9);
		clear(level, at);
		level.setBlock(at.east(2), Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(at.east(2).above(), Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void shadowsGatherAroundAPlayerInLimbo() {
		game.teleport("macabre:limbo", 0.5, 64, 0.5);
		ServerLevel limbo = (ServerLevel) game.player().level();
		// where each shadow joins (it drifts once it lives)
		java.util.List<net.minecraft.world.phys.Vec3> joined = new java.util.ArrayList<>();
		// Stays registered after the test; it only reacts to shadow entities, recording each one's
		// position when it joins.
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.entity.EntityJoinLevelEvent e) -> {
			if (e.getEntity() instanceof com.gallatix.macabrefix.entity.ShadowEntity)
				joined.add(e.getEntity().position());
		});
		// 101 ticks covers one refill, which must bring exactly one shadow.
		game.tick(101);
		var shadows = limbo.getEntitiesOfClass(com.gallatix.macabrefix.entity.ShadowEntity.class, game.player().getBoundingBox().inflate(48));
		assertEquals(1, shadows.size(), "one shadow per refill");
		assertEquals(1, joined.size());
		// The shadow's own height replaces the player's, so this is the horizontal distance only;
		// the range 22 to 42 allows two blocks either way of 24 to 40.
		double d = Math.sqrt(joined.get(0).distanceToSqr(game.player().getX(), joined.get(0).y, game.player().getZ()));
		assertTrue(d >= 22 && d <= 42, "24-40 blocks away: " + d);
		clear(limbo, game.player().blockPosition());
		home();
	}

	@Test
	void breakingPitStoneNowAndThenWakesASlumberThatBlinds() {
		ServerPlayer p = game.player();
		ServerLevel level = game.overworld();
		BlockPos at = new BlockPos(0, 64, 3);
		var slumber = MacabreNewContent.SLUMBER;
		int breaks = 0;
		// Place and break the same stone up to 4000 times, stopping at the first break that leaves
		// a slumber within two blocks.
		for (; breaks < 4000; breaks++) {
			game.place("macabre:hard_stone", at);
			game.breakBlock(at);
			if (!level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(2), e -> e.getType() == slumber).isEmpty())
				break;
		}
		assertTrue(breaks < 4000, "no slumber in 4000 breaks");
		assertTrue(p.hasEffect(MobEffects.BLINDNESS));
		clear(level, at);
		p.removeAllEffects();
		// 2000 dirt breaks at the same spot must never bring a slumber.
		for (int i = 0; i < 2000; i++) {
			game.place("minecraft:dirt", at);
			game.breakBlock(at);
		}
		assertTrue(level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(2), e -> e.getType() == slumber).isEmpty(), "other blocks never");
	}

	@Test
	void worshippersTradeTheirWaresForBloodClotIngots() {
		ServerPlayer p = game.player();
		Mob vil = StandIns.spawn("skinned_vil", game.overworld(), new BlockPos(4, 64, -4), EntitySpawnReason.COMMAND);
		vil.setNoAi(true);
		game.tick(1);
		game.interact(vil);
		MerchantMenu menu = assertInstanceOf(MerchantMenu.class, p.containerMenu);
		// The trader must offer exactly 11 trades, each priced in blood clot ingots as its first
		// cost.
		assertEquals(11, menu.getOffers().size());
		net.minecraft.world.item.Item ingot = BuiltInRegistries.ITEM.getValue(StandIns.id("blood_clot_ingot"));
		assertTrue(menu.getOffers().stream().allMatch(o -> o.getItemCostA().itemStack().is(ingot)));
		p.closeContainer();
		vil.discard();
	}

	@Test
	void theAltarTradesAnOrganForTheProphetsOwn() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		BlockPos at = new BlockPos(-4, 64, 4);
		game.tick(80); // past the respawn's invulnerable ticks
		game.place("macabre:transmutation_altar", at);
		var liver = BuiltInRegistries.ITEM.getValue(StandIns.id("liver"));
		game.useOn(at);
		var menu = assertInstanceOf(MacabreTransmutation.Menu.class, p.containerMenu);
		// Clicks through the client's game mode so the button goes through the same path a
		// player's click takes; with slot 0 empty the altar asks for an organ.
		game.client().gameMode.handleInventoryButtonClick(menu.containerId, 0);
		assertTrue(p.overlayMessages.get(p.overlayMessages.size() - 1).getString().contains("Lay an organ"));
		menu.getSlot(0).set(new ItemStack(liver));
		game.client().gameMode.handleInventoryButtonClick(menu.containerId, 0);
		// With an organ laid but no prophet chosen, the altar refuses.
		assertTrue(p.overlayMessages.get(p.overlayMessages.size() - 1).getString().contains("No prophet claims you"));
		MacabreFaith.persisted(p).putString("faith_prophet", "gomoria");
		float health = p.getHealth();
		game.client().gameMode.handleInventoryButtonClick(menu.containerId, 0);
		assertTrue(menu.getSlot(0).getItem().isEmpty(), "the organ is taken");
		assertTrue(p.overlayMessages.get(p.overlayMessages.size() - 1).getString().contains("Your liver is torn out"));
		// Seating takes the organ and exactly 3 health; the earlier 80 ticks ensure
		// invulnerability does not absorb it.
		assertEquals(health - 3, p.getHealth(), 1e-4, "it bleeds");
		menu.getSlot(0).set(new ItemStack(liver));
		game.client().gameMode.handleInventoryButtonClick(menu.containerId, 0);
		// Laying a second liver for the same prophet is refused, with the overlay list shown if
		// the check fails.
		assertTrue(p.overlayMessages.get(p.overlayMessages.size() - 1).getString().contains("already belongs to"), p.overlayMessages.toString());
		p.closeContainer();
		// The liver is unseated so later tests start without implants.
		MacabreImplants.set(p, MacabreImplants.Organ.LIVER, false, "gomoria");
		MacabreFaith.persisted(p).remove("faith_prophet");
		game.overworld().setBlock(at, Blocks.AIR.defaultBlockState(), 3);
		clear(game.overworld(), at);
		home();
	}

	@Test
	void morphegorTelegraphsAShockPulseThatSlowsAndHurtsTheMarkedPlayer() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.teleport(60.5, 64, 60.5);
		Mob boss = StandIns.spawn("morphegor", game.overworld(), new BlockPos(63, 64, 60), EntitySpawnReason.COMMAND);
		boss.setNoAi(true);
		// its numbered abilities (vomit at the target, a poison burst: drawn at random) held off, so only the pulse hurts
		boss.getPersistentData().putInt("abilityCooldown", 1000);
		// Marks counted before the loop, so the check afterwards shows that at least one new
		// telegraph mark was made.
		int marks = MacabreTelegraph.MARKS.get();
		boolean slowed = false;
		for (int i = 0; i < 120 && !slowed; i++) {
			// the boss's own moves throw the player away: held three blocks apart
			boss.setPos(63.5, 64, 60.5);
			p.setPos(60.5, 64, 60.5);
			p.setHealth(p.getMaxHealth());
			p.invulnerableTime = 0; // the chip damage near a boss every 40 game ticks would shield the pulse's first points
			game.tick(1);
			// Amplifier 4 is Slowness V, the pulse's level; a weaker slowness from any other
			// source does not end the loop.
			slowed = p.hasEffect(MobEffects.SLOWNESS) && p.getEffect(MobEffects.SLOWNESS).getAmplifier() == 4;
		}
		assertTrue(slowed, "slowness V from the pulse");
		assertTrue(p.hasEffect(MobEffects.MINING_FATIGUE));
		// Health is reset each tick before the step, so the 5 lost here come from the tick in
		// which the pulse struck.
		assertEquals(p.getMaxHealth() - 5, p.getHealth(), 1e-4);
		assertTrue(MacabreTelegraph.MARKS.get() > marks, "the pulse was telegraphed");
		boss.discard();
	}

	@Test
	void marrowWingsGlideWhileAirborneAndStopOnLanding() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// Started 26 blocks above y 64 so the player is airborne when the wings are used.
		game.teleport(-30.5, 90, -30.5);
		game.give("macabre:marrow_wings", 1);
		p.setDeltaMovement(Vec3.ZERO);
		game.tick(1);
		game.use();
		assertTrue(p.isFallFlying(), "gliding");
		// Using the wings starts the glide and lifts the player with an upward speed above 0.4.
		assertTrue(p.getDeltaMovement().y > 0.4, "lifted");
		game.tick(2);
		assertTrue(p.isFallFlying(), "kept while airborne");
		p.setXRot(0);
		p.setYRot(0);
		// With pitch and yaw at zero the look points straight along an axis, and a second use sets
		// the speed to 1.6.
		game.use();
		assertEquals(1.6, p.getDeltaMovement().length(), 1e-6, "a push along the look");
		game.teleport(-30.5, 64.2, -30.5);
		// Moved close above the ground with a downward speed, so landing within two ticks must end
		// the glide.
		p.setDeltaMovement(0, -0.5, 0);
		game.tick(2);
		// The message includes ground state, the glide tag and position, to show why gliding did
		// not stop.
		assertFalse(p.isFallFlying(), "landed " + p.onGround() + p.getPersistentData().get("macabre_marrow_glide") + p.position());
		home();
	}

	@Test
	void anAttackAimedAtNothingHitsTheBrainmiteRidingThePlayer() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		Mob mite = StandIns.spawn("brainmite", game.overworld(), p.blockPosition().east(2), EntitySpawnReason.COMMAND);
		mite.setNoAi(true);
		StandIns.holdStill(mite); // its own tick would let go by chance (0.5% a tick)
		// The second argument forces the ride, and the assertion confirms that the mite is now on
		// the player.
		assertTrue(mite.startRiding(p, true));
		game.tick(2);
		float health = mite.getHealth();
		// Without a hit result the client's attack aims at nothing, which is the case the rider
		// rule handles.
		game.client().hitResult = null;
		game.client().startAttack();
		game.tick(1);
		assertTrue(mite.getHealth() < health, "the swing lands on the rider");
		mite.discard();
	}

	@Test
	void surfaceMobsSpawnNearTheSurfaceNightKindsInTheDarkAndWaterMobsInTheirWater() {
		ServerLevel level = game.overworld();
		// Seed 1 makes the random given to the spawn checks repeat the same values on each run.
		var random = net.minecraft.util.RandomSource.create(1);
		var day = MacabreModEntities.BRAINMITE.get();
		var night = MacabreModEntities.BRAINMITE_NIGHT.get();
		// 6000 is noon and 18000 midnight in the game's day, so the day and night spawn rules are
		// tried at their clearest times.
		game.setTime(6000);
		assertTrue(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(day, level, EntitySpawnReason.NATURAL, new BlockPos(5, 64, 5), random), "at the surface");
		assertFalse(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(day, level, EntitySpawnReason.NATURAL, new BlockPos(5, 40, 5), random), "deep underground");
		assertFalse(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(night, level, EntitySpawnReason.NATURAL, new BlockPos(5, 64, 5), random), "the night kind by day");
		game.setTime(18000);
		assertTrue(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(night, level, EntitySpawnReason.NATURAL, new BlockPos(5, 64, 5), random), "the night kind at night");
		game.setTime(6000);
		// turbo mobs: jellies in two blocks of water, a gorewake only in eight
		var jelly = MacabreTurboMobs.TYPES.get("jelly");
		var gorewake = MacabreTurboMobs.TYPES.get("gorewake");
		BlockPos pool = new BlockPos(-20, 64, 20);
		// Three water blocks stacked from pool upward; a jelly passes at the bottom, fails at the
		// top one without water above it, and a gorewake fails since three is short of its eight.
		for (int y = 0; y < 3; y++)
			level.setBlock(pool.above(y), Blocks.WATER.defaultBlockState(), 2);
		assertEquals(net.minecraft.world.entity.SpawnPlacementTypes.IN_WATER, net.minecraft.world.entity.SpawnPlacements.getPlacementType(jelly));
		assertTrue(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(jelly, level, EntitySpawnReason.NATURAL, pool, random));
		assertFalse(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(jelly, level, EntitySpawnReason.NATURAL, pool.above(2), random), "water above it too");
		assertFalse(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(gorewake, level, EntitySpawnReason.NATURAL, pool, random), "too shallow");
		assertFalse(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(MacabreTurboMobs.TYPES.get("watcher_night"), level, EntitySpawnReason.NATURAL, new BlockPos(5, 64, 5), random), "night twins by day");
		assertTrue(net.minecraft.world.entity.SpawnPlacements.checkSpawnRules(MacabreTurboMobs.TYPES.get("watcher"), level, EntitySpawnReason.NATURAL, new BlockPos(5, 64, 5), random));
		for (int y = 0; y < 3; y++)
			level.setBlock(pool.above(y), Blocks.AIR.defaultBlockState(), 2);
	}

	@Test
	void aSpearInTheMainHandReachesThreeBlocksFurther() {
		ServerPlayer p = game.player();
		double base = p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ENTITY_INTERACTION_RANGE);
		game.give("macabre:ferrum_spear", 1);
		game.tick(1);
		// Holding the spear raises interaction range by exactly 3, and emptying the inventory
		// takes that back off after a tick.
		assertEquals(base + 3, p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ENTITY_INTERACTION_RANGE), 1e-9);
		p.getInventory().clearContent();
		game.tick(1);
		assertEquals(base, p.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ENTITY_INTERACTION_RANGE), 1e-9);
	}

	@Test
	void aBurrowingMobSinksUnderItsTargetAndEruptsThereEightTicksLater() {
		// nothing in this build starts a burrow (see the report); the helper is called as a boss move would call it
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// The wait lets any invulnerability from a respawn run out, so the 6 damage of the
		// eruption is counted in full.
		game.tick(80); // past the respawn's invulnerable ticks
		Mob mob = StandIns.spawn("crawler", game.overworld(), new BlockPos(8, 64, 0), EntitySpawnReason.COMMAND);
		mob.setNoAi(true);
		int erupts = ValamonBurrow.ERUPTS.get();
		// The burrow sinks the mob 3.5 blocks below the target's height at once and makes it
		// invisible.
		ValamonBurrow.start(game.overworld(), mob);
		assertEquals(p.getY() - 3.5, mob.getY(), 1e-6, "sunk under the target");
		assertTrue(mob.hasEffect(MobEffects.INVISIBILITY));
		game.tick(4);
		assertTrue(mob.getY() < p.getY() - 2, "still underground");
		// After 4 + 5 = 9 ticks the eruption has happened once, bled the target by 6 and ended the
		// invisibility.
		game.tick(5);
		assertEquals(erupts + 1, ValamonBurrow.ERUPTS.get());
		assertEquals(p.getMaxHealth() - 6, p.getHealth(), 1e-4, "the eruption bleeds the target");
		assertFalse(mob.hasEffect(MobEffects.INVISIBILITY));
		mob.discard();
	}

	@Test
	void aSplitMorphegorBelowAFifthOfItsHealthGoesBerserkAndBleedsItself() {
		Mob split = StandIns.spawn("morphegor_split", game.overworld(), new BlockPos(-40, 64, 40), EntitySpawnReason.COMMAND);
		split.setNoAi(true);
		double attack = split.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE);
		// 15 % of maximum health is below the fifth at which the split goes berserk.
		split.setHealth(split.getMaxHealth() * 0.15F);
		float health = split.getHealth();
		game.tick(6);
		assertTrue(split.getPersistentData().getBooleanOr("mp_berserk", false));
		assertEquals(attack * 1.5, split.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE), 1e-6, "+50% attack");
		assertTrue(split.getHealth() < health, "it bleeds itself");
		split.setHealth(split.getMaxHealth());
		// Once healed to full, a single tick removes the 50 % attack bonus.
		game.tick(1);
		assertEquals(attack, split.getAttributeValue(net.minecraft.world.entity.ai.attributes.Attributes.ATTACK_DAMAGE), 1e-6, "healed: no berserk");
		split.discard();
	}

	@Test
	void aSplitMorphegorsGrabHoldsTheMarkedPlayerInThreeHandsForThreeHits() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		ServerLevel level = game.overworld();
		game.teleport(-60.5, 64, -60.5);
		Mob split = StandIns.spawn("morphegor_split", level, new BlockPos(-64, 64, -60), EntitySpawnReason.COMMAND);
		split.setNoAi(true);
		// its numbered abilities (one of them bites for 4 too: drawn at random) held off
		split.getPersistentData().putInt("abilityCooldown", 100000);
		// pulse, leap or grab are drawn at random, a grab one time in two: held in place until a grab starts on the standing
		// player (some thirty draws in 6000 ticks: all missing is a chance of about 2^-30)
		for (int i = 0; i < 6000 && split.getPersistentData().getIntOr("mp_grab", 0) == 0; i++) {
			split.setPos(-63.5, 64, -60.5);
			p.setPos(-60.5, 64, -60.5);
			p.setHealth(p.getMaxHealth());
			p.removeAllEffects();
			game.tick(1);
		}
		assertTrue(split.getPersistentData().getIntOr("mp_grab", 0) > 0, "no grab in 6000 ticks");
		var hands = level.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(3), e -> e.getType() == MacabreModEntities.REACHING_HAND.get());
		// A grab surrounds the player with exactly three reaching hands within three blocks.
		assertEquals(3, hands.size(), "three reaching hands around the player");
		// the grab's own hits of 4 (the boss's own 10-damage swings go on meanwhile)
		List<Float> hits = new java.util.ArrayList<>();
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent e) -> {
			// Only damage of exactly 4 from the split to the player is counted, which keeps the
			// boss's 10-damage swings out of the tally.
			if (e.getEntity() == p && e.getSource().getEntity() == split && e.getAmount() == 4F)
				hits.add(e.getAmount());
		});
		// 62 ticks cover the 60 ticks in which three grab hits must land, with the boss held in
		// place and the player healed each tick so they survive.
		for (int i = 0; i < 62; i++) {
			split.setPos(-63.5, 64, -60.5);
			p.setHealth(p.getMaxHealth());
			game.tick(1);
		}
		assertEquals(3, hits.size(), "three hits of 4 in 60 ticks");
		assertTrue(hands.stream().allMatch(Entity::isRemoved), "the hands let go");
		split.discard();
	}
}
