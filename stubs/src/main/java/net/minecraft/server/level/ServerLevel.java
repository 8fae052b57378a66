// Stand-in for the game's ServerLevel: the server's level; its tick advances time, runs scheduled, random and block-entity ticks and ticks the entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.mojang.datafixers.util.Pair;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.clock.WorldClocks;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.saveddata.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelData;
import net.neoforged.bus.api.ICancellableEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level implements WorldGenLevel {
	private record ScheduledTick(long due, long order, BlockPos pos, Block block) {
	}

	private final PriorityQueue<ScheduledTick> scheduled = new PriorityQueue<>((a, b) -> a.due != b.due ? Long.compare(a.due, b.due) : Long.compare(a.order, b.order));
	private long tickOrder;
	private final DimensionDataStorage dataStorage;
	private final ServerChunkCache chunkSource = new ServerChunkCache(this);
	private final Set<Long> forcedChunks = new HashSet<>();
	private LevelData.RespawnData respawnData;
	private final long seed;
	/** Chunks around each player generated when first needed (the game's view distance, kept small). */
	private static final int GENERATE_RADIUS = 2;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		this(server, dimension, 0L);
	}

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, long seed) {
		super(server, dimension, false, seed ^ dimension.identifier().hashCode());
		this.seed = seed;
		this.dataStorage = new DimensionDataStorage(new net.minecraft.world.level.saveddata.SavedData.Context(this, seed));
		this.respawnData = new LevelData.RespawnData(GlobalPos.of(dimension, new BlockPos(0, FLAT_TOP + 1, 0)), 0.0F, 0.0F);
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public ServerLevel getLevel() {
		return this;
	}

	@Override
	public long getSeed() {
		return seed;
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	/** Gives the level its generated ground, structures and features (a level without one stays flat). */
	public void setGenerator(net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator generator) {
		chunkSource.setGenerator(generator);
		shared.terrain = generator;
		respawnData = new LevelData.RespawnData(GlobalPos.of(dimension(), new BlockPos(0, generator.surfaceY(0, 0) + 1, 0)), 0.0F, 0.0F);
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public StructureTemplateManager getStructureTemplateManager() {
		return server.getStructureTemplateManager();
	}

	public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
		return new DifficultyInstance(getDifficulty(), getDayTime(), 0L, 0.0F);
	}

	public Difficulty getDifficulty() {
		return server.getDifficulty();
	}

	public LevelData.RespawnData getRespawnData() {
		return respawnData;
	}

	public void setRespawnData(LevelData.RespawnData data) {
		this.respawnData = data;
	}

	/** Entities read back from a saved chunk join the level (their join event says loaded from disk). */
	public void addLegacyChunkEntities(java.util.stream.Stream<Entity> entities) {
		entities.forEach(e -> addEntity(e, true));
	}

	/** The level's saved chunks beside its blocks (which stay as they are): each entity's tag (with its id) and each block entity's. */
	private final List<net.minecraft.nbt.CompoundTag> savedEntities = new ArrayList<>();
	private final java.util.Map<BlockPos, net.minecraft.nbt.CompoundTag> savedBlockEntities = new java.util.LinkedHashMap<>();

	/**
	 * Save and quit, for this level: each entity but the players (the player list saves those) is written (save) and unloaded
	 * (it leaves the level), each block entity is written (saveWithoutMetadata) and dropped, and the saved data is written
	 * through its codecs and forgotten.
	 */
	public void saveAndUnload() {
		for (Entity e : getAllEntities()) {
			if (e.level() != this || e instanceof Player)
				continue;
			net.minecraft.world.level.storage.TagValueOutput out = net.minecraft.world.level.storage.TagValueOutput.createWithContext(net.minecraft.util.ProblemReporter.DISCARDING, registryAccess());
			if (e.save(out))
				savedEntities.add(out.buildResult());
			e.setRemoved(Entity.RemovalReason.UNLOADED_TO_CHUNK);
		}
		pruneRemovedEntities();
		for (BlockEntity be : blockEntities().values()) {
			savedBlockEntities.put(be.getBlockPos(), be.saveWithoutMetadata(registryAccess()));
			be.setRemoved();
		}
		blockEntities().clear();
		dataStorage.saveAndJoin();
		dataStorage.clearCache();
	}

	/** The saved level opened again: new block entities read their tags, then new entities read theirs and join loaded from disk. */
	public void loadSaved() {
		savedBlockEntities.forEach((pos, tag) -> {
			BlockEntity be = getBlockState(pos).getBlock() instanceof EntityBlock eb ? eb.newBlockEntity(pos, getBlockState(pos)) : null;
			if (be != null) {
				be.loadWithComponents(tag, registryAccess());
				setBlockEntity(be);
			}
		});
		savedBlockEntities.clear();
		List<Entity> loaded = new ArrayList<>();
		for (net.minecraft.nbt.CompoundTag tag : savedEntities)
			net.minecraft.world.entity.EntityType.byString(tag.getStringOr("id", "")).map(type -> type.create(this, net.minecraft.world.entity.EntitySpawnReason.LOAD)).ifPresent(e -> {
				e.load(net.minecraft.world.level.storage.TagValueInput.create(net.minecraft.util.ProblemReporter.DISCARDING, registryAccess(), tag));
				loaded.add(e);
			});
		savedEntities.clear();
		addLegacyChunkEntities(loaded.stream());
	}

	public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
		long key = ((long) chunkX << 32) ^ (chunkZ & 0xFFFFFFFFL);
		return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
	}

	public Set<Long> getForcedChunks() {
		return forcedChunks;
	}

	/** Ring search outward from the origin over sampled positions; null when no biome within the radius matches. */
	public Pair<BlockPos, Holder<Biome>> findClosestBiome3d(Predicate<Holder<Biome>> filter, BlockPos origin, int radius, int horizontalStep, int verticalStep) {
		int hs = Math.max(1, horizontalStep), vs = Math.max(1, verticalStep);
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int r = 0; r <= radius; r += hs) {
			for (int dx = -r; dx <= r; dx += hs) {
				for (int dz = -r; dz <= r; dz += hs) {
					if (Math.max(Math.abs(dx), Math.abs(dz)) != r)
						continue;
					for (int y = getMinY(); y <= getMaxY(); y += vs) {
						p.set(origin.getX() + dx, y, origin.getZ() + dz);
						Holder<Biome> b = getBiome(p);
						if (filter.test(b))
							return Pair.of(p.immutable(), b);
					}
				}
			}
		}
		return null;
	}

	// ---- entities

	@Override
	@SuppressWarnings("unchecked")
	public List<ServerPlayer> players() {
		List<ServerPlayer> out = new ArrayList<>();
		for (Entity e : getAllEntities())
			if (e instanceof ServerPlayer p)
				out.add(p);
		return out;
	}

	public Entity getEntity(UUID id) {
		for (Entity e : getAllEntities())
			if (e.getUUID().equals(id))
				return e;
		return null;
	}

	public <T extends Entity> List<? extends T> getEntities(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
		List<T> out = new ArrayList<>();
		for (Entity e : getAllEntities()) {
			T t = test.tryCast(e);
			if (t != null && (filter == null || filter.test(t)))
				out.add(t);
		}
		return out;
	}

	// ---- time and weather

	@Override
	public long getDayTime() {
		return getOverworldClockTime();
	}

	/** Sets the overworld clock (day time is read from it). */
	public void setDayTime(long time) {
		server.clockManager().setTotalTicks(WorldClocks.OVERWORLD, time);
		shared.dayTime = time;
	}

	public void setGameTime(long time) {
		shared.gameTime = time;
	}

	/** The overworld clock's total ticks, from the server's clock manager. */
	public long getOverworldClockTime() {
		return server.clockManager().getTotalTicks(WorldClocks.OVERWORLD);
	}

	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		shared.clearWeatherTime = clearTime;
		shared.rainTime = weatherTime;
		shared.thunderTime = weatherTime;
		shared.raining = raining;
		shared.thundering = thundering;
	}

	public int getClearWeatherTime() {
		return shared.clearWeatherTime;
	}

	/** Counts the weather timers down (when the rule allows) and fades rain and thunder toward their flags. */
	private void advanceWeather(boolean timers) {
		if (timers && shared.clearWeatherTime > 0) {
			shared.clearWeatherTime--;
			shared.raining = false;
			shared.thundering = false;
		} else if (timers && shared.rainTime > 0 && --shared.rainTime == 0) {
			shared.raining = false;
			shared.thundering = false;
		}
		shared.rainLevel = Math.max(0.0F, Math.min(1.0F, shared.rainLevel + (shared.raining ? 0.01F : -0.01F)));
		shared.thunderLevel = Math.max(0.0F, Math.min(1.0F, shared.thunderLevel + (shared.thundering ? 0.01F : -0.01F)));
	}

	/** Sets rain and thunder at once, without the fade. */
	public void setRainLevelNow(float rain, float thunder) {
		shared.rainLevel = rain;
		shared.thunderLevel = thunder;
	}

	// ---- scheduled and random ticks

	@Override
	public void scheduleTick(BlockPos pos, Block block, int delay) {
		scheduled.add(new ScheduledTick(getGameTime() + Math.max(0, delay), tickOrder++, pos.immutable(), block));
	}

	public boolean hasScheduledTick(BlockPos pos, Block block) {
		for (ScheduledTick t : scheduled)
			if (t.pos.equals(pos) && t.block == block)
				return true;
		return false;
	}


	private void runScheduledTicks() {
		while (!scheduled.isEmpty() && scheduled.peek().due <= getGameTime()) {
			ScheduledTick t = scheduled.poll();
			BlockState state = getBlockState(t.pos);
			if (state.getBlock() == t.block)
				state.tick(this, t.pos, random);
		}
	}

	/** Each randomly ticking block gets a random tick with the chance the game gives one block of a section. */
	private void runRandomTicks() {
		int randomTickSpeed = getGameRules().get(GameRules.RANDOM_TICK_SPEED);
		if (randomTickSpeed <= 0)
			return;
		for (BlockPos pos : new ArrayList<>(shared.randomTicking)) {
			if (random.nextInt(4096) < randomTickSpeed) {
				BlockState state = getBlockState(pos);
				if (state.isRandomlyTicking())
					state.randomTick(this, pos, random);
			}
		}
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private void tickBlockEntities() {
		for (BlockEntity be : new ArrayList<>(blockEntities().values())) {
			if (be.isRemoved())
				continue;
			BlockState state = getBlockState(be.getBlockPos());
			if (state.getBlock() instanceof EntityBlock eb) {
				BlockEntityTicker ticker = eb.getTicker(this, state, be.getType());
				if (ticker != null)
					ticker.tick(this, be.getBlockPos(), state, be);
			}
		}
	}

	// ---- the tick

	public void tick() {
		tick(() -> true);
	}

	/** One game tick of this level: LevelTickEvent.Pre, time and weather, block ticks, entity ticks, LevelTickEvent.Post. */
	public void tick(BooleanSupplier hasTimeLeft) {
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Pre(hasTimeLeft, this));
		advanceWeather(getGameRules().get(GameRules.ADVANCE_WEATHER));
		shared.gameTime++;
		if (server.overworld() == this && getGameRules().get(GameRules.ADVANCE_TIME))
			server.clockManager().addTicks(WorldClocks.OVERWORLD, 1L);
		shared.dayTime = getOverworldClockTime();
		if (shared.terrain != null)
			for (ServerPlayer p : players())
				for (int dx = -GENERATE_RADIUS; dx <= GENERATE_RADIUS; dx++)
					for (int dz = -GENERATE_RADIUS; dz <= GENERATE_RADIUS; dz++)
						getChunk((p.getBlockX() >> 4) + dx, (p.getBlockZ() >> 4) + dz);
		runScheduledTicks();
		runRandomTicks();
		tickBlockEntities();
		for (Entity e : getAllEntities()) {
			if (e.isRemoved() || e.level() != this)
				continue;
			tickEntity(e);
		}
		if (getGameRules().get(GameRules.SPAWN_MOBS))
			net.minecraft.world.level.NaturalSpawner.spawnForPlayers(this);
		updateTracking();
		pruneRemovedEntities();
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(hasTimeLeft, this));
	}

	/** Players that see each entity, as the game's ChunkMap tracks them. */
	private final java.util.Map<Entity, Set<ServerPlayer>> seenBy = new java.util.HashMap<>();

	/**
	 * The game's entity tracking: a player of this level within an entity's tracking range (clientTrackingRange chunks)
	 * starts seeing it (startSeenByPlayer, then PlayerEvent.StartTracking); leaving the range or the level, or the entity's
	 * removal, stops it (PlayerEvent.StopTracking, then stopSeenByPlayer).
	 */
	private void updateTracking() {
		List<ServerPlayer> players = players();
		for (Entity e : getAllEntities()) {
			if (e instanceof ServerPlayer)
				continue;
			Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new HashSet<>());
			double range = e.getType().clientTrackingRange() * 16.0;
			for (ServerPlayer p : players) {
				double dx = p.getX() - e.getX(), dz = p.getZ() - e.getZ();
				boolean in = dx * dx + dz * dz <= range * range;
				if (in && seen.add(p)) {
					e.startSeenByPlayer(p);
					NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StartTracking(p, e));
				} else if (!in && seen.remove(p)) {
					NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking(p, e));
					e.stopSeenByPlayer(p);
				}
			}
			seen.removeIf(p -> {
				if (players.contains(p))
					return false;
				NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking(p, e));
				e.stopSeenByPlayer(p);
				return true;
			});
		}
		seenBy.entrySet().removeIf(en -> {
			Entity e = en.getKey();
			if (!e.isRemoved() && e.level() == this)
				return false;
			for (ServerPlayer p : en.getValue()) {
				NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.StopTracking(p, e));
				e.stopSeenByPlayer(p);
			}
			return true;
		});
	}

	/**
	 * Ticks one entity as the game does: old position kept and tickCount advanced first (so an entity whose
	 * EntityTickEvent.Pre is cancelled still ages), then Entity.tick() between EntityTickEvent.Pre/Post
	 * (and PlayerTickEvent.Pre/Post for players).
	 */
	public void tickEntity(Entity e) {
		e.setOldPos();
		e.tickCount++;
		if (e instanceof Player p)
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(p));
		EntityTickEvent.Pre pre = new EntityTickEvent.Pre(e);
		NeoForge.EVENT_BUS.post(pre);
		if (!(((Object) pre) instanceof ICancellableEvent c && c.isCanceled())) {
			e.tick();
			if (!e.isRemoved())
				touchBlocks(e);
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
		}
		if (e instanceof Player p)
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(p));
	}

	/**
	 * What the game does in Entity.move: the block under an entity on the ground is stepped on, and
	 * every block its box overlaps is entered.
	 */
	private void touchBlocks(Entity e) {
		if (e.onGround()) {
			BlockPos below = BlockPos.containing(e.getX(), e.getY() - 0.2, e.getZ());
			BlockState under = getBlockState(below);
			under.getBlock().stepOn(this, below, under, e);
		}
		net.minecraft.world.phys.AABB box = e.getBoundingBox().deflate(1.0E-7);
		for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ), BlockPos.containing(box.maxX, box.maxY, box.maxZ))) {
			BlockState state = getBlockState(p);
			if (!state.isAir())
				state.entityInside(this, p.immutable(), e);
			if (e.isRemoved())
				return;
		}
	}

	// ---- particles

	public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		recordParticles(particle, x, y, z, count, dx, dy, dz, speed);
		return players().size();
	}

	public <T extends ParticleOptions> int sendParticles(T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		return sendParticles(particle, x, y, z, count, dx, dy, dz, speed);
	}

	public <T extends ParticleOptions> boolean sendParticles(ServerPlayer player, T particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		recordParticles(particle, x, y, z, count, dx, dy, dz, speed);
		return true;
	}
}
