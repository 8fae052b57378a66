/*
 * Places the mod's generated blocks in one shared game and checks what they do. It covers their
 * effect on a player, falling and growth, movement, and item handling. Most checks tick the game
 * and read health, effects, positions or block states. One feature is decoded from JSON and run by
 * hand on a prepared cube of dirt. Tests that switch the player to survival switch back to
 * creative before they end.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModFeatures;
import com.gallatix.macabre.init.MacabreModMobEffects;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.List;
import com.mojang.serialization.JsonOps;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Generated blocks at work: contact and step procedures, falling gore sand, the gated dirt veins. */
class GenBlocksTest {
	static Game game;
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	@Test
	void aBloodroseBleedsWhoWalksIntoItAndAnIntestineWallCrampsWhoStandsOnIt() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		BlockPos rose = new BlockPos(20, 64, 20);
		// The rose is placed at the player's foot level, so teleporting into it gives contact on
		// the next tick.
		game.place("macabre:bloodrose", rose);
		game.teleport(20.5, 64, 20.5);
		game.tick(1);
		assertEquals(1, p.getEffect(MacabreModMobEffects.HEMORRHAGE).getAmplifier());
		// one bleeding, on which the hemorrhage proc adds 8 more (7 past the hurt cooldown's first point)
		assertEquals(p.getMaxHealth() - 8F, p.getHealth(), 1e-3);
		level.setBlock(rose, Blocks.AIR.defaultBlockState(), 3);
		p.removeAllEffects();
		p.setHealth(p.getMaxHealth());
		BlockPos wall = new BlockPos(24, 63, 20);
		game.place("macabre:intestine_wall", wall);
		game.teleport(24.5, 64, 20.5);
		// Clearing the hurt cooldown left by the rose's damage lets the wall's single point of
		// damage land.
		p.invulnerableTime = 0;
		game.tick(1);
		assertEquals(p.getMaxHealth() - 1F, p.getHealth(), 1e-3, "one cramming");
		// Stone replaces the wall so the floor stays solid for later tests.
		level.setBlock(wall, Blocks.STONE.defaultBlockState(), 3);
		p.setHealth(p.getMaxHealth());
		p.setGameMode(GameType.CREATIVE);
		game.teleport(0.5, 64, 0.5);
	}

	@Test
	void goreSandFallsWhenNothingHoldsIt() {
		BlockPos at = new BlockPos(-20, 70, 20);
		game.place("macabre:gore_sand", at);
		// The sand is placed at y 70 with air below. After 3 ticks it must have left that spot,
		// and 20 more ticks let it fall to y 64.
		game.tick(3);
		assertFalse(level.getBlockState(at).is(MacabreModBlocks.GORE_SAND.get()));
		game.tick(20);
		assertTrue(level.getBlockState(new BlockPos(-20, 64, 20)).is(MacabreModBlocks.GORE_SAND.get()), "landed on the ground");
	}

	@Test
	void theDampDirtVeinStartsOnlyInsideTheGround() {
		// The config targets macabre_dirt with size 12 and a discard chance on air exposure of 0.
		var json = JsonParser.parseString("{\"targets\":[{\"target\":\"macabre:macabre_dirt\",\"state\":{\"Name\":\"macabre:damp_dirt\"}}],\"size\":12,\"discard_chance_on_air_exposure\":0}");
		// getFirst takes the decoded feature from the codec's result pair.
		var feature = MacabreModFeatures.DAMP_DIRT_FEATURE.get().codec().decode(JsonOps.INSTANCE, json).getOrThrow().getFirst();
		BlockPos o = new BlockPos(-40, 50, -40);
		// Fills a 7 × 7 × 7 cube of living dirt centred on o. Flag 2 sends the change without
		// neighbour updates.
		for (BlockPos q : BlockPos.betweenClosed(o.offset(-3, -3, -3), o.offset(3, 3, 3)))
			level.setBlock(q, MacabreModBlocks.LIVING_DIRT.get().defaultBlockState(), 2);
		// Both runs use seed 3 and a null generator. The first origin is 20 blocks up, in air, and
		// must be refused.
		assertFalse(feature.place(level, null, RandomSource.create(3), new BlockPos(-40, 70, -40)), "an origin in the air is refused");
		assertTrue(feature.place(level, null, RandomSource.create(3), o));
		assertTrue(level.getBlockState(o).is(MacabreModBlocks.DAMP_DIRT.get()));
	}

	@Test
	void gloomdoomGrowsOnLivingDirtAndBreakingItTakesTheStalkAbove() {
		BlockPos dirt = new BlockPos(-10, 63, 30), foot = dirt.above();
		game.place("macabre:living_dirt", dirt);
		game.place("macabre:gloomdoom", foot);
		// The random tick speed is raised to 4096 for 17 ticks, then set back to the usual 3.
		level.getGameRules().set(net.minecraft.world.level.gamerules.GameRules.RANDOM_TICK_SPEED, 4096);
		game.tick(17);
		level.getGameRules().set(net.minecraft.world.level.gamerules.GameRules.RANDOM_TICK_SPEED, 3);
		assertTrue(level.getBlockState(foot.above()).is(MacabreModBlocks.GLOOMDOOM.get()), "grown one block after sixteen random ticks");
		game.player().setGameMode(GameType.SURVIVAL);
		// The block is broken in survival, as a player would break it, and the mode then returns
		// to creative.
		game.breakBlock(foot);
		game.player().setGameMode(GameType.CREATIVE);
		assertTrue(level.getBlockState(foot.above()).isAir(), "the stalk above goes too");
	}

	@Test
	void illDirtIsSlipperierThanStone() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		// Holds the distance slid on stone in slot 0 and on ill dirt in slot 1.
		double[] slide = new double[2];
		for (int i = 0; i < 2; i++) {
			// Two 12-block strips at y 63, 20 blocks apart on x.
			BlockPos floor = new BlockPos(60 + 20 * i, 63, -60);
			for (int x = 0; x < 12; x++)
				game.place(i == 0 ? "minecraft:stone" : "macabre:ill_dirt", floor.east(x));
			game.teleport(floor.getX() + 0.5, 64, floor.getZ() + 0.5);
			// Two ticks let the player settle. The player is then pushed 1 east, and the distance
			// from the strip start after 6 ticks is the slide.
			game.tick(2);
			p.setDeltaMovement(1, 0, 0);
			game.tick(6);
			slide[i] = p.getX() - floor.getX();
		}
		p.setGameMode(GameType.CREATIVE);
		game.teleport(0.5, 64, 0.5);
		// Ill dirt must slide more than 20% farther than stone.
		assertTrue(slide[1] > slide[0] * 1.2, "slid " + slide[1] + " on ill dirt, " + slide[0] + " on stone");
	}

	@Test
	void theTrophiesAndBaBlocksTakeItemsThroughTheirCapabilityAndKeepThemThroughSaveAndLoad() {
		// Failures are collected instead of asserted one by one, so a single assertion lists every
		// block that is wrong.
		List<String> wrong = new ArrayList<>();
		int i = 0;
		for (String id : new String[] {"ba_1", "ba_2", "ba_3", "ba_4", "baal_trophy", "gomoria_trophy", "valamon_trophy", "gargamaw_trophy", "morphegor_trophy"}) {
			// Each block is placed with a copy 3 blocks south, and each id gets its own x, 6
			// apart.
			BlockPos pos = new BlockPos(100 + 6 * i++, 64, 100), copy = pos.south(3);
			game.place("macabre:" + id, pos);
			game.place("macabre:" + id, copy);
			// The item capability is asked for from above, with null state and block entity. A
			// null handler is recorded and the block skipped.
			var handler = net.neoforged.neoforge.capabilities.Capabilities.Item.BLOCK.getCapability(level, pos, null, null, net.minecraft.core.Direction.UP);
			if (handler == null) {
				wrong.add(id + " has no capability");
				continue;
			}
			// Inserts 3 bones inside a root transaction. The commit keeps them, and an insert of
			// fewer than 3 is recorded.
			try (var tx = net.neoforged.neoforge.transfer.transaction.Transaction.openRoot()) {
				if (handler.insert(net.neoforged.neoforge.transfer.item.ItemResource.of(net.minecraft.world.item.Items.BONE), 3, tx) != 3)
					wrong.add(id + " took less than 3");
				tx.commit();
			}
			var be = level.getBlockEntity(pos);
			var loaded = level.getBlockEntity(copy);
			// The first block entity's saved data is loaded into the copy, so bones found there
			// have survived a save and load.
			loaded.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
			int bones = 0;
			// The cast assumes the block entity is a Container. Bones are summed over every slot
			// because the slot they land in is not fixed.
			var container = (net.minecraft.world.Container) loaded;
			for (int slot = 0; slot < container.getContainerSize(); slot++)
				if (container.getItem(slot).is(net.minecraft.world.item.Items.BONE))
					bones += container.getItem(slot).getCount();
			if (bones != 3)
				wrong.add(id + " kept " + bones);
		}
		assertEquals(List.of(), wrong);
	}
}
