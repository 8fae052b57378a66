// Stand-in for the game's MinecraftServer: the levels, the players, the commands and the tick.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.clock.ServerClockManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
	private final net.minecraft.world.level.storage.WorldData worldData = () -> net.minecraft.world.flag.FeatureFlags.DEFAULT_FLAGS;

	/** The world's saved settings; here only its enabled features, the default set. */
	public net.minecraft.world.level.storage.WorldData getWorldData() {
		return worldData;
	}

	private static final Logger LOGGER = LoggerFactory.getLogger("MinecraftServer");

	private final RegistryAccess registryAccess;
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final Commands commands = new Commands();
	private final ServerAdvancementManager advancements = new ServerAdvancementManager();
	private final ServerClockManager clockManager = new ServerClockManager();
	private final StructureTemplateManager structureTemplateManager = new StructureTemplateManager();
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final ReloadableServerRegistries.Holder reloadableRegistries;
	private final Path serverDirectory;
	private Difficulty difficulty = Difficulty.NORMAL;
	private volatile boolean running = true;
	private int tickCount;

	public MinecraftServer(RegistryAccess registryAccess, Path serverDirectory) {
		this.registryAccess = registryAccess;
		this.serverDirectory = serverDirectory;
		this.reloadableRegistries = new ReloadableServerRegistries.Holder(registryAccess);
	}

	/** Makes one level per dimension key (overworld() is the one keyed Level.OVERWORLD). */
	public void createLevels(Collection<ResourceKey<Level>> dimensions) {
		for (ResourceKey<Level> key : dimensions)
			levels.computeIfAbsent(key, k -> new ServerLevel(this, k));
	}

	public ServerLevel overworld() {
		ServerLevel level = levels.get(Level.OVERWORLD);
		return level != null ? level : levels.values().iterator().next();
	}

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return new ArrayList<>(levels.values());
	}

	public Set<ResourceKey<Level>> levelKeys() {
		return levels.keySet();
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	public ReloadableServerRegistries.Holder reloadableRegistries() {
		return reloadableRegistries;
	}

	public Difficulty getDifficulty() {
		return difficulty;
	}

	public void setDifficulty(Difficulty difficulty, boolean forced) {
		// Sets the difficulty every time and ignores forced; the game's server skips a locked
		// difficulty unless forced and sends the change to the players.
		this.difficulty = difficulty;
	}

	public ServerAdvancementManager getAdvancements() {
		return advancements;
	}

	public ServerClockManager clockManager() {
		return clockManager;
	}

	public StructureTemplateManager getStructureTemplateManager() {
		return structureTemplateManager;
	}

	public Path getServerDirectory() {
		return serverDirectory;
	}

	public CommandSourceStack createCommandSourceStack() {
		ServerLevel level = overworld();
		// Places the source at the origin; the game's server places it at the overworld's shared
		// spawn position.
		return new CommandSourceStack(new CommandSource() {
			@Override
			public void sendSystemMessage(Component message) {
				LOGGER.info(message.getString());
			}

			@Override
			public boolean acceptsSuccess() {
				return true;
			}

			@Override
			public boolean acceptsFailure() {
				return true;
			}
		}, Vec3.ZERO, Vec2.ZERO, level, Commands.LEVEL_OWNERS, "Server", Component.literal("Server"), this, null);
	}

	/** One game tick: ServerTickEvent.Pre, queued tasks, every level, ServerTickEvent.Post. */
	public void tickServer(BooleanSupplier hasTimeLeft) {
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
		runAllTasks();
		// Ticks only the levels; the game's tick also ticks the connections and the player list
		// and runs autosaves.
		for (ServerLevel level : getAllLevels())
			level.tick(hasTimeLeft);
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	public void runAllTasks() {
		Runnable task;
		while ((task = tasks.poll()) != null) {
			try {
				task.run();
			} catch (RuntimeException e) {
				LOGGER.error("Error executing task on Server", e);
			}
		}
	}

	/** Queues the task; it runs on the server thread at the next tick. */
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public int getTickCount() {
		return tickCount;
	}

	public boolean isRunning() {
		return running;
	}

	public void halt(boolean waitForShutdown) {
		// Only clears the flag; with waitForShutdown set, the game's halt also waits for the
		// server thread to finish.
		running = false;
	}

	/** Weather is server-wide: every level gets it. */
	public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
		for (ServerLevel level : getAllLevels())
			level.setWeatherParameters(clearTime, weatherTime, raining, thundering);
	}
}
