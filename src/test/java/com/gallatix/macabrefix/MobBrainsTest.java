package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mod's mob brains near a survival player: blind hunters, watchers, specials, hounds, germs, the maw's shriek, sounds and loot. */
class MobBrainsTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@BeforeEach
	void survivalAtHome() {
		if (!game.player().isAlive())
			game.respawn();
		game.teleport(0, 64, 0);
		game.setSneaking(false);
		game.player().setGameMode(GameType.SURVIVAL);
		game.player().removeAllEffects();
		game.player().setHealth(game.player().getMaxHealth());
		game.player().setDeltaMovement(Vec3.ZERO);
	}

	/** The player walks on the spot: moving, but kept where the test put it. */
	static void walkInPlace(int ticks) {
		for (int i = 0; i < ticks; i++) {
			game.teleport(0, 64, 0);
			game.player().setDeltaMovement(0.3, 0, 0);
			game.tick(1);
		}
	}

	static Mob spawn(String path, BlockPos pos) {
		Mob m = StandIns.spawn(path, level, pos, EntitySpawnReason.COMMAND);
		m.setNoAi(true);
		return m;
	}

	@Test
	void blindHuntersCannotTakeASneakingOrStillPlayerAsTarget() {
		ServerPlayer p = game.player();
		Mob bat = spawn("gorebat", new BlockPos(4, 64, 0));
		game.setSneaking(true);
		p.setDeltaMovement(0.3, 0, 0);
		bat.setTarget(p);
		assertNull(bat.getTarget(), "sneaking");
		game.setSneaking(false);
		p.setDeltaMovement(0, 0, 0);
		bat.setTarget(p);
		assertNull(bat.getTarget(), "standing still");
		p.setDeltaMovement(0.3, 0, 0);
		bat.setTarget(p);
		assertSame(p, bat.getTarget(), "moving");
		Mob crawler = spawn("crawler", new BlockPos(4, 64, 3));
		game.setSneaking(true);
		crawler.setTarget(p);
		assertSame(p, crawler.getTarget(), "other mobs see");
		bat.discard();
		crawler.discard();
	}

	@Test
	void aMonolithTurnsToWatchTheNearestPlayer() {
		Mob monolith = spawn("monolith", new BlockPos(0, 64, -10));
		monolith.setNoAi(false);
		monolith.setYRot(90);
		game.tick(2);
		double yaw = Math.toDegrees(Math.atan2(-monolith.getZ(), -monolith.getX())) - 90; // toward the player at 0 0
		assertEquals(0, net.minecraft.util.Mth.wrapDegrees(monolith.getYRot() - yaw), 0.5, "faces the player");
		monolith.discard();
	}

	@Test
	void aScalperNextToItsTargetSpinsAndLaunchesIt() {
		ServerPlayer p = game.player();
		Mob scalper = spawn("scalper", new BlockPos(2, 64, 0));
		scalper.setNoAi(false);
		scalper.setTarget(p);
		boolean hit = false;
		for (int i = 0; i < 800 && !hit; i++) {
			game.teleport(0, 64, 0); // both hold their ground: the spin is under test, not the chase
			scalper.teleportTo(2.5, 64, 0.5);
			p.setHealth(p.getMaxHealth()); // its claws and ability would kill the player before the spin comes
			game.tick(1);
			scalper.setTarget(p);
			hit = p.hasEffect(MobEffects.BLINDNESS);
		}
		assertTrue(hit, "no spin in 800 ticks (cooldowns 100-200, half the chances go to its ability)");
		assertEquals(3, p.getEffect(MobEffects.SLOWNESS).getAmplifier());
		assertEquals(1, p.getEffect(MobEffects.WEAKNESS).getAmplifier());
		assertEquals(2, p.getEffect(MobEffects.MINING_FATIGUE).getAmplifier());
		scalper.discard();
	}

	@Test
	void aSkinmawWalksToAMovingPlayerAndTargetsItClose() {
		ServerPlayer p = game.player();
		Mob skinmaw = spawn("skinmaw", new BlockPos(4, 64, 0));
		skinmaw.setNoAi(false);
		level.sounds.clear();
		walkInPlace(7);
		assertSame(p, skinmaw.getTarget(), "within 5 blocks of a moving player");
		assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == net.minecraft.sounds.SoundEvents.WARDEN_SONIC_CHARGE), "the sonic charge");
		skinmaw.discard();
	}

	@Test
	void aTrainedGorehoundFightsWhatItsOwnerHits() {
		ServerPlayer p = game.player();
		Mob hound = spawn("gorehound", new BlockPos(3, 64, 3));
		hound.setNoAi(false);
		hound.getPersistentData().putString("gh_owner", p.getUUID().toString());
		Mob zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(-3, 64, 0), EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		game.attack(zombie);
		game.tick(2);
		assertSame(zombie, hound.getTarget());
		hound.setTarget(p);
		game.tick(1);
		assertNotSame(p, hound.getTarget(), "never its owner");
		hound.discard();
		zombie.discard();
	}

	@Test
	void untrainedGorehoundsKeepAPackAroundTheirAlpha() {
		Mob alpha = spawn("gorehound", new BlockPos(30, 64, 30));
		Mob straggler = spawn("gorehound", new BlockPos(30, 64, 40));
		straggler.setNoAi(false);
		for (int i = 0; i < 6; i++)
			game.tick(1);
		assertTrue(straggler.getMoveControl().hasWanted(), "heads for the alpha");
		assertEquals(alpha.getZ(), straggler.getMoveControl().getWantedZ(), 0.01);
		alpha.discard();
		straggler.discard();
	}

	@Test
	void aMortemGermPopsWhenAPlayerTouchesIt() {
		ServerPlayer p = game.player();
		Mob germ = spawn("mortemgerm", new BlockPos(0, 64, 0));
		germ.snapTo(0.5, 64, 0.5);
		germ.setNoAi(false);
		float hp = p.getHealth();
		game.tick(2);
		assertTrue(germ.isRemoved(), "burst");
		assertTrue(p.getHealth() < hp, "the blast hurts");
		// two same-size germs that touch become one denser germ
		var a = (com.gallatix.macabrefix.entity.GermEntity) spawn("mortemgerm", new BlockPos(20, 64, 20));
		var b = (com.gallatix.macabrefix.entity.GermEntity) spawn("mortemgerm", new BlockPos(20, 64, 20));
		a.setNoAi(false);
		b.setNoAi(false);
		int size = a.getMergeSize();
		game.tick(2);
		assertTrue(a.isRemoved() != b.isRemoved(), "one absorbs the other");
		assertEquals(size + 1, (a.isRemoved() ? b : a).getMergeSize());
		(a.isRemoved() ? b : a).discard();
	}

	@Test
	void theShriekingMawShrieksAtAMovingPlayerAndAlertsTheMobsAround() {
		ServerPlayer p = game.player();
		Mob maw = spawn("shrieking_maw", new BlockPos(10, 64, 0));
		maw.setNoAi(false);
		Mob zombie = EntityType.ZOMBIE.spawn(level, new BlockPos(14, 64, 6), EntitySpawnReason.COMMAND);
		zombie.setNoAi(true);
		level.sounds.clear();
		walkInPlace(41);
		assertSame(p, zombie.getTarget());
		assertTrue(zombie.getPersistentData().getLongOr(MacabreMaw.ALERT_KEY, 0) > level.getGameTime());
		var shriek = BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("fixmacabre", "shriekhorn"));
		assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == shriek), "the shriek");
		assertTrue(maw.getEntityData().get(com.gallatix.macabrefix.entity.MacabreAnimMonster.ANIMATION).startsWith("shriek"));
		maw.discard();
		zombie.discard();
	}

	@Test
	void mobsWithTheirOwnVoiceCallNowAndThen() {
		Mob crawler = spawn("crawler", new BlockPos(-6, 64, -6));
		var voice = BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.Identifier.fromNamespaceAndPath("fixmacabre", "crawler"));
		assertNotNull(voice);
		level.sounds.clear();
		boolean heard = false;
		for (int i = 0; i < 40 && !heard; i++) {
			game.tick(100);
			heard = level.sounds.stream().anyMatch(s -> s.sound() == voice);
		}
		assertTrue(heard, "one call in 360 ticks on average");
		crawler.discard();
	}

	@Test
	void aSmallMobDiesIntoSmallMobLoot() {
		BlockPos at = new BlockPos(-12, 64, 12);
		level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6)).forEach(Entity::discard);
		for (int i = 0; i < 4; i++) // one small death may roll no drop at all
			spawn("pepsin", at).hurtServer(level, level.damageSources().playerAttack(game.player()), Float.MAX_VALUE);
		var small = java.util.Set.of("flesh", "skin_tissue", "raw_blood_clot");
		var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6)).stream().map(e -> BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath()).toList();
		assertFalse(drops.isEmpty(), "the small loot dropped at death");
		assertTrue(small.containsAll(drops), drops.toString());
		level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(6)).forEach(Entity::discard);
	}

	@Test
	void aMobsPlaceholderSoundBecomesItsVoiceLineAndItsDeathLineWhenDying() {
		// the shipped voice map (data/fixmacabre/audio/voice_map.json) maps the crawler's macabre:bloop
		Mob crawler = spawn("crawler", new BlockPos(-8, 64, 8));
		var bloop = BuiltInRegistries.SOUND_EVENT.getValue(StandIns.id("bloop"));
		java.util.function.Function<String, Object> sound = id -> BuiltInRegistries.SOUND_EVENT.getValue(net.minecraft.resources.Identifier.parse(id));
		level.sounds.clear();
		level.playSound(null, crawler.getX(), crawler.getY(), crawler.getZ(), bloop, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);
		level.playSound(null, 40, 64, 40, bloop, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);
		crawler.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		level.playSound(null, crawler.getX(), crawler.getY(), crawler.getZ(), bloop, net.minecraft.sounds.SoundSource.HOSTILE, 1, 1);
		assertEquals(List.of(sound.apply("fixmacabre:crawler"), bloop, sound.apply("fixmacabre:scream")), level.sounds.stream().filter(s -> s.source() == net.minecraft.sounds.SoundSource.HOSTILE).map(s -> s.sound()).toList());
	}

	@Test
	void aSneakingHubrisUseCastsABeamThatClearsBlocksAndWeakMobsAhead() {
		ServerPlayer p = game.player();
		game.teleport(0, 64, 400); // away from the other tests: the beam carves the ground
		p.setYRot(0);
		p.setXRot(0);
		Mob weak = spawn("crawler", new BlockPos(0, 64, 410));
		weak.setHealth(20);
		BlockPos pillar = new BlockPos(2, 66, 415);
		level.setBlock(pillar, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		BlockPos behind = new BlockPos(0, 64, 380);
		level.setBlock(behind, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		ItemStack hubris = game.give("macabre:hubris", 1);
		game.setSneaking(true);
		game.use();
		game.setSneaking(false);
		game.teleport(0, 64, 400);
		game.tick(10);
		assertTrue(weak.isRemoved(), "25 health or less is wiped out");
		assertTrue(level.getBlockState(pillar).isAir(), "blocks in the beam are gone");
		assertFalse(level.getBlockState(behind).isAir(), "nothing behind the caster");
		assertEquals(10, hubris.getDamageValue(), "the beam costs 10 durability");
		assertTrue(p.getCooldowns().isOnCooldown(hubris));
		game.tick(60);
		p.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void aWedgedGiantBreaksThroughTheWallAhead() {
		Mob giant = spawn("giant", new BlockPos(60, 64, 60));
		giant.setNoAi(false);
		Mob goal = EntityType.ZOMBIE.spawn(level, new BlockPos(60, 64, 75), EntitySpawnReason.COMMAND);
		goal.setNoAi(true);
		int front = (int) Math.floor(giant.getZ() + giant.getBbWidth() * 0.5) + 1;
		for (int x = 57; x <= 63; x++)
			for (int y = 64; y <= 64 + (int) Math.ceil(giant.getBbHeight()) + 1; y++)
				level.setBlock(new BlockPos(x, y, front), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		game.teleport(60, 64, 45);
		for (int i = 0; i < 20; i++) {
			giant.setTarget(goal);
			giant.teleportTo(60.5, 64, 60.5); // wedged
			game.tick(1);
		}
		assertTrue(level.getBlockState(new BlockPos(60, 65, front)).isAir(), "an opening ahead");
		assertFalse(level.getBlockState(new BlockPos(63, 65, front)).isAir(), "three wide, not the whole wall");
		giant.discard();
		goal.discard();
	}

	@Test
	void aMarrowCirclesAboveThenDivesOnTheNearestSurvivalPlayer() {
		ServerPlayer p = game.player();
		Mob marrow = spawn("marrow", new BlockPos(0, 74, 10));
		marrow.setNoAi(false);
		boolean struck = false;
		String anim = "";
		for (int i = 0; i < 300 && !struck; i++) {
			game.teleport(0, 64, 0);
			p.setHealth(p.getMaxHealth());
			game.tick(1);
			struck = p.getHealth() <= p.getMaxHealth() - 10 + 1e-3;
			String a = StandIns.animation(marrow);
			if (a != null && a.startsWith("dive"))
				anim = a;
		}
		assertTrue(struck, "a 10 damage strike");
		assertTrue(anim.startsWith("dive"), "played its dive");
		marrow.discard();
	}

	@Test
	void aTrunkDigsRocksOutOfTheGroundAndHurlsThemAtItsTarget() {
		Mob trunk = spawn("trunk", new BlockPos(-60, 64, -60));
		trunk.setNoAi(false);
		Mob goal = EntityType.ZOMBIE.spawn(level, new BlockPos(-60, 64, -45), EntitySpawnReason.COMMAND);
		goal.setNoAi(true);
		game.teleport(-60, 64, -30); // beyond the target, so whichever it looks at lies ahead (+z)
		boolean thrown = false;
		for (int i = 0; i < 600 && !thrown; i++) {
			trunk.setTarget(goal);
			trunk.teleportTo(-59.5, 64, -59.5);
			trunk.setYRot(0); // facing the target, +z
			goal.setHealth(goal.getMaxHealth());
			game.tick(1);
			thrown = !level.getEntitiesOfClass(net.minecraft.world.entity.Display.BlockDisplay.class, new AABB(-80, 50, -80, -40, 90, -30)).isEmpty();
		}
		assertTrue(thrown, "a rock flies");
		boolean hole = false;
		for (BlockPos at : BlockPos.betweenClosed(-66, 60, -56, -53, 63, -35))
			hole |= level.getBlockState(at).isAir();
		assertTrue(hole, "dug out of the ground ahead");
		trunk.discard();
		goal.discard();
	}
}
