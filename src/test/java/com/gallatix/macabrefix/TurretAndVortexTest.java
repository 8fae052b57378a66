/*
 * Tests the abhorrent turret block and Baal's whirlpool entity in one server-only game that all
 * three tests share. The insert helper feeds items through the block's item capability, which is
 * how the turret gets fuel. Each test works at its own corner, (20,20), (-20,20) or (20,-20), so
 * what one spawns does not reach the others. Each test discards the mobs and drops it made before
 * it returns.
 */
package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabre.init.MacabreModParticleTypes;
import host.Game;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.Transaction;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The abhorrent turret's fuel and shots, and Baal's whirlpool vortex that pulls, rips up the ground and bursts. */
class TurretAndVortexTest {
	static Game game;
	/**
	 * Set once in start() and read by insert and by every test, so it is only valid after start()
	 * has run.
	 */
	static ServerLevel level;

	@BeforeAll
	static void start() {
		game = Game.start(false);
		level = game.overworld();
	}

	/**
	 * Looks up the item handler at pos from the north face and offers n of the item inside a root
	 * transaction. It returns how many were accepted, for example 0 for dirt and 2 for two acids.
	 * The commit is what keeps the insertion, because a transaction closed without commit is
	 * rolled back. A block exposing the capability must already stand at pos.
	 */
	static int insert(BlockPos pos, net.minecraft.world.item.Item item, int n) {
		var handler = Capabilities.Item.BLOCK.getCapability(level, pos, null, null, Direction.NORTH);
		try (var tx = Transaction.openRoot()) {
			int in = handler.insert(ItemResource.of(item), n, tx);
			tx.commit();
			return in;
		}
	}

