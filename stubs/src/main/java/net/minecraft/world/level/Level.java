// Stand-in for the game's Level: a flat world (stone for y in [-64, 63], air above) or its generator's ground, holding the blocks set on it, its entities and its clock.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_nether"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
	public static final int FLAT_TOP = 63;
	/** How many recent sounds and particles are kept in the logs (the counters keep counting). */
	public static final int LOG_LIMIT = 4096;

	/** A sound played in the level. */
	public record PlayedSound(Object sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
	}

	/** Particles added or sent in the level. */
	public record EmittedParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
	}

	/** Told of every sound and particle batch the level emits (the client level listens to the server level it mirrors). */
	public interface EmissionListener {
		void particles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed);

		void sound(Object sound, SoundSource source, double x, double y, double z, float volume, float pitch);
	}

	private final List<EmissionListener> emissionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	public void addEmissionListener(EmissionListener listener) {
		emissionListeners.add(listener);
	}

	public void removeEmissionListener(EmissionListener listener) {
		emissionListeners.remove(listener);
	}

	/** The state a server level and the client level that mirrors it share. */
	protected static final class Shared {
		public final Map<BlockPos, BlockState> blocks = new ConcurrentHashMap<>();
		public final Map<Long, Integer> columnTop = new ConcurrentHashMap<>();
		public final Map<BlockPos, BlockEntity> blockEntities = new ConcurrentHashMap<>();
		public final Map<BlockPos, Holder<Biome>> biomes = new ConcurrentHashMap<>();
		public final List<Entity> entities = new CopyOnWriteArrayList<>();
		public final GameRules gameRules = new GameRules();
		public Holder<Biome> defaultBiome;
		/** The generator of a level with terrain (null: the flat world). */
		public net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator terrain;
		public final Set<BlockPos> randomTicking = ConcurrentHashMap.newKeySet();
		public long gameTime;
		public long dayTime;
		public float rainLevel;
		public float thunderLevel;
		public int clearWeatherTime;
		public int rainTime;
		public int thunderTime;
		public boolean raining;
		public boolean thundering;
	}

	protected final Shared shared;
	private final ResourceKey<Level> dimension;
	private final boolean clientSide;
	protected final MinecraftServer server;
	private final Level mirrored;
	protected final RandomSource random;
	private DamageSources damageSources;
	public final List<PlayedSound> sounds = java.util.Collections.synchronizedList(new ArrayList<>());
	public final List<EmittedParticles> particles = java.util.Collections.synchronizedList(new ArrayList<>());
	public int soundCount;
	public int particleCount;

	protected Level(MinecraftServer server, ResourceKey<Level> dimension, boolean clientSide, long seed) {
		this.shared = new Shared();
		this.server = server;
		this.dimension = dimension;
		this.clientSide = clientSide;
		this.mirrored = null;
		this.random = RandomSource.create(seed);
	}

	/** A client-side view of another level: same blocks, entities, biomes, time and weather; like the game's client level it has no server (getServer() is null). */
	protected Level(Level mirrored) {
		this.shared = mirrored.shared;
		this.server = null;
		this.dimension = mirrored.dimension;
		this.clientSide = true;
		this.mirrored = mirrored;
		this.random = RandomSource.create();
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public boolean isClientSide() {
		return clientSide;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public RegistryAccess registryAccess() {
		return mirrored != null ? mirrored.registryAccess() : server.registryAccess();
	}

	public DamageSources damageSources() {
		if (damageSources == null)
			damageSources = new DamageSources(registryAccess());
		return damageSources;
	}

	public FeatureFlagSet enabledFeatures() {
		// Always the vanilla set here, while the game's level reports the features enabled for its
		// world.
		return FeatureFlags.VANILLA_SET;
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	// ---- blocks

	/** The flat ground: what a position holds until something is set there. */
	public BlockState getFlatState(int y) {
		if (isOutsideBuildHeight(y))
			return Blocks.VOID_AIR.defaultBlockState();
		return y <= FLAT_TOP ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		BlockState s = shared.blocks.get(pos);
		if (s != null)
			return s;
		return shared.terrain != null && !isOutsideBuildHeight(pos.getY()) ? shared.terrain.baseState(pos.getX(), pos.getY(), pos.getZ()) : getFlatState(pos.getY());
	}

	/** The positions set on this level, with their states (a snapshot). */
	public Map<BlockPos, BlockState> getSetBlocks() {
		return new HashMap<>(shared.blocks);
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		if (isOutsideBuildHeight(pos))
			return false;
		pos = pos.immutable();
		BlockState old = getBlockState(pos);
		if (old == state)
			return false;
		shared.blocks.put(pos, state);
		long col = columnKey(pos.getX(), pos.getZ());
		shared.columnTop.merge(col, pos.getY(), Math::max);
		if (state.isRandomlyTicking())
			shared.randomTicking.add(pos);
		else
			shared.randomTicking.remove(pos);
		BlockEntity oldBe = shared.blockEntities.get(pos);
		if (oldBe != null && (old.getBlock() != state.getBlock() || !(state.getBlock() instanceof EntityBlock))) {
			if (!clientSide)
				oldBe.preRemoveSideEffects(pos, old);
			shared.blockEntities.remove(pos);
			oldBe.setRemoved();
		}
		if (state.getBlock() instanceof EntityBlock eb && shared.blockEntities.get(pos) == null) {
			BlockEntity be = eb.newBlockEntity(pos, state);
			if (be != null) {
				be.setLevel(this);
				shared.blockEntities.put(pos, be);
			}
		} else if (shared.blockEntities.get(pos) != null) {
			shared.blockEntities.get(pos).setBlockState(state);
		}
		if (!clientSide) {
			if (old.getBlock() != state.getBlock() && this instanceof net.minecraft.server.level.ServerLevel sl)
				old.affectNeighborsAfterRemoval(sl, pos, false);
			state.onPlace(this, pos, old, false);
		}
		// Neighbours only get shape updates here: UPDATE_NEIGHBORS leads to no neighborChanged
		// calls, which the game's server level makes for that flag.
		if ((flags & Block.UPDATE_KNOWN_SHAPE) == 0 && recursionLeft > 0)
			updateNeighbourShapes(pos, state, flags & ~(Block.UPDATE_NEIGHBORS | Block.UPDATE_SUPPRESS_DROPS), recursionLeft - 1);
		return true;
	}

	/** Lets each of the six neighbours re-check its state against the changed one. */
	protected void updateNeighbourShapes(BlockPos pos, BlockState state, int flags, int recursionLeft) {
		for (Direction d : Direction.values()) {
			BlockPos np = pos.relative(d);
			BlockState ns = getBlockState(np);
			if (ns.isAir())
				continue;
			BlockState updated = ns.updateShape(this, this, np, d.getOpposite(), pos, state, random);
			// A neighbour that turns to air is just set to air, with no drops; the game's shape
			// update destroys it instead and drops its items unless UPDATE_SUPPRESS_DROPS is set.
			if (updated != ns)
				setBlock(np, updated, flags, recursionLeft);
		}
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, Block.UPDATE_ALL);
	}

	@Override
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL | (isMoving ? Block.UPDATE_MOVE_BY_PISTON : 0));
	}

	@Override
	public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker, int recursionLeft) {
		BlockState state = getBlockState(pos);
		if (state.isAir())
			return false;
		if (dropBlock && !clientSide)
			Block.dropResources(state, this, pos, getBlockEntity(pos), breaker,
					breaker instanceof net.minecraft.world.entity.LivingEntity le ? le.getMainHandItem() : ItemStack.EMPTY);
		// No block-break particles or sound are sent here, while the game's level sends its break
		// level event for any block but fire.
		return setBlock(pos, getFluidState(pos).createLegacyBlock(), Block.UPDATE_ALL, recursionLeft);
	}

	@Override
	public BlockEntity getBlockEntity(BlockPos pos) {
		return shared.blockEntities.get(pos);
	}

	public void setBlockEntity(BlockEntity be) {
		be.setLevel(this);
		shared.blockEntities.put(be.getBlockPos().immutable(), be);
	}

	public void removeBlockEntity(BlockPos pos) {
		BlockEntity be = shared.blockEntities.remove(pos);
		if (be != null)
			be.setRemoved();
	}

	protected Map<BlockPos, BlockEntity> blockEntities() {
		return shared.blockEntities;
	}

	public GameRules getGameRules() {
		return shared.gameRules;
	}

	// ---- heights, biomes, chunks

	static long columnKey(int x, int z) {
		return ((long) x << 32) ^ (z & 0xFFFFFFFFL);
	}

	/** One above the highest block in the column that the heightmap type counts (the flat ground counts at y 63). */
	@Override
	public int getHeight(Heightmap.Types type, int x, int z) {
		Integer top = shared.columnTop.get(columnKey(x, z));
		int start = Math.min(getMaxY(), Math.max(top != null ? top : getMinY(), shared.terrain != null ? shared.terrain.surfaceY(x, z) : FLAT_TOP));
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int y = start; y >= getMinY(); y--) {
			if (type.isOpaque().test(getBlockState(p.set(x, y, z))))
				return y + 1;
		}
		return getMinY();
	}

	@Override
	public Holder<Biome> getBiome(BlockPos pos) {
		Holder<Biome> b = shared.biomes.get(pos);
		if (b == null)
			b = shared.biomes.get(new BlockPos(pos.getX(), Integer.MIN_VALUE, pos.getZ()));
		if (b != null)
			return b;
		if (shared.defaultBiome != null)
			return shared.defaultBiome;
		if (shared.terrain != null)
			return shared.terrain.getBiomeSource().getNoiseBiome(pos.getX() >> 2, pos.getY() >> 2, pos.getZ() >> 2, shared.terrain.sampler());
		var plains = registryAccess().lookupOrThrow(Registries.BIOME).get(Biomes.PLAINS);
		if (plains.isPresent())
			return plains.get();
		if (fallbackBiome == null)
			fallbackBiome = Holder.direct(new Biome(true, 0.8F, 0.4F));
		return fallbackBiome;
	}

	private static Holder<Biome> fallbackBiome;

	/** Sets the biome every position has unless set otherwise (plains when never set). */
	public void setDefaultBiome(Holder<Biome> biome) {
		shared.defaultBiome = biome;
	}

	/** Sets the biome of one position. */
	public void setBiome(BlockPos pos, Holder<Biome> biome) {
		shared.biomes.put(pos.immutable(), biome);
	}

	/** Sets the biome of a whole column. */
	public void setBiome(int x, int z, Holder<Biome> biome) {
		shared.biomes.put(new BlockPos(x, Integer.MIN_VALUE, z), biome);
	}

	@Override
	public LevelChunk getChunk(int chunkX, int chunkZ) {
		if (shared.terrain != null && this instanceof net.minecraft.server.level.ServerLevel sl)
			shared.terrain.ensureGenerated(sl, chunkX, chunkZ);
		return new LevelChunk(this, chunkX, chunkZ);
	}

	/** A chunk at an earlier status: with terrain, the structure steps give it its references without decorating it. */
	@Override
	public LevelChunk getChunk(int chunkX, int chunkZ, net.minecraft.world.level.chunk.status.ChunkStatus status, boolean require) {
		if (status == net.minecraft.world.level.chunk.status.ChunkStatus.FULL || status == net.minecraft.world.level.chunk.status.ChunkStatus.FEATURES)
			return getChunk(chunkX, chunkZ);
		if (shared.terrain != null && status != net.minecraft.world.level.chunk.status.ChunkStatus.EMPTY && this instanceof net.minecraft.server.level.ServerLevel sl)
			shared.terrain.addReferences(sl, new ChunkPos(chunkX, chunkZ));
		return new LevelChunk(this, chunkX, chunkZ);
	}

	@Override
	public int getSeaLevel() {
		return shared.terrain != null ? shared.terrain.getSeaLevel() : FLAT_TOP;
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	public boolean isLoaded(BlockPos pos) {
		// Any position inside the build height counts as loaded, while the game's level also needs
		// the position's chunk to be loaded.
		return !isOutsideBuildHeight(pos);
	}

	public boolean isPositionEntityTicking(BlockPos pos) {
		// Always true here, while the game's server level checks whether entities at the
		// position's chunk are ticking.
		return true;
	}

	// ---- scheduled ticks (run by the server level)

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
	}

	// ---- entities

	@Override
	public boolean addFreshEntity(Entity entity) {
		return addEntity(entity, false);
	}

	/** Adds the entity; loadedFromDisk tells the join event it comes from a saved chunk. */
	protected boolean addEntity(Entity entity, boolean loadedFromDisk) {
		if (entity.isRemoved())
			return false;
		EntityJoinLevelEvent event = new EntityJoinLevelEvent(entity, this, loadedFromDisk);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled())
			return false;
		if (entity.level() != this && !(mirrored != null && entity.level() == mirrored))
			entity.setLevel(this);
		if (!shared.entities.contains(entity))
			shared.entities.add(entity);
		return true;
	}

	/** Every live entity of the level (a snapshot). */
	public List<Entity> getAllEntities() {
		List<Entity> out = new ArrayList<>();
		for (Entity e : shared.entities)
			if (!e.isRemoved())
				out.add(e);
		return out;
	}

	public Iterable<Entity> entitiesForRendering() {
		return getAllEntities();
	}

	/** Drops the removed entities from the list, and those that moved to another server level; each one leaves this level (EntityLeaveLevelEvent). */
	protected void pruneRemovedEntities() {
		List<Entity> gone = new ArrayList<>();
		for (Entity e : shared.entities)
			if (e.isRemoved() || e.level() != this && e.level() instanceof net.minecraft.server.level.ServerLevel)
				gone.add(e);
		shared.entities.removeAll(gone);
		for (Entity e : gone)
			NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityLeaveLevelEvent(e, this));
	}

	public Entity getEntity(int id) {
		for (Entity e : shared.entities)
			if (e.getId() == id && !e.isRemoved())
				return e;
		return null;
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		List<Entity> out = new ArrayList<>();
		for (Entity e : getAllEntities())
			if (e != except && e.getBoundingBox().intersects(box) && (filter == null || filter.test(e)))
				out.add(e);
		return out;
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : getAllEntities())
			if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
				T t = type.cast(e);
				if (filter == null || filter.test(t))
					out.add(t);
			}
		return out;
	}

	public <T extends Entity> List<T> getEntities(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : getAllEntities()) {
			T t = test.tryCast(e);
			if (t != null && e.getBoundingBox().intersects(box) && (filter == null || filter.test(t)))
				out.add(t);
		}
		return out;
	}

	@Override
	public List<? extends Player> players() {
		List<Player> out = new ArrayList<>();
		for (Entity e : getAllEntities())
			if (e instanceof Player p)
				out.add(p);
		return out;
	}

	// ---- explosions

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT, TRIGGER
	}

	/** A plain explosion: entities within twice the radius are hurt and pushed; blocks the blast overpowers are removed (not for NONE/TRIGGER, nor MOB when mob griefing is off). */
	public void explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		explode(source, x, y, z, radius, false, interaction);
	}

	public void explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		if (clientSide)
			return;
		boolean breaksBlocks = interaction != ExplosionInteraction.NONE && interaction != ExplosionInteraction.TRIGGER
				&& !(interaction == ExplosionInteraction.MOB && !getGameRules().get(GameRules.MOB_GRIEFING));
		if (breaksBlocks) {
			int r = (int) Math.ceil(radius);
			BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
			for (int dx = -r; dx <= r; dx++)
				for (int dy = -r; dy <= r; dy++)
					for (int dz = -r; dz <= r; dz++) {
						p.set((int) Math.floor(x) + dx, (int) Math.floor(y) + dy, (int) Math.floor(z) + dz);
						double d = Math.sqrt((p.getX() + 0.5 - x) * (p.getX() + 0.5 - x) + (p.getY() + 0.5 - y) * (p.getY() + 0.5 - y) + (p.getZ() + 0.5 - z) * (p.getZ() + 0.5 - z));
						if (d > radius)
							continue;
						BlockState s = getBlockState(p);
						if (s.isAir())
							continue;
						float resistance = s.getBlock().getExplosionResistance();
						double intensity = radius * 1.3 * (1.0 - d / radius);
						// Blocks the blast overpowers are set straight to air, with no drops and
						// no fire even when fire is true, and no rays decide what the blast
						// reaches; the game's explosion drops what it breaks and, with fire,
						// lights blocks.
						if (resistance >= 0 && intensity - (resistance + 0.3) * 0.3 > 0)
							setBlock(p.immutable(), Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
					}
		}
		double reach = radius * 2.0;
		AABB box = new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1);
		for (Entity e : getEntities(source, box)) {
			double dx = e.getX() - x, dy = e.getEyeY() - y, dz = e.getZ() - z;
			double dist = Math.sqrt(e.distanceToSqr(x, y, z)) / reach;
			if (dist > 1.0)
				continue;
			// No exposure factor is applied, so blocks between the blast and an entity do not
			// shield it, while the game scales the impact by how much of the entity the blast can
			// see.
			double impact = 1.0 - dist;
			float damage = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
			if (this instanceof net.minecraft.server.level.ServerLevel sl)
				e.hurtServer(sl, damageSources().explosion(source, source), damage);
			double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
			if (len > 1.0E-4)
				e.push(dx / len * impact, dy / len * impact, dz / len * impact);
		}
	}

	// ---- time and weather

	@Override
	public long getGameTime() {
		return shared.gameTime;
	}

	@Override
	public long getDayTime() {
		return shared.dayTime;
	}

	private int skyDarken;

	/** Recomputes how much the sky is darkened (0..11) from the time of day, rain and thunder. */
	public void updateSkyBrightness() {
		double angle = (Math.floorMod(getDayTime(), 24000L) / 24000.0 - 0.25);
		double brightness = 1.0 - (Math.cos(angle * Math.PI * 2.0) * 2.0 + 0.5);
		brightness = Math.max(0.0, Math.min(1.0, brightness));
		brightness = 1.0 - brightness;
		brightness *= 1.0 - getRainLevel(1.0F) * 5.0F / 16.0;
		brightness *= 1.0 - getThunderLevel(1.0F) * 5.0F / 16.0;
		skyDarken = (int) ((1.0 - brightness) * 11.0);
	}

	public int getSkyDarken() {
		return skyDarken;
	}

	public boolean isDarkOutside() {
		// Judged by the time of day alone, from 13000 up to 23000 of each 24000 ticks; the game's
		// level judges it from the sky darkening, which weather also raises.
		long t = Math.floorMod(getDayTime(), 24000L);
		return t >= 13000L && t < 23000L;
	}

	public boolean isBrightOutside() {
		return !isDarkOutside();
	}

	public float getRainLevel(float partialTick) {
		// The partial tick is ignored here, while the game's level blends the previous and current
		// rain levels by it.
		return shared.rainLevel;
	}

	public float getThunderLevel(float partialTick) {
		return shared.thunderLevel * getRainLevel(partialTick);
	}

	public boolean isRaining() {
		return getRainLevel(1.0F) > 0.2F;
	}

	public boolean isThundering() {
		return getThunderLevel(1.0F) > 0.9F;
	}

	public boolean isRainingAt(BlockPos pos) {
		// The biome is not consulted, so cold biomes count too, while the game's level reports
		// rain only where the biome's precipitation at that spot is rain.
		return isRaining() && canSeeSky(pos) && getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
	}

	// ---- sounds and particles: recorded

	protected void recordSound(Object sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
		soundCount++;
		if (sounds.size() >= LOG_LIMIT)
			sounds.remove(0);
		sounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
		for (EmissionListener l : emissionListeners)
			l.sound(sound, source, x, y, z, volume, pitch);
	}

	protected void recordParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		particleCount += Math.max(1, count);
		if (particles.size() >= LOG_LIMIT)
			particles.remove(0);
		particles.add(new EmittedParticles(particle, x, y, z, count, dx, dy, dz, speed));
		for (EmissionListener l : emissionListeners)
			l.particles(particle, x, y, z, count, dx, dy, dz, speed);
	}

	@Override
	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSeededSound(except, x, y, z, holder(sound), source, volume, pitch, random.nextLong());
	}

	public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		playSeededSound(except, x, y, z, sound, source, volume, pitch, random.nextLong());
	}

	public void playSeededSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, long seed) {
		playSeededSound(except, x, y, z, holder(sound), source, volume, pitch, seed);
	}

	/** Every level sound ends here: PlayLevelSoundEvent.AtPosition may change or cancel it, then it is recorded. */
	public void playSeededSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
		PlayLevelSoundEvent.AtPosition event = new PlayLevelSoundEvent.AtPosition(this, new Vec3(x, y, z), sound, source, volume, pitch);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled() || event.getSound() == null)
			return;
		recordSound(event.getSound().value(), event.getSource(), x, y, z, event.getNewVolume(), event.getNewPitch());
	}

	public void playSound(Entity except, Entity at, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSeededSound(except, at, holder(sound), source, volume, pitch, random.nextLong());
	}

	/** A sound bound to an entity: PlayLevelSoundEvent.AtEntity may change or cancel it, then it is recorded at the entity. */
	public void playSeededSound(Entity except, Entity at, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch, long seed) {
		PlayLevelSoundEvent.AtEntity event = new PlayLevelSoundEvent.AtEntity(at, sound, source, volume, pitch);
		NeoForge.EVENT_BUS.post(event);
		if (event.isCanceled() || event.getSound() == null)
			return;
		recordSound(event.getSound().value(), event.getSource(), at.getX(), at.getY(), at.getZ(), event.getNewVolume(), event.getNewPitch());
	}

	private static Holder<SoundEvent> holder(SoundEvent sound) {
		return BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound);
	}

	/** Client-side sound at a place; recorded here, the client level overrides it. */
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
	}

	public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
	}

	/** On the server a single particle is recorded (and passed to listeners) like a sent batch of one; the client level overrides this. */
	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		// The game's server level shows nothing for addParticle, but here a server call is logged
		// and passed to the listeners, so a mirroring client level sees it.
		if (!clientSide)
			recordParticles(particle, x, y, z, 0, dx, dy, dz, 1.0);
	}

	public void addParticle(ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, double dx, double dy, double dz) {
		addParticle(particle, x, y, z, dx, dy, dz);
	}

	public void addAlwaysVisibleParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		addParticle(particle, x, y, z, dx, dy, dz);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + dimension.identifier() + "]";
	}
}
