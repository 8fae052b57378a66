/*
 * Exercises mod content through the routes the game itself takes, not by building it by hand.
 * Tests use items and blocks through the shared game and decode shipped JSON with the registry
 * codecs. They also build a creative tab, switch dimensions to read the client's fog, and force a
 * boss ability. The game starts once, so tests that teleport the player, change the game mode or
 * fill the hand put things back at the end. The bestiary test is ordered first, because it expects
 * the found count to start at 0.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.procedures.NumberAbilityProcedure;
import com.gallatix.macabrefix.client.GorenomiconScreen;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import host.DataFiles;
import host.Game;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.RegistryOps;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** Jobs a new player reaches only through the program's own data and callers: loot, names, a recipe, a burrow, a tab, the Pit's fog, bleeding, pools, voidturf. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FoundByUseTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
	}

	/**
	 * Lists the live item entities in a box; the prayer test uses it to catch items falling from
	 * the sky.
	 */
	static List<ItemEntity> items(AABB box) {
		return level.getEntitiesOfClass(ItemEntity.class, box, e -> e.isAlive());
	}

	@Test
	void aPrayerRainsOneToThreeItemsOfTheProgramsDunLoot() {
		ServerPlayer p = game.player();
		BlockPos altar = new BlockPos(30, 64, 30);
		game.place("macabre:prayer_altar", altar);
		game.teleport(30.5, 64, 32.5);
		// The first use is made with an empty hand while sneaking; the later uses in the loop are
		// made without sneaking.
		p.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
		game.setSneaking(true);
		game.useOn(altar);
		game.setSneaking(false);
		// A 21 by 21 box from y 250 to 270 around the altar, where the loot appears.
		AABB sky = new AABB(20, 250, 22, 41, 270, 43);
		// half the prayers rain loot: pray on up to 20 days until one does
		for (int day = 0; day < 20 && items(sky).isEmpty(); day++) {
			// Each try sets the clock 1000 ticks into a new day; for example day 3 gives 24000 * 3
			// + 1000 = 73000.
			game.setTime(24000 * day + 1000);
			game.useOn(altar);
		}
		List<ItemEntity> rain = items(sky);
		assertTrue(rain.size() >= 1 && rain.size() <= 3, "one to three: " + rain.size());
		for (ItemEntity e : rain) {
			// Each item must come from the macabre namespace, with the stack text as the failure
			// message; it is then discarded.
			assertEquals("macabre", BuiltInRegistries.ITEM.getKey(e.getItem().getItem()).getNamespace(), e.getItem().toString());
			e.discard();
		}
	}

	@Test
	@Order(1)
	void theBestiaryOpenedByUseGivesTitleAndIntroInWordsThenListsTheMobsMet() {
		Minecraft mc = game.client();
		game.give("macabre:gorenomicon", 1);
		game.tick(1);
		game.use();
		game.tick(1);
		// The open screen must be the mod's own GorenomiconScreen.
		GorenomiconScreen book = assertInstanceOf(GorenomiconScreen.class, mc.gui.screen());
		assertEquals("Gorenomicon", book.getTitle().getString());
		String page = String.join(" ", mc.lastFrame().texts());
		// \d{3} accepts any three-digit total, so only the found count is pinned, here 0.
		assertTrue(page.contains("Every creature") && page.matches(".*0 of \\d{3} found.*"), page);
		game.pressKey(256);
		var smirk = StandIns.spawn("smirk", level, new BlockPos(0, 64, 3), EntitySpawnReason.COMMAND);
		smirk.setNoAi(true);
		// Hitting the smirk marks it as met, which moves the count to 1 on the next opening.
		game.attack(smirk);
		game.tick(1);
		game.use();
		game.tick(1);
		game.screenshot(java.nio.file.Path.of("target/client-bestiary.png"));
		page = String.join(" ", mc.lastFrame().texts());
		assertTrue(page.contains("Smirk") && page.matches(".*1 of \\d{3} found.*"), page);
		game.pressKey(256);
		smirk.discard();
		Mob baal = StandIns.spawn("baal", level, new BlockPos(0, 64, -8), EntitySpawnReason.COMMAND);
		assertEquals("Baal", baal.getDisplayName().getString(), "its boss bar's name");
		baal.discard();
		game.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void theGraftedStickRecipeTheProgramShipsCraftsFromTwoPlanks() {
		// Reads the shipped recipe JSON and removes the "type" field to pick the serializer. The
		// rest of the object is decoded with that serializer's codec.
		String json = DataFiles.read("recipe").get(StandIns.id("grafted_stick"));
		assertNotNull(json, "shipped");
		var obj = JsonParser.parseString(json).getAsJsonObject();
		var serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(net.minecraft.resources.Identifier.parse(obj.remove("type").getAsString()));
		var recipe = (CraftingRecipe) serializer.codec().codec().parse(JsonOps.INSTANCE, obj).getOrThrow();
		ItemStack soaked = new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("soaked_planks")));
		ItemStack teething = new ItemStack(BuiltInRegistries.ITEM.getValue(StandIns.id("teething_planks")));
		// A grid 2 wide and 1 high, with soaked planks then teething planks.
		CraftingInput two = CraftingInput.of(2, 1, List.of(soaked, teething));
		assertTrue(recipe.matches(two, level));
		assertEquals(MacabreCrafting.GRAFTED_STICK, recipe.assemble(two).getItem());
	}

	@Test
	void valamonsHomingEyeAlsoBurrowsHimUnderTheTargetToEruptThere() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.teleport(-40.5, 64, 0.5);
		Mob valamon = StandIns.spawn("valamon", level, new BlockPos(-52, 64, 0), EntitySpawnReason.COMMAND);
		// Takes the eruption count before the ability, so the check below is relative to any
		// earlier eruptions.
		int erupts = com.gallatix.macabrefix.ValamonBurrow.ERUPTS.get();
		// After one tick the eye must exist and Valamon must be invisible below y 62. After 9 more
		// ticks the count must have risen by one, with him within 4 blocks of the player.
		NumberAbilityProcedure.force(2, 7);
		game.tick(1);
		assertFalse(level.getEntitiesOfClass(net.minecraft.world.entity.Entity.class, valamon.getBoundingBox().inflate(30),
				e -> BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath().equals("valamon_eye_2")).isEmpty(), "the homing eye");
		assertTrue(valamon.hasEffect(MobEffects.INVISIBILITY) && valamon.getY() < 62, "sunk out of sight");
		game.tick(9);
		assertEquals(erupts + 1, com.gallatix.macabrefix.ValamonBurrow.ERUPTS.get());
		assertTrue(valamon.position().distanceTo(p.position()) < 4, "erupts at the target: " + valamon.position());
		valamon.discard();
		// Puts back creative, full health and the starting spot, since later tests share this
		// player.
		p.setGameMode(GameType.CREATIVE);
		p.setHealth(p.getMaxHealth());
		game.teleport(0.5, 64, 0.5);
	}

	@Test
	void theTantrumsEggIsInTheMinibossTabUnderItsName() {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(StandIns.id("macabre_miniboss"));
		assertNotNull(tab);
		// Fills the tab's display items before they are searched, with true passed as the
		// permissions flag.
		tab.buildContents(new CreativeModeTab.ItemDisplayParameters(level.enabledFeatures(), true, level.registryAccess()));
		assertTrue(tab.getDisplayItems().stream().anyMatch(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).equals(StandIns.id("tantrum_spawn_egg"))));
		assertEquals("Macabre Miniboss", tab.getDisplayName().getString());
	}

	@Test
	void thePitsFleshFogIsChosenThroughItsDimensionType() {
		Minecraft mc = game.client();
		game.teleport("macabre:the_pit", 0.5, 64, 0.5);
		game.tick(1);
		// The fog is read in the Pit, and the overworld is restored before the asserts, so a
		// failure does not leave the player there.
		float[] fog = mc.getFogColor();
		game.teleport("minecraft:overworld", 0.5, 64, 0.5);
		game.tick(1);
		assertTrue(mc.getFogColor()[2] > 0.5F, "the overworld's blue");
		// Blue scaled to 0 to 255 must round to 45, a float of about 0.176.
		assertEquals(45, Math.round(fog[2] * 255), "the Pit's flesh fog: " + java.util.Arrays.toString(fog));
	}

	@Test
	void aDaggersBleedingLandsItsPulsesInsideTheHitsInvulnerability() {
		Mob target = StandIns.spawn("human_construct", level, new BlockPos(20, 64, -20), EntitySpawnReason.COMMAND);
		target.setNoAi(true);
		game.teleport(20.5, 64, -18.5);
		game.give("macabre:brittle_dagger", 1);
		int bled = 0;
		// Tries up to 40 hits until one bleeds. Each try resets health, waits 25 ticks, attacks,
		// and then takes the loss over the next 10 ticks as the bleeding.
		for (int hit = 0; hit < 40 && bled == 0; hit++) {
			target.setHealth(target.getMaxHealth());
			game.tick(25);
			game.attack(target);
			float after = target.getHealth();
			game.tick(10);
			// Health lost since just after the hit, rounded; going from 20.0 to 17.0 gives 3.
			bled = Math.round(after - target.getHealth());
		}
		assertTrue(bled >= 3, "the pulses at 0, 4 and 8 ticks land within the hit's 20: " + bled);
		target.discard();
		game.player().setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
	}

	@Test
	void aBilePoolReadFromDataStillAvoidsFoldCraters() {
		var structures = level.registryAccess().lookupOrThrow(Registries.STRUCTURE);
		// Registers fold_crater from its structure type's codec with an empty biome list, only if
		// the registry has none yet, so the test can generate a crater itself.
		if (structures.getValue(StandIns.id("fold_crater")) == null) {
			var type = BuiltInRegistries.STRUCTURE_TYPE.getValue(StandIns.id("fold_crater"));
			Structure s = type.codec().codec().parse(RegistryOps.create(JsonOps.INSTANCE, level.registryAccess()),
					JsonParser.parseString("{\"biomes\": []}")).getOrThrow();
			net.minecraft.core.Registry.register(structures, StandIns.id("fold_crater"), s);
		}
		ChunkPos crater = new ChunkPos(300, 0);
		// Generates the crater in chunk 300, 0, blocks x 4800 to 4815, whose middle is x 4808.
		structures.getValue(StandIns.id("fold_crater")).generate(level, crater);
		// Decodes bile_pool from an empty JSON object, as data loading would, and the decoded
		// feature must refuse to place at the crater's middle.
		var decoded = BuiltInRegistries.FEATURE.getValue(StandIns.id("bile_pool")).codec().parse(JsonOps.INSTANCE, new com.google.gson.JsonObject()).getOrThrow();
		assertFalse(((MarshPoolFeature) decoded).place(level, null, RandomSource.create(3), new BlockPos(crater.getMiddleBlockX(), 64, crater.getMiddleBlockZ())));
	}

	@Test
	void limboSpikesRiseInTheProgramsVoidturf() {
		var turf = BuiltInRegistries.BLOCK.getValue(StandIns.id("voidturf"));
		// The voidturf item must be a BlockItem for the very same voidturf block.
		assertTrue(BuiltInRegistries.ITEM.getValue(StandIns.id("voidturf")) instanceof net.minecraft.world.item.BlockItem bi && bi.getBlock() == turf, "the mod's block, with its item");
		BlockPos o = new BlockPos(-3100, 64, 0);
		assertTrue(new LimboSpikeFeature().place(level, null, RandomSource.create(12), o));
		// Counts voidturf in a 33 by 33 square from 64 to 80 around the origin.
		assertTrue(StandIns.count(level, o, 16, 64, 80, s -> s.is(turf)) > 0);
	}
}