	@Test
	void theTurretBurnsScorchingAcidToShootTheNearestHostileButNeverABoss() {
		BlockPos pos = new BlockPos(20, 64, 20);
		game.place("macabre:abhorrent_turret", pos);
		assertInstanceOf(AbhorrentTurretBlockEntity.class, level.getBlockEntity(pos));
		assertEquals(0, insert(pos, net.minecraft.world.item.Items.DIRT, 1), "only scorching acid");
		Mob boss = StandIns.spawn("baal", level, pos.east(3), EntitySpawnReason.COMMAND);
		Mob zombie = EntityType.ZOMBIE.spawn(level, pos.east(10), EntitySpawnReason.COMMAND);
		// With AI off, neither mob moves, so the boss stays 3 blocks east and the zombie 10 blocks
		// east, and the target choice stays the same from tick to tick.
		for (Mob m : new Mob[] {boss, zombie})
			m.setNoAi(true);
		boss.getPersistentData().putInt("abilityCooldown", 1000000); // a bystander: its own draws (a move at whoever is within 48) held off
		// A fixed 30 health makes the expected damage exact.
		zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(30);
		zombie.setHealth(30);
		game.tick(5);
		assertEquals(30, zombie.getHealth(), "no fuel, no shot");
		assertEquals(2, insert(pos, MacabreModItems.SCORCHING_ACID.get(), 2));
		// The list is cleared so the particle check below sees only what the next tick produces.
		level.particles.clear();
		game.tick(1);
		// 30 - 10.2 leaves 19.8, which is just under the 20-health line that makes the next shot a
		// finishing blow.
		assertEquals(30 - 10.2, zombie.getHealth(), 1e-3, "a third of its health");
		assertEquals(boss.getMaxHealth(), boss.getHealth(), "the boss is passed over");
		assertTrue(level.particles.stream().anyMatch(p -> p.particle() == MacabreModParticleTypes.ABHORRENT_TURRET_PARTICLE.get()));
		game.tick(20);
		// 21 ticks after the first shot the zombie still lives, because the cooldown has not run
		// out.
		assertTrue(zombie.isAlive(), "30 ticks between shots");
		// 32 ticks after the first shot, past the 30-tick gap, so the second shot lands on a
		// zombie below 20 health.
		game.tick(11);
		assertFalse(zombie.isAlive(), "under 20 health it is finished off");
		// fuel, charges and cooldown are saved with the turret
		BlockPos copy = pos.south(3);
		game.place("macabre:abhorrent_turret", copy);
		// Saving, loading into a fresh turret and saving again must give an equal tag, which shows
		// every saved field survives the round trip.
		var saved = level.getBlockEntity(pos).saveWithoutMetadata(level.registryAccess());
		level.getBlockEntity(copy).loadWithComponents(saved, level.registryAccess());
		assertEquals(saved, level.getBlockEntity(copy).saveWithoutMetadata(level.registryAccess()));
		// Slot 0 seen from above holds the one acid left after the first acid was turned into
		// charges.
		assertEquals(1, Capabilities.Item.BLOCK.getCapability(level, copy, null, null, Direction.UP).getAmountAsInt(0));
		// The copy is removed and the items near it are discarded, so its fuel cannot be counted
		// with the drops of the original turret three blocks north.
		level.setBlock(copy, Blocks.AIR.defaultBlockState(), 3);
		level.getEntitiesOfClass(ItemEntity.class, new AABB(copy).inflate(2), e -> true).forEach(ItemEntity::discard);
		// breaking the turret drops what fuel is left (one acid: the first became 8 charges)
		game.breakBlock(pos);
		var drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(pos).inflate(2), e -> e.getItem().is(MacabreModItems.SCORCHING_ACID.get()));
		assertEquals(1, drops.stream().mapToInt(e -> e.getItem().getCount()).sum());
		boss.discard();
		drops.forEach(ItemEntity::discard);
	}

	@Test
	void baalsWhirlpoolPullsAndBleedsTheLivingRipsUpTheGroundAndBurstsAtFiftyTwoTicks() {
		ServerPlayer p = game.player();
		// Creative mode is what the assertion "a creative player is left alone" depends on.
		p.setGameMode(GameType.CREATIVE);
		BlockPos at = new BlockPos(-20, 64, 20);
		// The victim stands 1 block from the centre, inside the bleeding core. The far zombie is 8
		// blocks out, and Baal is 6 blocks west, inside the pull.
		Mob victim = EntityType.ZOMBIE.spawn(level, at.east(1), EntitySpawnReason.COMMAND);
		Mob far = EntityType.ZOMBIE.spawn(level, at.east(8), EntitySpawnReason.COMMAND);
		Mob baal = StandIns.spawn("baal", level, at.west(6), EntitySpawnReason.COMMAND);
		for (Mob m : new Mob[] {victim, far, baal})
			m.setNoAi(true);
		baal.getPersistentData().putInt("abilityCooldown", 1000000); // his own moves held off: the vortex's treatment of him is under test
		// Positions are recorded before the vortex exists, so the later checks are for exact
		// equality, meaning not moved at all.
		Vec3 playerAt = p.position(), baalAt = baal.position();
		var vortex = game.summon("macabre:baal_whirlpool", Vec3.atBottomCenterOf(at));
		game.tick(20);
		assertTrue(victim.getHealth() < victim.getMaxHealth(), "bleeds in the core");
		assertEquals(far.getMaxHealth(), far.getHealth(), "outside the core: pulled only");
		// It started 8 blocks from the centre, so any distance under 8 shows it was pulled in.
		assertTrue(far.position().distanceTo(Vec3.atBottomCenterOf(at)) < 8, "pulled in: " + far.position());
		assertEquals(playerAt, p.position(), "a creative player is left alone");
		assertEquals(baalAt, baal.position(), "and so is Baal");
		var carried = level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(at).inflate(10), d -> d.entityTags().contains("macabre_baal_vortex"));
		assertFalse(carried.isEmpty(), "blocks are carried round");
		int holes = 0;
		// Counts air in a 13x5x13 box just under the vortex. Each carried display should match one
		// block taken from this ground.
		for (BlockPos q : BlockPos.betweenClosed(at.offset(-6, -5, -6), at.offset(6, -1, 6)))
			if (level.getBlockState(q).isAir())
				holes++;
		assertEquals(carried.size(), holes, "each carried block was ripped from the ground");
		// 20 + 40 = 60 ticks in all, past the 52-tick burst.
		game.tick(40);
		assertTrue(carried.stream().allMatch(Display.BlockDisplay::isRemoved), "no display is left after the burst");
		// After the burst the displays are gone and falling blocks within 30 blocks take their
		// place.
		assertFalse(level.getEntitiesOfClass(FallingBlockEntity.class, new AABB(at).inflate(30), e -> true).isEmpty(), "the blocks fly off");
		assertTrue(level.sounds.stream().anyMatch(s -> s.sound() == net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value()));
		vortex.discard();
		victim.discard();
		far.discard();
		baal.discard();
	}

	@Test
	void vortexBlocksSavedInFlightAreSetBackWhereTheyFloatWhenTheWorldLoads() {
		BlockPos at = new BlockPos(20, 64, -20);
		var vortex = game.summon("macabre:baal_whirlpool", Vec3.atBottomCenterOf(at));
		game.tick(20);
		// get(0) throws if no tagged display exists after 20 ticks, so the test needs at least one
		// carried block.
		Display.BlockDisplay carried = level.getEntitiesOfClass(Display.BlockDisplay.class, new AABB(at).inflate(10), d -> d.entityTags().contains("macabre_baal_vortex")).get(0);
		var state = carried.getBlockState();
		// the chunk is saved with the display in it, then read back
		var out = net.minecraft.world.level.storage.TagValueOutput.createWithoutContext();
		// The display is written the way a saved chunk would hold it, before the burst removes it.
		carried.saveWithoutId(out);
		var tag = out.buildResult();
		vortex.discard();
		game.tick(1); // it bursts
		// The display is rebuilt from the tag using the LOAD spawn reason, just as chunk loading
		// would, so it comes back at the position where it floated.
		Display.BlockDisplay loaded = (Display.BlockDisplay) carried.getType().create(level, EntitySpawnReason.LOAD);
		loaded.load(net.minecraft.world.level.storage.TagValueInput.create(tag));
		BlockPos spot = loaded.blockPosition();
		// Clearing the spot first means the block found there later can only have been placed by
		// the loading.
		level.setBlock(spot, Blocks.AIR.defaultBlockState(), 3);
		// The display is handed in as a chunk-loaded entity. The next assertion expects it to be
		// turned back into its block rather than kept.
		level.addLegacyChunkEntities(java.util.stream.Stream.of(loaded));
		assertFalse(level.getAllEntities().contains(loaded), "the display is not kept");
		game.tick(1);
		// Block states are shared instances, so identity is enough to show the same state was put
		// back.
		assertSame(state, level.getBlockState(spot), "its block is back where it floated");
	}
}
