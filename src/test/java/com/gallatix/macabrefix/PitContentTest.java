/*
 * Checks what the mod registers for the Pit, sharing one started Game and its overworld across all
 * tests. Mob ids from MOBS, plus turbo ids taken from MacabreTurboMobs.MOBS, are summoned, ticked
 * and hatched from their eggs, with creative-tab membership checked along the way. MOBS entities
 * are also rendered into a fresh collector, and the named particles are created on the client.
 * Further tests cover seating on the chair and sofa blocks, the plaque's block entity, and the
 * structure and recipe-serializer registrations. The mob and render tests gather every failure in
 * a list and assert it empty at the end, so one run reports all broken ids.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import host.Game;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** What the fix registers for the Pit: its new mobs with eggs and tabs, their renderers and particles, seats, the plaque. */
class PitContentTest {
	static Game game;
	static ServerLevel level;
	/** The mobs of MacabreMosquito, MacabreNewContent and MacabreNewMobs, with their egg (or null). */
	static final String[][] MOBS = {{"mosquito", "mosquito_spawn_egg"}, {"gruehl", "gruehl_spawn_egg"}, {"mortemgerm", "mortemgerm_spawn_egg"},
			{"goreworm_head", "goreworm_head_spawn_egg"}, {"goreworm_body", null}, {"slumber", "slumber_spawn_egg"}, {"vestige", "vestige_spawn_egg"},
			{"mauler", "mauler_spawn_egg"}, {"pepsin", "pepsin_spawn_egg"}, {"bloat", "bloat_spawn_egg"}, {"leukocyte", "leukocyte_spawn_egg"},
			{"parasite", "parasite_spawn_egg"}, {"burst_worm", "burst_worm_spawn_egg"}, {"fingercrawler", "fingercrawler_spawn_egg"}, {"fingercrawler_body", null}};

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		game.player().setGameMode(GameType.CREATIVE);
	}

	/**
	 * Discards every entity within 40 blocks of the block except the player, including dropped
	 * items and leftover hatchlings, so each mob's checks start on an empty area.
	 */
	static void clear(BlockPos at) {
		level.getEntitiesOfClass(Entity.class, new AABB(at).inflate(40), e -> e != game.player()).forEach(Entity::discard);
	}

	/**
	 * Resolves a tab id through StandIns.id and returns the items of its display stacks, in
	 * display order.
	 */
	static List<Item> tab(String id) {
		CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(StandIns.id(id));
		return tab.getDisplayItems().stream().map(s -> s.getItem()).toList();
	}

	@Test
	void theFixsMobsAreSummonedTickAndHatchFromEggsInBothEggTabs() {
		List<String> failed = new ArrayList<>();
		List<Item> eggsTab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.SPAWN_EGGS).getDisplayItems().stream().map(s -> s.getItem()).toList();
		List<Item> mobsTab = tab("macabre_mobs");
		// Copied into an ArrayList because the List.of view cannot take the turbo entries appended
		// below.
		List<String[]> all = new ArrayList<>(List.of(MOBS));
		// the turbo mobs: each spec a day type with an egg, the listed ones a night twin
		for (String id : MacabreTurboMobs.MOBS.keySet()) {
			all.add(new String[] {id, id + "_spawn_egg"});
			// A turbo spec with a night twin adds a second id ending in _night, which has no egg
			// of its own.
			if (MacabreTurboMobs.hasNight(MacabreTurboMobs.MOBS.get(id)))
				all.add(new String[] {id + "_night", null});
		}
		// The count is fixed at 55: the 15 MOBS rows plus the turbo day types and night twins,
		// written as 22 and 18.
		assertEquals(15 + 22 + 18, all.size());
		BlockPos ground = game.player().blockPosition().below().east(4);
		for (String[] mob : all) {
			try {
				// Summoned three blocks above the test ground, which lies four blocks east of the
				// block under the player.
				Entity e = game.summon("macabre:" + mob[0], Vec3.atBottomCenterOf(ground.above(3)));
				// The registry key must match the requested id, so a summon that yields some other
				// type also counts as a failure.
				if (e == null || !BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).equals(StandIns.id(mob[0])))
					failed.add(mob[0] + " not summoned");
				else {
					game.tick(2);
					// Ids ending in _body may already be removed after two ticks; any other mob
					// gone by then is a failure.
					if (e.isRemoved() && !mob[0].endsWith("_body"))
						failed.add(mob[0] + " gone after 2 ticks");
				}
				// Clearing here ensures the egg check below can only find the entity that the egg
				// itself hatched.
				clear(ground);
				if (mob[1] == null)
					continue;
				Item egg = BuiltInRegistries.ITEM.getValue(StandIns.id(mob[1]));
				// Turbo mobs and the mosquito are exempt from the tab check, but their eggs must
				// still hatch below.
				if (!MacabreTurboMobs.MOBS.containsKey(mob[0]) && !mob[0].equals("mosquito") && (!eggsTab.contains(egg) || !mobsTab.contains(egg)))
					failed.add(mob[1] + " not in both egg tabs");
				game.give("macabre:" + mob[1], 1);
				game.useOn(ground);
				EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(StandIns.id(mob[0]));
				// Hatching is judged by any entity of the mob's type within 3 blocks of the ground
				// block.
				if (level.getEntitiesOfClass(Entity.class, new AABB(ground).inflate(3), x -> x.getType() == type).isEmpty())
					failed.add(mob[1] + " hatched nothing");
			} catch (RuntimeException ex) {
				// Catching per mob keeps the loop going, so one crashing id does not hide failures
				// in the rest.
				failed.add(mob[0] + " " + ex);
			}
			clear(ground);
		}
		game.player().getInventory().clearContent();
		assertEquals(List.of(), failed);
	}

	@Test
	@SuppressWarnings({"unchecked", "rawtypes"})
	void theFixsMobsAreDrawnAndItsParticlesMadeOnTheClient() {
		var dispatcher = game.client().levelRenderer.dispatcher();
		List<String> failed = new ArrayList<>();
		// Only the 15 MOBS rows are rendered here; the turbo ids are not.
		for (String[] mob : MOBS) {
			EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.getValue(StandIns.id(mob[0]));
			EntityRenderer renderer = dispatcher.renderers().get(type);
			if (renderer == null) {
				failed.add(mob[0] + " has no renderer");
				continue;
			}
			try {
				// The entity is created but never added to the level, so rendering works on a
				// detached instance at a fixed position.
				Entity e = type.create(level, EntitySpawnReason.COMMAND);
				e.setPos(0.5, 64, 4.5);
				SubmitNodeCollector collector = new SubmitNodeCollector();
				// Builds the render state with partial tick 0 and submits it to a fresh collector;
				// an empty submission list means the renderer drew nothing.
				renderer.submit(renderer.createRenderState(e, 0F), new com.mojang.blaze3d.vertex.PoseStack(), collector, new CameraRenderState());
				if (collector.submissions().isEmpty())
					failed.add(mob[0] + " drew nothing");
			} catch (RuntimeException ex) {
				failed.add(mob[0] + " " + ex);
			}
		}
		// The seat is checked only for having a renderer, since the message calls it empty and so
		// it is not expected to submit anything.
		assertNotNull(dispatcher.renderers().get(SeatEntity.TYPE), "the seat has its empty renderer");
		for (String p : new String[] {"macabre_roar", "shadow_grey", "sever_blood", "blood_splat", "blood_mist", "gore_dust", "pale_mist", "glow_mote"}) {
			try {
				// Each particle is created at (0.5, 70, 0.5) with zero speed; a null result means
				// no provider is registered for that type.
				var particle = game.client().particleEngine.createParticle((net.minecraft.core.particles.ParticleOptions) BuiltInRegistries.PARTICLE_TYPE.getValue(StandIns.id(p)), 0.5, 70, 0.5, 0, 0, 0);
				if (particle == null)
					failed.add(p + " has no provider");
			} catch (RuntimeException ex) {
				failed.add(p + " " + ex);
			}
		}
		assertEquals(List.of(), failed);
	}

	@Test
	void anEmptyHandSitsOnAChairLowerOnASofaAndASeatLeavesWithItsRider() {
		var p = game.player();
		BlockPos chair = new BlockPos(3, 64, 3), sofa = new BlockPos(-3, 64, 3);
		game.place("macabre:dried_chair", chair);
		game.place("macabre:dried_sofa", sofa);
		// holding an item: normal use, no seat
		game.give("macabre:ash", 1);
		// With an item in hand the chair gets normal item use, so no seat is made.
		game.useOn(chair);
		assertFalse(p.isPassenger(), "holding an item");
		p.getInventory().clearContent();
		game.setSneaking(true);
		game.useOn(chair);
		assertFalse(p.isPassenger(), "sneaking");
		game.setSneaking(false);
		// Only an empty hand while not sneaking mounts the player on a SeatEntity.
		game.useOn(chair);
		assertTrue(p.getVehicle() instanceof SeatEntity, "seated");
		// The chair seat sits 0.4 above the block's base at y 64; the sofa seat below sits exactly
		// at 64.0.
		assertEquals(64.4, p.getVehicle().getY(), 1e-6);
		Entity seat = p.getVehicle();
		p.stopRiding();
		// A tick must pass after dismounting before the empty seat is removed.
		game.tick(1);
		assertTrue(seat.isRemoved(), "an empty seat goes away");
		game.useOn(sofa);
		assertEquals(64.0, p.getVehicle().getY(), 1e-6, "a sofa seats lower");
		p.stopRiding();
		game.tick(1);
		level.setBlock(chair, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		level.setBlock(sofa, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
	}

	@Test
	void thePlaqueCarriesItsAnimatedBlockEntityAndTheStructureTypesAndSerializerAreRegistered() {
		BlockPos at = new BlockPos(6, 64, -6);
		game.place("macabre:diagnosis_plaque", at);
		// Placing the plaque must create a PlaqueBlockEntity at the same position.
		assertInstanceOf(MacabrePlaque.PlaqueBlockEntity.class, level.getBlockEntity(at));
		level.setBlock(at, net.minecraft.world.level.block.Blocks.AIR.defaultBlockState(), 3);
		for (String s : new String[] {"swamp_arch", "tumor_spike", "fold_crater", "mesa_butte", "cliff_spire"}) {
			// Each structure id must be registered both as a structure type and as a structure
			// piece type under the same name.
			assertTrue(BuiltInRegistries.STRUCTURE_TYPE.containsKey(StandIns.id(s)), s);
			assertTrue(BuiltInRegistries.STRUCTURE_PIECE.containsKey(StandIns.id(s)), s);
		}
		// Checks identity, not equality: the registry must hold the very SERIALIZER instance.
		assertSame(GraftedStickRecipe.SERIALIZER, BuiltInRegistries.RECIPE_SERIALIZER.getValue(StandIns.id("grafted_stick")));
	}
}
