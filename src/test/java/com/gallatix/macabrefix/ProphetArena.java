package com.gallatix.macabrefix;

import static org.junit.jupiter.api.Assertions.*;

import com.gallatix.macabre.procedures.NumberAbilityProcedure;
import com.gallatix.macabrefix.prophet.Move;
import com.gallatix.macabrefix.prophet.ProphetMoves;
import host.Game;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import org.junit.jupiter.api.BeforeAll;

/** The arena the prophet move tests share: a survival player on fresh flat ground, a boss 8 blocks south, the damage he takes. */
abstract class ProphetArena {
	static Game game;
	static ServerLevel level;
	static ServerPlayer p;
	static final List<Float> hits = new ArrayList<>();
	static final Set<String> props = new TreeSet<>();
	static int arena;

	@BeforeAll
	static void start() {
		open(false);
	}

	/** The game (with or without the client), the survival player and the hit recorder. */
	static void open(boolean withClient) {
		game = Game.start(withClient);
		level = game.overworld();
		p = game.player();
		p.setGameMode(GameType.SURVIVAL);
		p.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
		// the boss aura's 1-point pulse every 40 ticks (MacabreInflammation) is not the move's
		NeoForge.EVENT_BUS.addListener((LivingDamageEvent.Post e) -> {
			if (e.getEntity() == p && !(level.getGameTime() % 40 == 0 && e.getNewDamage() == 1f && e.getSource().getEntity() == null))
				hits.add(e.getNewDamage());
		});
	}

	/** Fresh flat ground: the player at its centre, the boss 8 blocks south facing him, his own draws held off. */
	static Mob boss(String path) {
		// whatever a failed check left behind goes first (a left boss would take the next forced draw)
		level.getEntitiesOfClass(Entity.class, new AABB(arena - 100, 0, -100, arena + 100, 200, 100), e -> e != p).forEach(Entity::discard);
		arena += 200;
		game.teleport(arena + 0.5, 64, 0.5);
		p.setHealth(1000);
		p.removeAllEffects();
		p.setDeltaMovement(0, 0, 0);
		game.tick(5);
		hits.clear();
		props.clear();
		Mob b = StandIns.spawn(path, level, new BlockPos(arena, 64, 8), EntitySpawnReason.COMMAND);
		b.setNoAi(true);
		b.setYRot(180);
		b.setYHeadRot(180);
		b.setYBodyRot(180);
		b.getPersistentData().putInt("abilityCooldown", 1000000);
		return b;
	}

	/** His next draw is move n of his family (0 Baal ... 4 Morphegor): his own tick writes the world number and the engine starts the move. */
	static Move cast(int family, Mob b, int n) {
		NumberAbilityProcedure.force(family, n);
		b.getPersistentData().putInt("abilityCooldown", 0);
		game.tick(1);
		b.getPersistentData().putInt("abilityCooldown", 1000000);
		return ProphetMoves.running(b);
	}

	static int finish(Mob b) {
		int t = 0;
		for (; t < 400 && ProphetMoves.busy(b); t++) {
			game.tick(1);
			level.getEntitiesOfClass(Entity.class, new AABB(b.blockPosition()).inflate(60), e -> e != p && e != b).forEach(e -> props.add(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()).getPath()));
		}
		return t;
	}

	/** Damage the move dealt; an aura pulse just before a hit eats up to 1 of it (invulnerability ticks). */
	static float taken() {
		return 1 + (float) hits.stream().mapToDouble(Float::doubleValue).sum();
	}

	static void clean(Mob b) {
		b.discard();
		level.getEntitiesOfClass(Entity.class, new AABB(b.blockPosition()).inflate(80), e -> e != p).forEach(Entity::discard);
	}
}
