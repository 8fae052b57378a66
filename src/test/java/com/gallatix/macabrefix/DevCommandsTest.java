/*
 * Types operator commands through `game.command` into one started game, compares the returned chat
 * text, including its colour codes, and then checks the effect on the world, player data or client
 * state. The Pit level is looked up once. Each test begins in the overworld and cleans up whatever
 * it spawned or switched on. Client-side flags and music fields are private statics, so they are
 * read by reflection. One test starts a separate host JVM in a temporary directory to run the
 * checks listed in a devcheck file there.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.network.MacabreModVariables;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The test and dev commands: /macabretest and /macabredev as an operator types them. */
class DevCommandsTest {
	static Game game;
	static ServerLevel level, pit;

	@BeforeAll
	static void start() {
		game = Game.start(true);
		level = game.overworld();
		pit = game.server().getLevel(ResourceKey.create(Registries.DIMENSION, StandIns.id("the_pit")));
		game.player().setGameMode(GameType.SURVIVAL);
	}

	@org.junit.jupiter.api.BeforeEach
	void home() {
		// Only teleports when an earlier test left the player in another level.
		if (game.player().level() != level)
			game.teleport("minecraft:overworld", 0, 64, 0);
	}

	static boolean clientFlag(Class<?> type) throws Exception {
		// Reads the static `active` flag; a class without it throws.
		var f = type.getDeclaredField("active");
		f.setAccessible(true);
		return f.getBoolean(null);
	}

