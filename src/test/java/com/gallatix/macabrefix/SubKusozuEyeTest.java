/*
 * Drives one shared game with a client through the Kusozu altar and fetus stages, the thrown
 * Kusozu items, the eye storage and its slot keys, the boomerang gather, entity and block-entity
 * renderers, the grappling reel, grass sway, the dev camera hooks and the shrine feature's
 * placement checks. The game and overworld level are started once in start and reused by every
 * test. survival() resets the player before each test, and clear() discards non-player entities
 * after it. Blocks and player persistent data outlive a test, so tests that change them undo it
 * themselves. Packet sends are checked by taking Network.count for an id before an action and
 * comparing after.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabrefix.kusozu.KusozuFetusEntity;
import host.Game;
import host.loading.Network;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The Kusozu fetus encounter and its items, the eye storage, and the client's gear and sever hooks, with a client. */
class SubKusozuEyeTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	@BeforeEach
	void survival() {
		// A test that ends with the player dead (the ash test, for one) leaves it that way, so
		// respawn first and the resets below act on a live player.
		if (game.player().isDeadOrDying())
			game.respawn();
		// Fetched after the possible respawn, since respawning hands back a different player
		// object.
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// An empty inventory lets tests check exact counts, such as the spent sac or the hauled
		// bones.
		p.getInventory().clearContent();
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		// Clears the hurt cooldown left by an earlier test, so the first hit in this one is not
		// absorbed.
		p.invulnerableTime = 0;
		game.teleport(0.5, 64, 0.5);
		// Yaw 0 and pitch 0 face level along +Z, so blocks and mobs placed at z > 0.5 lie straight
		// ahead for useOn, use and attack.
		p.setYRot(0);
		p.setXRot(0);
		// at rest: a knockback or a reel of an earlier test carries the player on otherwise (the client's player sends its motion)
		p.setDeltaMovement(Vec3.ZERO);
		game.client().player.setDeltaMovement(Vec3.ZERO);
		// One tick so the reset state settles before the test acts.
		game.tick(1);
	}

	@AfterEach
	void clear() {
		// Closes any screen a test left open, such as the eye or inventory screen, so the next
		// test's input reaches the world.
		game.client().gui.setScreen(null);
		// Discards every non-player entity within 200 blocks of the origin, so fetuses, drops,
		// clouds and summoned cows from one test never count in the next.
		level.getEntitiesOfClass(Entity.class, new AABB(-200, -64, -200, 200, 320, 200), e -> !(e instanceof ServerPlayer)).forEach(Entity::discard);
	}

	/**
	 * Text of the newest overlay message, or an empty string when there is none; many asserts also
	 * pass it as their failure message.
	 */
	static String lastOverlay() {
		List<?> o = game.player().overlayMessages;
		return o.isEmpty() ? "" : ((net.minecraft.network.chat.Component) o.get(o.size() - 1)).getString();
	}

	/**
	 * Only living fetuses count, so a killed fetus drops out of the list at once.
	 */
	static List<KusozuFetusEntity> fetuses() {
		return level.getEntitiesOfClass(KusozuFetusEntity.class, new AABB(-64, 0, -64, 64, 200, 64), Entity::isAlive);
	}

	/**
	 * Places an altar the way the first test does step by step and returns the first living fetus,
	 * or null if the altar woke none.
	 */
	static KusozuFetusEntity wake(BlockPos at) {
		game.give("macabre:kusozu_altar", 1);
		// Clicking the top of the block below places the altar at `at`; the second click uses the
		// placed altar.
		game.useOn(at.below());
		game.useOn(at);
		return fetuses().isEmpty() ? null : fetuses().get(0);
	}

	@Test
	void anAltarWakesOneFetusForThePlayersStageAndIsConsumed() {
		BlockPos at = new BlockPos(0, 64, 4);
		// The stack is kept so it can be put back in the main hand for the second attempt.
		ItemStack altar = game.give("macabre:kusozu_altar", 2);
		game.useOn(at.below());
		assertEquals("kusozu_altar", BuiltInRegistries.BLOCK.getKey(level.getBlockState(at).getBlock()).getPath(), "the altar is placed");
		game.useOn(at);
		assertTrue(level.getBlockState(at).isAir(), "consumed");
		assertEquals(1, fetuses().size());
		// With no kill counter in the player's data, the player's stage is Bloated, so that is the
		// name shown.
		assertTrue(lastOverlay().contains("Fetus: Bloated") && lastOverlay().contains("stirs"), lastOverlay());
		game.player().setItemInHand(InteractionHand.MAIN_HAND, altar);
		// A second altar three blocks east while the first fetus lives is refused: the block stays
		// and no second fetus appears.
		game.useOn(at.east(3).below());
		game.useOn(at.east(3));
		assertTrue(lastOverlay().contains("already awake"), lastOverlay());
		assertFalse(level.getBlockState(at.east(3)).isAir(), "a refused altar stays");
		assertEquals(1, fetuses().size());
	}

	@Test
	void aFetusShowsItsBarAndCastsItsStagesMovesAtItsTarget() {
		ServerPlayer p = game.player();
		KusozuFetusEntity fetus = wake(new BlockPos(0, 64, 6));
		fetus.setTarget(p);
		// Two ticks let the fetus's boss bar become visible to its target before the check.
		game.tick(2);
		assertTrue(net.minecraft.server.level.ServerBossEvent.visibleTo(p).stream().anyMatch(b -> b.getName().getString().contains("Fetus: Bloated")));
		boolean struck = false;
		// Up to 300 ticks, with health refilled every tick so the fetus's moves cannot kill the
		// player before a cast is seen.
		for (int i = 0; i < 300 && !struck; i++) {
			game.tick(1);
			p.setHealth(p.getMaxHealth());
			// Any of three signs passes, because which Bloated move is cast varies: poison or
			// nausea on the player, or an area cloud owned by this fetus within 30 blocks.
			struck = p.hasEffect(MobEffects.POISON) || p.hasEffect(MobEffects.NAUSEA)
					|| !level.getEntitiesOfClass(net.minecraft.world.entity.AreaEffectCloud.class, fetus.getBoundingBox().inflate(30), c -> c.getOwner() == fetus).isEmpty();
		}
		assertTrue(struck, "a Bloated move: a gas cloud or a swell's nausea");
	}

	@Test
	void aKilledFetusDropsItsStageItemAndAdvancesItsOwner() {
		ServerPlayer p = game.player();
		KusozuFetusEntity fetus = wake(new BlockPos(0, 64, 6));
		// The command kills every fetus; wake left exactly one.
		game.command("/kill @e[type=macabre:kusozu_fetus]");
		game.tick(2);
		assertFalse(fetus.isAlive());
		assertFalse(level.getEntitiesOfClass(ItemEntity.class, fetus.getBoundingBox().inflate(4), e -> BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getPath().equals("kusozu_choso")).isEmpty());
		// The kill counter in persistent data goes from 0 to 1, and it picks the stage of the next
		// wake.
		assertEquals(1, p.getPersistentData().getIntOr("macabre_kusozu", 0));
		assertTrue(p.overlayMessages.stream().anyMatch(m -> ((net.minecraft.network.chat.Component) m).getString().contains("The next stage awaits")));
		// the next altar wakes the next stage
		wake(new BlockPos(0, 64, 6));
		// With the counter at 1, the next altar wakes the second stage.
		assertEquals(com.gallatix.macabrefix.kusozu.MacabreKusozu.Stage.BLOATED_RUPTURE, fetuses().get(0).stage());
		// Persistent data survives the per-test reset, so the counter is removed here and later
		// tests wake a Bloated fetus again.
		p.getPersistentData().remove("macabre_kusozu");
	}

	@Test
	void aThrownChosoSacWithersAroundWhereItBurstsAndRansoRupturesAround() {
		ServerPlayer p = game.player();
		// Cow four blocks straight ahead with AI off, so it stays where the sac bursts.
		Mob cow = (Mob) game.summon("minecraft:cow", new Vec3(0.5, 64, 4.5));
		cow.setNoAi(true);
		ItemStack choso = game.give("macabre:kusozu_choso", 2);
		game.use();
		// Two given, one thrown: the count goes from 2 to 1.
		assertEquals(1, choso.getCount(), "spent");
		boolean withered = false;
		// Up to 60 ticks for the sac to fly and its miasma to reach the cow.
		for (int i = 0; i < 60 && !withered; i++) {
			game.tick(1);
			withered = cow.hasEffect(MobEffects.WITHER);
		}
		assertTrue(withered, "the miasma reaches the cow");
		// Amplifier 2, that is Wither III.
		assertEquals(2, cow.getEffect(MobEffects.WITHER).getAmplifier());
		assertFalse(p.hasEffect(MobEffects.WITHER), "not its thrower");
		// Cleared so the poison checked below can come only from ranso.
		cow.removeAllEffects();
		float before = cow.getHealth();
		game.give("macabre:kusozu_ranso", 1);
		// No tick passes before the check, so ranso's rupture acts during use itself.
		game.use();
		assertTrue(cow.getHealth() < before && cow.hasEffect(MobEffects.POISON), "ruptured");
	}

	@Test
	void theEyeStorageOpensOnceUnlockedAndItsKeysUseTheStoredItems() {
		ServerPlayer p = game.player();
		Minecraft mc = game.client();
		// Opens the inventory screen on the client; the eye button is then clicked at an offset of
		// (160, 70) from the screen's corner.
		mc.gui.setScreen(new net.minecraft.client.gui.screens.inventory.InventoryScreen(mc.player));
		var inv = (net.minecraft.client.gui.screens.inventory.InventoryScreen) mc.gui.screen();
		game.click(inv.getLeftPos() + 160, inv.getTopPos() + 70, 0);
		// Before the unlocking advancement, the click only shows a refusal overlay.
		assertTrue(lastOverlay().contains("not yet opened its eye"), lastOverlay());
		var ach = game.server().getAdvancements().get(StandIns.id("ach_1"));
		// Awarding this criterion unlocks the eye, and the same click now opens its menu on the
		// server.
		p.getAdvancements().award(ach, "entered_the_pit");
		game.click(inv.getLeftPos() + 160, inv.getTopPos() + 70, 0);
		// One tick for the opening to reach the client, which then shows the eye screen.
		game.tick(1);
		var menu = assertInstanceOf(com.gallatix.macabrefix.eye.MacabreEyeMenu.class, p.containerMenu);
		assertInstanceOf(com.gallatix.macabrefix.eye.client.MacabreEyeScreen.class, mc.gui.screen(), "the client shows the eye screen");
		// Three sacs are set in eye slot 0 through the server menu; closing the menu and the
		// client screen returns input to the world, so the slot keys act.
		menu.getSlot(0).set(new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("kusozu_choso")), 3));
		p.closeContainer();
		mc.gui.setScreen(null);
		game.tick(1);
		int uses = Network.count(StandIns.id("eye_use"));
		// The first slot key sends exactly one eye_use packet.
		assertTrue(game.pressKey(com.gallatix.macabrefix.eye.client.MacabreEyeClient.SLOT_KEYS[0].getKey()));
		game.tick(2);
		assertEquals(uses + 1, Network.count(StandIns.id("eye_use")));
		// Slot 0 goes from 3 to 2 and a glob appears near the player, so one sac was thrown
		// straight from the eye.
		assertEquals(2, com.gallatix.macabrefix.eye.MacabreEyeInv.load(p).getItem(0).getCount(), "one sac thrown from the eye");
		assertFalse(level.getEntitiesOfClass(com.gallatix.macabrefix.kusozu.KusozuGlob.class, p.getBoundingBox().inflate(10), e -> true).isEmpty());
		// The main hand, empty after the reset, is empty again after the throw.
		assertTrue(p.getMainHandItem().isEmpty(), "the held item is given back");
		// marrow wings in the eye take off straight from it
		var wingsInv = com.gallatix.macabrefix.eye.MacabreEyeInv.load(p);
		wingsInv.setItem(1, new ItemStack(com.gallatix.macabre.init.MacabreModItems.MARROW_WINGS.get()));
		com.gallatix.macabrefix.eye.MacabreEyeInv.save(p, wingsInv);
		game.pressKey(com.gallatix.macabrefix.eye.client.MacabreEyeClient.SLOT_KEYS[1].getKey());
		game.tick(2);
		// The glide flag in persistent data shows the wings were used from slot 1 while they stay
		// stored there.
		assertTrue(p.getPersistentData().getBooleanOr("macabre_marrow_glide", false), "gliding");
		assertFalse(com.gallatix.macabrefix.eye.MacabreEyeInv.load(p).getItem(1).isEmpty(), "the wings stay in the eye");
		// the storage survives death
		game.command("/kill @s");
		ServerPlayer back = game.respawn();
		assertEquals(2, com.gallatix.macabrefix.eye.MacabreEyeInv.load(back).getItem(0).getCount());
	}

	@Test
	void aClickWithAGatheringBoomerangThrowsAGatherThatHaulsLooseItems() {
		ServerPlayer p = game.player();
		game.give("macabre:plasma_boomerang", 1);
		// Three bones at z 4.5, 5.5 and 6.5, between the player and the cow at z 12.5.
		for (int i = 0; i < 3; i++)
			level.addFreshEntity(new ItemEntity(level, 0.5, 64.2, 4.5 + i, new ItemStack(Items.BONE)));
		game.tick(1);
		Mob cow = (Mob) game.summon("minecraft:cow", new Vec3(0.5, 64, 12.5));
		cow.setNoAi(true);
		int before = Network.count(StandIns.id("boomerang_gather"));
		// An attack click with this boomerang sends one boomerang_gather packet and empties the
		// hand.
		game.attack(cow);
		assertEquals(before + 1, Network.count(StandIns.id("boomerang_gather")), "the click sends the gather throw");
		assertTrue(p.getMainHandItem().isEmpty(), "thrown");
		boolean back = false;
		// Up to 220 ticks for the throw to go out and come back; it counts as caught once a
		// BoomerangItem is in the main hand again.
		for (int i = 0; i < 220 && !back; i++) {
			game.tick(1);
			back = p.getMainHandItem().getItem() instanceof com.gallatix.macabrefix.gear.BoomerangItem;
		}
		assertTrue(back, "caught again");
		// At least one of the three bones has reached the inventory.
		assertTrue(p.getInventory().countItem(Items.BONE) >= 1, "the haul is handed over");
	}

	@Test
	void theGearTiersSitBesideTheirFamilyInTheItemsTab() {
		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(StandIns.id("macabre_items"));
		// Paths in the order the creative tab displays them.
		List<String> items = tab.getDisplayItems().stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
		int at = items.indexOf("dried_sword");
		// Five paths starting one before dried_sword: if dried_sword sits at index 10, subList(9,
		// 14) covers indices 9 to 13.
		assertEquals(List.of("dried_dagger", "dried_sword", "dried_mace", "dried_spear", "wood_boomerang"), items.subList(at - 1, at + 4), "dagger before the sword, mace and spear after, the boomerang after its family spear");
		// Each other boomerang comes right after its family's spear.
		assertEquals(items.indexOf("ferrum_spear") + 1, items.indexOf("ferrum_boomerang"));
		assertEquals(items.indexOf("soaked_spear") + 1, items.indexOf("soaked_boomerang"));
	}

	@Test
	void aKilledAnimatedMobSendsItsRagdollToTheClientAndAStrikeOnAProfiledMobIsReported() {
		ServerPlayer p = game.player();
		Mob crawler = (Mob) game.summon("macabre:crawler", new Vec3(0.5, 64, 2.5));
		crawler.setNoAi(true);
		int ragdolls = Network.count(StandIns.id("ragdoll"));
		game.command("/kill @e[type=macabre:crawler]");
		// Killing the crawler sends exactly one ragdoll packet.
		assertEquals(ragdolls + 1, Network.count(StandIns.id("ragdoll")));
		Mob pepsin = (Mob) game.summon("macabre:pepsin", new Vec3(0.5, 64, 2.5));
		pepsin.setNoAi(true);
		// Pitch 30 looks down at the pepsin two blocks ahead, and a tick passes before the attack
		// is sent.
		p.setXRot(30);
		game.tick(1);
		int reports = Network.count(StandIns.id("sever_hit"));
		game.attack(pepsin);
		assertEquals(reports + 1, Network.count(StandIns.id("sever_hit")), "the client reports the strike");
	}
	@Test
	void carriedAshCatchesADeathOnceAndSetsTheNeighboursAlight() {
		ServerPlayer p = game.player();
		// Cow two blocks east, a neighbour for the ash to set alight.
		Mob cow = (Mob) game.summon("minecraft:cow", new Vec3(2.5, 64, 0.5));
		cow.setNoAi(true);
		p.getInventory().add(new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("kusozu_koso_ash"))));
		// With ash carried, a lethal kill leaves the player alive at half max health, with the ash
		// used up and the cow burning and blinded.
		game.command("/kill @s");
		assertTrue(p.isAlive(), "reformed");
		assertEquals(p.getMaxHealth() / 2, p.getHealth(), 0.01);
		assertEquals(0, p.getInventory().countItem(BuiltInRegistries.ITEM.getValue(StandIns.id("kusozu_koso_ash"))), "spent");
		assertTrue(cow.isOnFire() && cow.hasEffect(MobEffects.BLINDNESS));
		// Clears the cooldown from the first kill so the second one lands; with no ash left, the
		// player now dies.
		p.invulnerableTime = 0;
		game.command("/kill @s");
		assertFalse(p.isAlive(), "only once");
	}
	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void theAreasEntitiesAndAnimatedBlocksAreDrawnByTheirRenderers() {
		var dispatcher = game.client().levelRenderer.dispatcher();
		List<String> failed = new java.util.ArrayList<>();
		int drawn = 0;
		// Each registered type whose id starts with "macabre:" and whose class lies in the entity,
		// gear or kusozu package is created and submitted once.
		for (var type : BuiltInRegistries.ENTITY_TYPE) {
			String id = String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(type));
			// Types outside the namespace are never created; null results and classes outside the
			// packages are skipped by the check below.
			Entity e = id.startsWith("macabre:") ? type.create(level, net.minecraft.world.entity.EntitySpawnReason.COMMAND) : null;
			if (e == null || !e.getClass().getName().matches("com\\.gallatix\\.macabrefix\\.(entity|gear|kusozu)\\..*"))
				continue;
			// A raw cast, since the renderer's state type is not known here; this is why the
			// method suppresses the warnings.
			var renderer = (net.minecraft.client.renderer.entity.EntityRenderer) dispatcher.renderers().get(type);
			if (renderer == null) {
				failed.add(id + " has no renderer");
				continue;
			}
			try {
				e.setPos(0.5, 64, 4.5);
				var collector = new net.minecraft.client.renderer.SubmitNodeCollector();
				// Renders at partial tick 0 into a collector with a fresh pose stack and camera
				// state, so nothing reaches the screen and only the submissions are checked.
				renderer.submit(renderer.createRenderState(e, 0F), new com.mojang.blaze3d.vertex.PoseStack(), collector, new net.minecraft.client.renderer.state.level.CameraRenderState());
				// An empty result fails only for renderers whose direct superclass is not
				// EntityRenderer; a plain EntityRenderer subclass may draw nothing.
				if (collector.submissions().isEmpty() && renderer.getClass().getSuperclass() != net.minecraft.client.renderer.entity.EntityRenderer.class)
					failed.add(id + " drew nothing");
				drawn++;
			} catch (RuntimeException ex) {
				// Errors are collected per id, so one broken renderer does not hide the rest; the
				// list must be empty at the end.
				failed.add(id + " " + ex);
			}
		}
		assertEquals(List.of(), failed);
		// More than 20 drawn guards against the filters skipping most types unnoticed.
		assertTrue(drawn > 20, "drawn " + drawn);
		// the catalyst and the prayer altar loop their idle clip
		var providers = net.neoforged.neoforge.client.event.EntityRenderersEvent.RegisterRenderers.blockEntityRenderers();
		// Each block uses the same spot in turn and is removed before the next is placed.
		for (String block : new String[] {"grafted_catalyst", "prayer_altar"}) {
			BlockPos pos = new BlockPos(-20, 64, -20);
			game.place("macabre:" + block, pos);
			var be = level.getBlockEntity(pos);
			// The renderer comes from the provider registered for the block entity's type.
			var renderer = (net.minecraft.client.renderer.blockentity.BlockEntityRenderer) providers.get(be.getType()).create(new net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider.Context());
			var state = renderer.createRenderState();
			renderer.extractRenderState(be, state, 0F);
			var collector = new net.minecraft.client.renderer.SubmitNodeCollector();
			renderer.submit(state, new com.mojang.blaze3d.vertex.PoseStack(), collector, new net.minecraft.client.renderer.state.level.CameraRenderState());
			assertFalse(collector.submissions().isEmpty(), block);
			// The first controller of animatable id 0; the first stage of its current animation
			// must be named idle.
			var controller = ((com.geckolib.animatable.GeoAnimatable) be).getAnimatableInstanceCache().getManagerForId(0).getAnimationControllers().values().iterator().next();
			assertEquals("idle", ((com.geckolib.animation.AnimationController<?>) controller).getCurrentRawAnimation().getAnimationStages().get(0).name(), block);
			level.setBlock(pos, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		}
	}
	@Test
	void holdingAttackOnAStuckHookReelsThePlayerTowardIt() {
		ServerPlayer p = game.player();
		// A 7×7 stone ceiling at y 74, ten blocks above the player, for the hook to stick in.
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				level.setBlock(new BlockPos(x, 74, z), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		game.give("macabre:grappling_hook", 1);
		// Pitch -90 looks straight up, so the hook flies into the ceiling; eight ticks are allowed
		// for it to stick.
		p.setXRot(-90);
		game.use();
		game.tick(8);
		Minecraft mc = game.client();
		// Attack held on the client for one tick; an upward speed above 0.2 and zero fall distance
		// show the reel.
		mc.options.keyAttack.setDown(true);
		game.tick(1);
		double up = mc.player.getDeltaMovement().y;
		mc.options.keyAttack.setDown(false);
		assertTrue(up > 0.2, "reeled up: " + up);
		assertEquals(0, mc.player.fallDistance, 1e-9);
		// The ceiling is removed so later tests are not under a roof.
		for (int x = -3; x <= 3; x++)
			for (int z = -3; z <= 3; z++)
				level.setBlock(new BlockPos(x, 74, z), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}
	@Test
	void walkingThroughMacabreGrassBendsItThenItSettles() {
		// Five grass blocks along x 2 to 6 on the row z 0.
		for (int x = 2; x <= 6; x++)
			game.place("macabre:molten_grass", new BlockPos(x, 64, 0));
		// Walks from x 0.5 to 7.75 in steps of 0.25 over 30 ticks, crossing every grass block.
		for (int i = 0; i < 30; i++) {
			game.teleport(0.5 + i * 0.25, 64, 0.5);
			game.tick(1);
		}
		// stats() reads "columns=N lingering=N hidden=N"; after the walk, bent columns and hidden
		// blocks must be nonzero.
		String walked = com.gallatix.macabrefix.sever.client.PlantSway.stats();
		assertFalse(walked.startsWith("columns=0 lingering=0"), walked);
		assertFalse(walked.endsWith("hidden=0"), "bent blocks leave the chunk mesh: " + walked);
		// Moves away and waits up to 200 ticks for all three counts to return to zero.
		game.teleport(20.5, 64, 20.5);
		for (int i = 0; i < 200 && !com.gallatix.macabrefix.sever.client.PlantSway.stats().equals("columns=0 lingering=0 hidden=0"); i++)
			game.tick(1);
		assertEquals("columns=0 lingering=0 hidden=0", com.gallatix.macabrefix.sever.client.PlantSway.stats(), "settled and shown again");
		for (int x = 2; x <= 6; x++)
			level.setBlock(new BlockPos(x, 64, 0), net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}
	@Test
	void theDevHooksMoveTheCameraAndTakeAShotTwoTicksLater() throws Exception {
		Minecraft mc = game.client();
		// Deletes any earlier file so exists() reflects this run alone.
		java.io.File shot = new java.io.File(new java.io.File(mc.gameDirectory, "screenshots"), "sub_devshot.png");
		shot.delete();
		// After one tick an armor stand is the camera entity, with the array's second value as its
		// y.
		com.gallatix.macabrefix.sever.MacabreSever.devCam = new double[] {5.5, 70, 5.5, 90, 20};
		com.gallatix.macabrefix.sever.MacabreSever.devShot = "sub_devshot";
		game.tick(1);
		assertInstanceOf(net.minecraft.world.entity.decoration.ArmorStand.class, mc.getCameraEntity());
		assertEquals(70, mc.getCameraEntity().getY(), 1e-9);
		// The shot is not written on the first tick, but it exists after two more.
		assertFalse(shot.exists(), "not yet");
		game.tick(2);
		assertTrue(shot.exists(), "the shot is saved");
		// Clearing devCam hands the camera back to the player on the next tick.
		com.gallatix.macabrefix.sever.MacabreSever.devCam = null;
		game.tick(1);
		assertSame(mc.player, mc.getCameraEntity(), "the camera goes back to the player");
	}
	@Test
	void aDecayingFetusLaysARotPatchThatHurtsWhatStandsInIt() {
		ServerPlayer p = game.player();
		// A counter of 3 makes the next wake pick the DECAY stage; it is removed right after, so
		// no later test inherits it.
		p.getPersistentData().putInt("macabre_kusozu", 3);
		KusozuFetusEntity fetus = wake(new BlockPos(0, 64, 4));
		p.getPersistentData().remove("macabre_kusozu");
		assertEquals(com.gallatix.macabrefix.kusozu.MacabreKusozu.Stage.DECAY, fetus.stage());
		fetus.setTarget(p);
		boolean rotted = false;
		for (int i = 0; i < 3000 && !rotted; i++) { // a cast every 80-129 ticks, each the patch one time in two: 23 or more casts
			// Health and position are reset each tick so the player survives and stays in the
			// fetus's reach.
			p.setHealth(p.getMaxHealth());
			game.teleport(0.5, 64, 0.5);
			game.tick(1);
			// only the ROT zone slows: the rot touch starves, the shed flesh starves and weakens
			rotted = p.hasEffect(MobEffects.SLOWNESS) && p.getEffect(MobEffects.SLOWNESS).getAmplifier() == 1;
		}
		assertTrue(rotted, "the rot patch");
		// The patch also leaves hunger.
		assertTrue(p.hasEffect(MobEffects.HUNGER));
	}
	@Test
	void theShrineRefusesWaterAndUnevenGround() {
		// place is called directly with a null second argument, outside world generation.
		var shrine = new com.gallatix.macabrefix.kusozu.KusozuShrineFeature();
		var random = net.minecraft.util.RandomSource.create(1);
		// a pond under the chunk centre
		BlockPos pond = new BlockPos(328, 63, 328);
		// Water under the origin makes place refuse.
		level.setBlock(pond, net.minecraft.world.level.block.Blocks.WATER.defaultBlockState(), 3);
		assertFalse(shrine.place(level, null, random, pond));
		// a ten-block pillar on one survey point
		for (int y = 64; y < 74; y++)
			level.setBlock(new BlockPos(640 + 16, y, 328), net.minecraft.world.level.block.Blocks.STONE.defaultBlockState(), 3);
		// The pillar stands at x 656, eight blocks east of this origin; one uneven survey point is
		// enough to refuse.
		assertFalse(shrine.place(level, null, random, new BlockPos(648, 64, 328)));
		assertTrue(level.getBlockState(new BlockPos(648, 64, 328)).isAir(), "nothing built");
		// Nothing is set around this origin, and the shrine is accepted there.
		assertTrue(shrine.place(level, null, random, new BlockPos(968, 64, 328)), "flat dry ground takes it");
	}
}
