// Stand-in for the game's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter, EntityGetter {
	int getHeight(Heightmap.Types type, int x, int z);

	Holder<Biome> getBiome(BlockPos pos);

	ChunkAccess getChunk(int chunkX, int chunkZ);

	/** Every chunk of the flat world exists at every status. */
	default ChunkAccess getChunk(int chunkX, int chunkZ, ChunkStatus status, boolean require) {
		return getChunk(chunkX, chunkZ);
	}

	RegistryAccess registryAccess();

	boolean isClientSide();

	/**
	 * Fixed here; the game's LevelReader leaves sea level to each level.
	 */
	default int getSeaLevel() {
		return 63;
	}

	default BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	default boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	/**
	 * Reads the MOTION_BLOCKING heightmap; the game compares sky light instead.
	 */
	default boolean canSeeSky(BlockPos pos) {
		return pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
	}

	default <T> Holder<T> holderOrThrow(ResourceKey<T> key) {
		return registryAccess().getOrThrow(key);
	}

	/** The registry with this key, as a lookup. */
	default <T> HolderLookup.RegistryLookup<T> holderLookup(ResourceKey<? extends Registry<? extends T>> registry) {
		return registryAccess().lookupOrThrow(registry);
	}

	default ChunkAccess getChunk(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	/** True when no block's collision shape in the box blocks it (entities are not counted). */
	default boolean noCollision(Entity entity, AABB box) {
		// Ignores the entity and the world border, both of which the game checks.
		int x0 = (int) Math.floor(box.minX), y0 = (int) Math.floor(box.minY), z0 = (int) Math.floor(box.minZ);
		int x1 = (int) Math.floor(box.maxX), y1 = (int) Math.floor(box.maxY), z1 = (int) Math.floor(box.maxZ);
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int x = x0; x <= x1; x++)
			for (int y = y0; y <= y1; y++)
				for (int z = z0; z <= z1; z++) {
					p.set(x, y, z);
					for (AABB b : getBlockState(p).getCollisionShape(this, p).toAabbs())
						if (b.move(x, y, z).intersects(box))
							return false;
				}
		return true;
	}

	/** True when no other living, non-spectator entity overlaps the entity's box. */
	default boolean isUnobstructed(Entity entity) {
		return getEntities(entity, entity.getBoundingBox(), e -> !e.isRemoved() && e instanceof net.minecraft.world.entity.LivingEntity && !e.isSpectator()).isEmpty();
	}

	default boolean noCollision(AABB box) {
		return noCollision(null, box);
	}

	/**
	 * Always true; the game reports whether the chunk is loaded.
	 */
	default boolean hasChunkAt(BlockPos pos) {
		return true;
	}
}
