package com.gallatix.macabrefix;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** The mod's registered entries by id, and plain entries under macabre ids the mod does not register (for tests only). */
final class StandIns {
	private StandIns() {
	}

	/** A plain monster under a macabre id the mod does not register; records the animations it is told to play. */
	static class Mob extends Monster {
		final java.util.List<String> animations = new java.util.ArrayList<>();

		public void setAnimation(String animation) {
			animations.add(animation);
		}

		Mob(EntityType<? extends Monster> type, Level level) {
			super(type, level);
		}

		/** Drops one bone on death, standing in for the mob's own loot. */
		@Override
		protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, boolean recentlyHit) {
			spawnAtLocation(level, new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.BONE), 0);
		}
	}

	static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath("macabre", path);
	}

	/** The registered mob type under macabre:path; a plain monster type is registered only for ids the mod does not have. */
	@SuppressWarnings("unchecked")
	static EntityType<? extends net.minecraft.world.entity.Mob> type(String path) {
		if (BuiltInRegistries.ENTITY_TYPE.containsKey(id(path)))
			return (EntityType<? extends net.minecraft.world.entity.Mob>) BuiltInRegistries.ENTITY_TYPE.getValue(id(path));
		return mob(path);
	}

	static net.minecraft.world.entity.Mob spawn(String path, net.minecraft.server.level.ServerLevel level, net.minecraft.core.BlockPos pos, net.minecraft.world.entity.EntitySpawnReason reason) {
		return type(path).spawn(level, pos, reason);
	}

	/** The last animation a GeckoLib mob was told to play (its synced animation). */
	static String animation(net.minecraft.world.entity.Entity e) {
		try {
			return (String) e.getClass().getMethod("getSyncedAnimation").invoke(e);
		} catch (ReflectiveOperationException ex) {
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	static EntityType<Mob> mob(String path) {
		if (BuiltInRegistries.ENTITY_TYPE.containsKey(id(path)))
			return (EntityType<Mob>) BuiltInRegistries.ENTITY_TYPE.getValue(id(path));
		EntityType<Mob> type = EntityType.Builder.<Mob>of(Mob::new, MobCategory.MONSTER).build("entity.macabre." + path);
		Registry.register(BuiltInRegistries.ENTITY_TYPE, id(path), type);
		DefaultAttributes.put(type, Monster.createMonsterAttributes().build());
		return type;
	}

	static Block block(String path) {
		return block(path, new Block(BlockBehaviour.Properties.of()));
	}

	static Block block(String path, Block block) {
		if (!BuiltInRegistries.BLOCK.containsKey(id(path)))
			Registry.register(BuiltInRegistries.BLOCK, id(path), block);
		return BuiltInRegistries.BLOCK.getValue(id(path));
	}

	static Item item(String path) {
		if (!BuiltInRegistries.ITEM.containsKey(id(path)))
			Registry.register(BuiltInRegistries.ITEM, id(path), new Item(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id(path)))));
		return BuiltInRegistries.ITEM.getValue(id(path));
	}

	static BlockItem blockItem(Block block) {
		Identifier key = BuiltInRegistries.BLOCK.getKey(block);
		return Registry.register(BuiltInRegistries.ITEM, key, new BlockItem(block, new Item.Properties().setId(ResourceKey.create(Registries.ITEM, key))));
	}

	private static net.minecraft.world.entity.Entity rider, vehicle;
	private static boolean seen, watching;

	/**
	 * Runs one game tick and tells whether the rider sat on the vehicle in it: looked at when the tick ends and at the
	 * start of the rider's own tick, before what it does there by chance (a brainmite lets go by Math.random, 0.5% a tick).
	 */
	static boolean ridesInTick(host.Game game, net.minecraft.world.entity.Entity rider, net.minecraft.world.entity.Entity vehicle) {
		if (!watching) {
			net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.tick.EntityTickEvent.Pre e) -> {
				if (e.getEntity() == StandIns.rider && StandIns.rider.getVehicle() == StandIns.vehicle)
					seen = true;
			});
			watching = true;
		}
		StandIns.rider = rider;
		StandIns.vehicle = vehicle;
		seen = false;
		game.tick(1);
		StandIns.rider = null;
		return seen || rider.getVehicle() == vehicle;
	}

	/** The entity's own tick is skipped from now on (what it does there by chance with it), as if it were frozen. */
	static void holdStill(net.minecraft.world.entity.Entity entity) {
		net.neoforged.neoforge.common.NeoForge.EVENT_BUS.addListener((net.neoforged.neoforge.event.tick.EntityTickEvent.Pre e) -> {
			if (e.getEntity() == entity)
				e.setCanceled(true);
		});
	}

	/** The blocks in the square of radius r around center, from y0 to y1, that pass the test. */
	static int count(Level level, net.minecraft.core.BlockPos center, int r, int y0, int y1, java.util.function.Predicate<net.minecraft.world.level.block.state.BlockState> test) {
		int n = 0;
		for (var p : net.minecraft.core.BlockPos.betweenClosed(center.getX() - r, y0, center.getZ() - r, center.getX() + r, y1, center.getZ() + r))
			if (test.test(level.getBlockState(p)))
				n++;
		return n;
	}
}