	@Test
	void macabretestRaisesTheBloodMoonInThePitAndScaresThePlayer() throws Exception {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0, 64, 0);
		game.setTime(14000); // day ends both events
		assertEquals("§4Blood Moon triggered.\n§4A Blood Moon rises..", game.command("/macabretest bloodmoon"));
		assertTrue(MacabreBloodMoon.isActive(pit));
		game.tick(2);
		assertTrue(clientFlag(com.gallatix.macabrefix.client.MacabreBloodMoonClient.class), "the client is told");
		MacabreBloodMoon.set(pit, false);
		assertEquals("§4Macabre jumpscare triggered.", game.command("/macabretest jumpscare"));
		var vars = p.getData(MacabreModVariables.PLAYER_VARIABLES);
		// The jumpscare has two outcomes: face frames counted in `PITEFFECT`, or some non-player
		// entity within 6 blocks.
		boolean faces = vars.PITEFFECT > 0;
		boolean hands = !pit.getEntitiesOfClass(Entity.class, p.getBoundingBox().inflate(6), e -> e != p).isEmpty();
		assertTrue(faces || hands, "a face sequence or reaching hands");
		game.tick(80);
		// After 80 ticks `PITEFFECT` must be back to zero.
		assertEquals(0, p.getData(MacabreModVariables.PLAYER_VARIABLES).PITEFFECT, "the frames run out");
		p.removeAllEffects();
		game.teleport("minecraft:overworld", 0, 64, 0);
	}

	@Test
	void macabredevFeverStartsAndEndsTheFeverInThePit() throws Exception {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0, 64, 0);
		game.setTime(14000);
		assertEquals("§7fever started\n§6A Fever grips the world..", game.command("/macabredev fever"));
		assertTrue(MacabreFever.isActive(pit));
		game.tick(2);
		assertTrue(clientFlag(com.gallatix.macabrefix.client.MacabreFeverClient.class));
		game.tick(80);
		assertTrue(p.hasEffect(MobEffects.HUNGER), "the fever starves");
		assertEquals("§7fever ended\n§7The Fever breaks..", game.command("/macabredev fever"));
		assertFalse(MacabreFever.isActive(pit));
		// Discards every mob within 60 blocks in the Pit so none carry into later tests.
		pit.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(60), e -> true).forEach(Entity::discard);
		p.removeAllEffects();
		game.teleport("minecraft:overworld", 0, 64, 0);
	}

	@Test
	void macabredevCullDiscardsOnlyFarUnnamedMacabreMobs() {
		// The player is at the origin, so x 70 is beyond the 48-block limit and x 6 is inside it.
		Mob far = StandIns.spawn("crawler", level, new BlockPos(70, 64, 0), EntitySpawnReason.COMMAND);
		Mob named = StandIns.spawn("crawler", level, new BlockPos(70, 64, 4), EntitySpawnReason.COMMAND);
		// The custom name is what spares this far crawler, so the count is 1 and not 2.
		named.setCustomName(net.minecraft.network.chat.Component.literal("Kept"));
		Mob near = StandIns.spawn("crawler", level, new BlockPos(6, 64, 0), EntitySpawnReason.COMMAND);
		assertEquals("§7culled 1 macabre mobs further than 48 blocks away", game.command("/macabredev cull"));
		assertTrue(far.isRemoved());
		assertFalse(named.isRemoved() || near.isRemoved());
		named.discard();
		near.discard();
	}

	@Test
	void macabredevGomoriaSummonsHerAheadAndStartsTheChoir() {
		ServerPlayer p = game.player();
		// Yaw 0 faces +Z, so "ahead" means 10 blocks further along z.
		p.setYRot(0);
		assertEquals("§7gomoria casts her choir", game.command("/macabredev gomoria"));
		var g = level.getEntitiesOfClass(com.gallatix.macabre.entity.GomoriaEntity.class, p.getBoundingBox().inflate(20), e -> true);
		assertEquals(1, g.size());
		assertEquals(p.getZ() + 10, g.get(0).getZ(), 0.01);
		assertSame(p, g.get(0).getTarget());
		g.forEach(Entity::discard);
	}

	@Test
	void macabredevBloodmoonAndAmbienceStopAnswer() {
		assertEquals("§7blood moon started\n§4A Blood Moon rises..", game.command("/macabredev bloodmoon"));
		assertTrue(MacabreBloodMoon.isActive(level), "in the caster's level");
		MacabreBloodMoon.set(level, false);
		assertEquals("§7ambience cleared", game.command("/macabredev ambience stop"));
	}

	@Test
	void aDevcheckFileInTheWorkingDirectoryRunsItsChecksAtStartAndTheChainsTest() throws Exception {
		// a game of its own, started as the host program in a directory holding the devcheck file
		java.nio.file.Path dir = java.nio.file.Files.createTempDirectory("b-devcheck");
		// Mixes valid lines, an unknown word, blank lines and a line naming a dimension that does
		// not exist, followed by `chains`.
		java.nio.file.Files.writeString(dir.resolve("devcheck"), String.join("\n", "tabs macabre_blocks", "probe macabre:the_pit 0 0", "tags", "nonsense", "", "area macabre:nowhere 1", "chains", ""));
		// Runs the same Java binary and classpath with `host.Main --noclient`. The working
		// directory holds the devcheck file, and standard error is merged into the output.
		ProcessBuilder pb = new ProcessBuilder(java.nio.file.Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"-Dhost.runDir=" + dir.resolve("run"), "host.Main", "--noclient").directory(dir.toFile()).redirectErrorStream(true);
		Process proc = pb.start();
		proc.getOutputStream().write("wait 1000\n".getBytes()); // the chains test starts 100 ticks in and halts the server 340 ticks later
		proc.getOutputStream().close();
		// Blocks until the child closes its output, so `waitFor` only confirms that it exited
		// within 120 s.
		String out = new String(proc.getInputStream().readAllBytes());
		assertTrue(proc.waitFor(120, java.util.concurrent.TimeUnit.SECONDS));
		// Only lines tagged "[devcheck]" are checked.
		java.util.List<String> log = out.lines().filter(l -> l.contains("[devcheck]")).toList();
		assertTrue(log.stream().anyMatch(l -> l.contains("blood_glass")), "the tab's items are listed: " + log);
		assertTrue(log.stream().anyMatch(l -> l.contains("biome")), "the probed column");
		assertTrue(log.stream().anyMatch(l -> l.contains("'area macabre:nowhere 1' failed")), "a bad line is logged and skipped");
		assertTrue(log.stream().anyMatch(l -> l.contains("chains: strung")), out);
		assertTrue(log.stream().anyMatch(l -> l.contains("chains done")));
		// The dump is expected under the `host.runDir` directory given to the child, not next to
		// the devcheck file.
		java.nio.file.Path tags = dir.resolve("run").resolve("devcheck_tags").resolve("blocks_motion_no_leaves.json");
		assertTrue(java.nio.file.Files.readString(tags).contains("\"macabre:"), "written under the server directory");
	}

	@Test
	void macabredevAmbienceDustDevilsStagesTheEventAndDevilsRiseAndSwirl() {
		ServerPlayer p = game.player();
		var biomes = game.server().registryAccess().lookupOrThrow(Registries.BIOME);
		// The current default biome is kept so it can be put back at the end.
		var marsh = pit.getBiome(BlockPos.ZERO);
		pit.setDefaultBiome(biomes.get(StandIns.id("lifeless_pits")).orElseThrow()); // the stand-in's Pit is one biome
		game.teleport("macabre:the_pit", 0, 64, 0);
		assertTrue(game.command("/macabredev ambience dust_devils").startsWith("§7dust_devils started"));
		// The array slot is only compared before and after 100 ticks; it must grow.
		int before = MacabreDustDevils.OUTCOMES[5];
		game.tick(100);
		assertTrue(MacabreDustDevils.OUTCOMES[5] > before, "devils seated: " + java.util.Arrays.toString(MacabreDustDevils.OUTCOMES));
		// The client state must report a devil count other than zero.
		assertTrue(com.gallatix.macabrefix.client.MacabreDustDevilsClient.devState().startsWith("devils=") && !com.gallatix.macabrefix.client.MacabreDustDevilsClient.devState().startsWith("devils=0"), "the client draws them");
		game.command("/macabredev ambience stop");
		pit.setDefaultBiome(marsh);
	}

	@Test
	void aFallenBossSendsTheVictoryNoticeThatEndsTheBossMusic() throws Exception {
		ServerPlayer p = game.player();
		game.teleport("macabre:the_pit", 0, 64, 0); // the Pit's music
		Mob baal = StandIns.spawn("baal", pit, p.blockPosition().east(12), EntitySpawnReason.COMMAND);
		// Without AI the boss stays 12 blocks east, close enough for boss music.
		baal.setNoAi(true);
		game.tick(5);
		var music = com.gallatix.macabrefix.client.MacabreMusic.class;
		// Both are private statics of the client music class.
		var bossMode = music.getDeclaredField("bossMode");
		var track = music.getDeclaredField("currentTrack");
		bossMode.setAccessible(true);
		track.setAccessible(true);
		assertTrue(bossMode.getBoolean(null), "boss music near a boss");
		// `Float.MAX_VALUE` damage kills the boss outright on the next tick.
		baal.hurtServer(pit, pit.damageSources().playerAttack(p), Float.MAX_VALUE);
		game.tick(1);
		assertFalse(bossMode.getBoolean(null));
		assertEquals("mechanicalangel", track.get(null), "the victory track");
		// Lets the victory track play on before the boss is discarded.
		game.tick(100);
		baal.discard();
	}
}
