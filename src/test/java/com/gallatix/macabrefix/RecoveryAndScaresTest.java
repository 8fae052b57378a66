/*
 * Runs against one shared game. It checks that spent Macabre blocks turn back on, and that Pit
 * jumpscares follow the MacabreFix config. It checks that the hands scare draws its whole overlay,
 * and that a split Morphegor's vomit burst reaches the client as gas. It also checks that a client
 * respawn returns the player to their duplicate in the Pit. Before every test the config is reset,
 * a dead player is respawned and the player is put in creative at the overworld origin, so each
 * test starts the same way whatever the previous one left.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModBlocks;
import com.gallatix.macabre.init.MacabreModEntities;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import com.gallatix.macabre.network.MacabreModVariables;
import com.gallatix.macabre.procedures.NumberAbilityProcedure;
import com.gallatix.macabrefix.client.VomitGasParticle;
import com.gallatix.macabrefix.entity.FleshDuplicateEntity;
import host.Game;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Spent geysers and slits recover; Pit jumpscares come by chance and the hands kind draws its overlay; the split's vomit gas; the client's respawn. */
class RecoveryAndScaresTest {
	static Game game;
	static ServerLevel level, pit;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		// The Pit level is kept for the tests that look up entities there.
		pit = game.server().getLevel(MacabreDimension.THE_PIT);
	}

	@BeforeEach
	void defaults() {
		config("jumpscares.jumpscares", true);
		config("jumpscares.frequencyMultiplier", 1.0);
		if (!game.player().isAlive())
			game.respawn();
		game.teleport("minecraft:overworld", 0, 64, 0);
		game.player().setGameMode(GameType.CREATIVE);
	}

	/**
	 * config writes a value into the MacabreFix config spec under its dotted path. The unchecked
	 * cast lets one method set booleans and doubles alike.
	 */
	@SuppressWarnings("unchecked")
	static void config(String path, Object value) {
		((ModConfigSpec.ConfigValue<Object>) MacabreFixConfig.SPEC.getValues().get(path)).set(value);
	}

	@Test
	void anEruptedGeyserAndAClosedSlitOpenAgainOnTheirTick() {
		BlockPos g = new BlockPos(40, 63, 40), s = new BlockPos(44, 63, 40);
		game.place("macabre:geyser", g);
		// A random tick speed of 4096 brings the geyser's eruption within a few ticks. The loop
		// stops once the block is GEYSER_OFF, or after 40 ticks.
		level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 4096);
		for (int i = 0; i < 40 && level.getBlockState(g).getBlock() != MacabreModBlocks.GEYSER_OFF.get(); i++)
			game.tick(1);
		// With random ticks off, the geyser and the slit must turn back on within the 41 ticks
		// without them.
		level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 0);
		assertSame(MacabreModBlocks.GEYSER_OFF.get(), level.getBlockState(g).getBlock(), "it erupted");
		game.place("macabre:slit_off", s);
		game.tick(41);
		// Speed 3 is the game's default, restored for the other tests.
		level.getGameRules().set(GameRules.RANDOM_TICK_SPEED, 3);
		assertSame(MacabreModBlocks.GEYSER.get(), level.getBlockState(g).getBlock(), "live again");
		assertSame(MacabreModBlocks.SLIT.get(), level.getBlockState(s).getBlock(), "open again");
	}

	/**
	 * scaredWithin ticks one at a time and returns true at the first tick the player's PITEFFECT
	 * is non-zero, or false once the tick budget is spent.
	 */
	static boolean scaredWithin(ServerPlayer p, int ticks) {
		for (int t = 0; t < ticks; t++) {
			game.tick(1);
			if (p.getData(MacabreModVariables.PLAYER_VARIABLES).PITEFFECT != 0)
				return true;
		}
		return false;
	}

	@Test
	void aPlayerWaitingInThePitIsScaredByChanceUnlessJumpscaresAreOff() {
		game.teleport("macabre:the_pit", 0, 64, 0);
		ServerPlayer p = game.player();
		// At a frequency multiplier of 1000, a scare is expected well inside 2000 ticks.
		config("jumpscares.frequencyMultiplier", 1000.0);
		assertTrue(scaredWithin(p, 2000), "no jumpscare in 2000 ticks at 1000 times the normal rate");
		config("jumpscares.jumpscares", false);
		game.tick(80); // the running scare ends
		assertFalse(scaredWithin(p, 2000), "a jumpscare while they are off");
	}

	@Test
	void theHandsKindStepsTheReachingHandsOverlayThroughItsFrames() {
		game.teleport("macabre:the_pit", 0, 64, 0);
		ServerPlayer p = game.player();
		AABB around = p.getBoundingBox().inflate(3);
		// The dev command starts a jumpscare whose kind is not fixed here, so it is repeated every
		// 80 ticks, up to 40 times, until reaching hands stand within three blocks.
		for (int i = 0; i < 40 && pit.getEntitiesOfClass(Mob.class, around, e -> e.getType() == MacabreModEntities.REACHING_HAND.get()).isEmpty(); i++) {
			game.tick(80);
			game.command("/macabredev jumpscare");
		}
		// The hands kind brings exactly three hands.
		assertEquals(3, pit.getEntitiesOfClass(Mob.class, around, e -> e.getType() == MacabreModEntities.REACHING_HAND.get()).size(), "the hands kind came");
		Set<String> drawn = new TreeSet<>();
		// For 50 ticks, every blit whose texture path contains reachinghands is collected; 24
		// distinct paths must appear, and afterwards PITEFFECT must be back to 0.
		for (int t = 0; t < 50; t++) {
			game.tick(1);
			game.client().lastFrame().blits().forEach(b -> {
				if (b.getPath().contains("reachinghands"))
					drawn.add(b.getPath());
			});
		}
		assertEquals(24, drawn.size(), "every frame of the overlay: " + drawn);
		assertEquals(0, p.getData(MacabreModVariables.PLAYER_VARIABLES).PITEFFECT, "then none");
	}

	@Test
	void aSplitMorphegorsVomitBurstSendsItsGas() {
		game.teleport(200.5, 64, 0.5);
		Mob split = StandIns.spawn("morphegor_split", level, new BlockPos(200, 64, 8), EntitySpawnReason.COMMAND);
		split.setNoAi(true);
		game.tick(2);
		// force(4, 6) is passed to NumberAbilityProcedure and the split's abilityCooldown is set
		// to 0. The assertions after a single tick expect the vomit burst to have fired by then.
		NumberAbilityProcedure.force(4, 6);
		split.getPersistentData().putInt("abilityCooldown", 0);
		game.tick(1);
		assertTrue(level.particles.stream().anyMatch(e -> e.particle() == MacabreModParticleTypes.MORPHEGOR_VOMIT_PART.get() && e.count() > 0), "sent by the burst");
		assertTrue(game.client().particleEngine.particles().stream().anyMatch(VomitGasParticle.class::isInstance), "the client shows the gas");
		split.discard();
	}

	@Test
	void theClientsRespawnTakesTheGamesPathOutOfTheDuplicate() {
		ServerPlayer p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		game.teleport("macabre:the_pit", 0, 64, 0);
		// The crude duplicate is used on the block at 3, 63, 3, so the duplicate is looked for
		// just above it.
		game.give("macabre:crude_duplicate", 1);
		game.useOn(new BlockPos(3, 63, 3));
		var dups = pit.getEntitiesOfClass(FleshDuplicateEntity.class, new AABB(new BlockPos(3, 64, 3)).inflate(2));
		assertEquals(1, dups.size());
		// Seven diamonds are added after the duplicate exists, so their count after respawn shows
		// the inventory came back.
		p.getInventory().add(new ItemStack(Items.DIAMOND, 7));
		game.teleport("minecraft:overworld", 0, 64, 0);
		// The player dies in the overworld, yet the respawn must place the new player in the Pit
		// within two blocks of the duplicate.
		p.hurtServer(level, level.damageSources().genericKill(), Float.MAX_VALUE);
		game.tick(1);
		game.client().player.respawn();
		game.tick(1);
		ServerPlayer back = game.player();
		assertNotSame(p, back, "the game's respawn makes a new player");
		assertSame(back, game.client().player.serverPlayer(), "the client follows it");
		assertSame(pit, back.level());
		assertTrue(back.distanceTo(dups.get(0)) < 2, "out of the duplicate");
		assertEquals(7, back.getInventory().countItem(Items.DIAMOND));
		// Clearing the inventory keeps the diamonds out of later tests.
		back.getInventory().clearContent();
	}
}
