// Stand-in host: one single-player game in this process (server, levels, the operator player, optional headless client).
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import host.loading.ModLoader;
import host.loading.Network;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementRequirements;
import net.minecraft.advancements.Criterion;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerAdvancementManager;
import net.minecraft.server.commands.SummonCommand;
import net.minecraft.server.commands.TimeCommand;
import net.minecraft.server.commands.WeatherCommand;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

public final class Game {
	public static final String PLAYER_NAME = "Dev";
	public static final double SPAWN_Y = 64.0;

	private final MinecraftServer server;
	private ServerPlayer player;
	private final Minecraft client;
	private Level clientViewOf;
	private boolean stopped;

	private Game(MinecraftServer server, ServerPlayer player, Minecraft client) {
		this.server = server;
		this.player = player;
		this.client = client;
	}

	/**
	 * Boots the vanilla constants, loads the mod, starts the server with its levels (the overworld and each data dimension),
	 * posts RegisterCommandsEvent, ServerStartingEvent, ServerStartedEvent, then logs the operator player in at the
	 * overworld spawn (PlayerLoggedInEvent). Files go to ./run (-Dhost.runDir).
	 */
	public static Game start(boolean withClient) {
		return start(withClient, false);
	}

	/**
	 * generate: dimensions whose files name noise settings get their generated ground, structures, features and natural
	 * spawns (as a player's world); otherwise (the tests' default, like the game's test server) every level is flat
	 * stone with natural spawning off.
	 */
	public static Game start(boolean withClient, boolean generate) {
		Path dir = Path.of(System.getProperty("host.runDir", "run"));
		try {
			Files.createDirectories(dir);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		Bootstrap.bootStrap();
		// The game makes its client before loading mods, so client setup finds Minecraft.getInstance().
		Minecraft client = withClient ? Minecraft.create(dir) : null;
		ModLoader.load(withClient ? Dist.CLIENT : Dist.DEDICATED_SERVER);

		MinecraftServer server = new MinecraftServer(ModLoader.registryAccess(), dir);
		List<ResourceKey<Level>> dimensions = new ArrayList<>();
		dimensions.add(Level.OVERWORLD);
		Map<Identifier, String> dimensionFiles = DataFiles.read("dimension");
		for (Identifier id : dimensionFiles.keySet())
			if (!id.equals(Level.OVERWORLD.identifier()))
				dimensions.add(ResourceKey.create(Registries.DIMENSION, id));
		server.createLevels(dimensions);
		for (ServerLevel level : server.getAllLevels())
			level.getGameRules().set(net.minecraft.world.level.gamerules.GameRules.SPAWN_MOBS, generate, server);
		for (Map.Entry<Identifier, String> e : dimensionFiles.entrySet()) {
			Identifier biome = defaultBiome(e.getValue());
			ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, e.getKey()));
			net.minecraft.world.level.chunk.ChunkGenerator g = generate && level != null ? generator(server, e.getValue(), level.getSeed()) : null;
			if (g instanceof net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator noise) {
				level.setGenerator(noise);
				continue;
			}
			if (g != null)
				level.getChunkSource().setGenerator(g);
			if (biome != null && level != null)
				server.registryAccess().lookupOrThrow(Registries.BIOME).get(biome).ifPresent(level::setDefaultBiome);
		}
		loadAdvancements(server.getAdvancements());
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));

		ServerLevel overworld = server.overworld();
		ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + PLAYER_NAME).getBytes()), PLAYER_NAME));
		BlockPos spawn = overworld.getRespawnData().globalPos().pos();
		player.snapTo(spawn.getX() + 0.5, Math.max(spawn.getY(), SPAWN_Y), spawn.getZ() + 0.5, 0.0F, 0.0F);
		Game game = new Game(server, player, client);
		// The client connects before the login event, so payloads sent at login reach it.
		Network.setPlayerList(() -> server.getPlayerList().getPlayers());
		game.syncClientWorld();
		if (client != null) {
			game.attachClient(player);
			// The client fills the creative tabs (BuildCreativeModeTabContentsEvent) for its player.
			CreativeModeTabs.tryRebuildTabContents(overworld.enabledFeatures(), true, server.registryAccess());
		}
		server.getPlayerList().placeNewPlayer(player);
		return game;
	}

	/**
	 * The biome a flat level answers by default: a fixed biome source's biome, or the first biome a multi_noise source lists
	 * (world generation is not rebuilt, so one biome stands for the dimension).
	 */
	static Identifier defaultBiome(String dimensionJson) {
		JsonObject json = JsonParser.parseString(dimensionJson).getAsJsonObject();
		if (!json.has("generator") || !json.getAsJsonObject("generator").has("biome_source"))
			return null;
		JsonObject source = json.getAsJsonObject("generator").getAsJsonObject("biome_source");
		if (source.has("biome") && source.get("biome").isJsonPrimitive())
			return Identifier.parse(source.get("biome").getAsString());
		if (source.has("biomes") && source.get("biomes").isJsonArray() && source.getAsJsonArray("biomes").size() > 0) {
			JsonElement first = source.getAsJsonArray("biomes").get(0);
			if (first.isJsonObject() && first.getAsJsonObject().has("biome"))
				return Identifier.parse(first.getAsJsonObject().get("biome").getAsString());
		}
		return null;
	}

	/** The generator a dimension file gives: its noise settings over its biome source, or the flat ground over it when the registry lacks the settings; null when it names none. */
	static net.minecraft.world.level.chunk.ChunkGenerator generator(MinecraftServer server, String dimensionJson, long seed) {
		JsonObject gen = JsonParser.parseString(dimensionJson).getAsJsonObject().getAsJsonObject("generator");
		if (gen == null || !gen.has("settings") || !gen.get("settings").isJsonPrimitive() || !gen.has("biome_source"))
			return null;
		var settings = server.registryAccess().lookupOrThrow(Registries.NOISE_SETTINGS)
				.get(ResourceKey.create(Registries.NOISE_SETTINGS, Identifier.parse(gen.get("settings").getAsString())));
		JsonObject source = gen.getAsJsonObject("biome_source");
		net.minecraft.world.level.biome.BiomeSource biomes;
		if (source.get("type").getAsString().equals("minecraft:multi_noise")) {
			biomes = net.minecraft.world.level.biome.MultiNoiseBiomeSource.CODEC.codec().parse(com.mojang.serialization.JsonOps.INSTANCE, source).getOrThrow();
		} else {
			var biome = server.registryAccess().lookupOrThrow(Registries.BIOME).get(ResourceKey.create(Registries.BIOME, Identifier.parse(source.get("biome").getAsString()))).orElseThrow();
			biomes = new net.minecraft.world.level.biome.BiomeSource(p -> biome, () -> Set.of(biome));
		}
		return settings.isEmpty() ? new net.minecraft.world.level.chunk.ChunkGenerator(biomes) : new net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator(biomes, settings.get().value(), seed);
	}

	/** Advancements of data/<ns>/advancement/*.json: their criteria (trigger and conditions), all required unless "requirements" lists them. */
	static void loadAdvancements(ServerAdvancementManager manager) {
		for (Map.Entry<Identifier, String> e : DataFiles.read("advancement").entrySet()) {
			JsonObject json = JsonParser.parseString(e.getValue()).getAsJsonObject();
			List<String> criteria = new ArrayList<>(json.has("criteria") ? json.getAsJsonObject("criteria").keySet() : Set.of());
			AdvancementRequirements requirements;
			if (json.has("requirements")) {
				List<List<String>> lists = new ArrayList<>();
				for (JsonElement any : json.getAsJsonArray("requirements")) {
					List<String> one = new ArrayList<>();
					any.getAsJsonArray().forEach(c -> one.add(c.getAsString()));
					lists.add(one);
				}
				requirements = new AdvancementRequirements(lists);
			} else {
				requirements = AdvancementRequirements.allOf(criteria);
			}
			Map<String, Criterion> byName = new java.util.LinkedHashMap<>();
			for (String name : criteria) {
				JsonObject c = json.getAsJsonObject("criteria").getAsJsonObject(name);
				byName.put(name, new Criterion(Identifier.parse(c.get("trigger").getAsString()), c.has("conditions") ? c.getAsJsonObject("conditions") : new JsonObject()));
			}
			manager.add(new AdvancementHolder(e.getKey(), new Advancement(java.util.Optional.empty(), byName, requirements)));
		}
	}

	public MinecraftServer server() {
		return server;
	}

	public ServerLevel overworld() {
		return server.overworld();
	}

	public ServerPlayer player() {
		return player;
	}

	public ServerLevel level() {
		return (ServerLevel) player.level();
	}

	/** The headless client, or null when started without one. */
	public Minecraft client() {
		return client;
	}

	/** n game ticks: the server tick, then the client tick and one client frame. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			server.tickServer(() -> true);
			followRespawned();
			syncClientWorld();
			if (client != null) {
				client.tick();
				client.renderFrame(1.0F);
			}
		}
	}

	private void syncClientWorld() {
		if (client != null && clientViewOf != player.level()) {
			clientViewOf = player.level();
			client.joinWorld(clientViewOf, player);
		}
	}

	/** Runs a "/..." line as the operator player; returns what the player was sent meanwhile (chat, then action-bar lines). */
	public String command(String line) {
		int chat = player.receivedMessages.size();
		int overlay = player.overlayMessages.size();
		server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line.trim());
		List<String> replies = new ArrayList<>();
		for (Component c : player.receivedMessages.subList(chat, player.receivedMessages.size()))
			replies.add(c.getString());
		for (Component c : player.overlayMessages.subList(overlay, player.overlayMessages.size()))
			replies.add(c.getString());
		// the reply is what was shown
		shownTo = player;
		chatShown = player.receivedMessages.size();
		overlayShown = player.overlayMessages.size();
		return String.join("\n", replies);
	}

	/** The client plays this player: its network link, the sounds the server sends to it alone, and its boss bars. */
	private void attachClient(ServerPlayer p) {
		Network.connectClient(p, () -> client.player);
		p.connection.client = packet -> {
			if (packet instanceof net.minecraft.network.protocol.game.ClientboundSoundPacket sound && client.getConnection() != null)
				client.getConnection().handleSoundEvent(sound);
		};
		client.gui.getBossOverlay().setSource(() -> ServerBossEvent.visibleTo(p));
	}

	private ServerPlayer shownTo;
	private int chatShown, overlayShown, soundsShown;
	private final Map<Identifier, Integer> subtitles = new java.util.HashMap<>();

	/**
	 * What the player was shown since the last call, one line each: chat and action-bar lines, and the sounds the client
	 * played; like the game's subtitles, a sound heard again within 3 seconds of its last play adds no line.
	 */
	public List<String> shown() {
		List<String> lines = new ArrayList<>();
		if (shownTo != player) {
			shownTo = player;
			chatShown = 0;
			overlayShown = 0;
		}
		for (; chatShown < player.receivedMessages.size(); chatShown++)
			lines.add("chat: " + net.minecraft.ChatFormatting.stripFormatting(player.receivedMessages.get(chatShown).getString()));
		for (; overlayShown < player.overlayMessages.size(); overlayShown++)
			lines.add("actionbar: " + net.minecraft.ChatFormatting.stripFormatting(player.overlayMessages.get(overlayShown).getString()));
		if (client != null) {
			List<net.minecraft.client.resources.sounds.SoundInstance> played = client.getSoundManager().played();
			for (; soundsShown < played.size(); soundsShown++) {
				Identifier id = played.get(soundsShown).getIdentifier();
				Integer last = subtitles.put(id, server.getTickCount());
				if (last == null || server.getTickCount() - last >= 60)
					lines.add("sound: " + id);
			}
		}
		return lines;
	}

	/** Puts count of the item in the main hand (what was held moves into the inventory). */
	public ItemStack give(String id, int count) {
		Identifier key = Identifier.parse(id);
		if (!BuiltInRegistries.ITEM.containsKey(key))
			throw new IllegalArgumentException("unknown item " + id);
		Item item = BuiltInRegistries.ITEM.getValue(key);
		ItemStack stack = new ItemStack(item, count);
		ItemStack held = player.getMainHandItem();
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		if (!held.isEmpty())
			player.getInventory().add(held);
		return stack;
	}

	/** The client's use key (its InteractionKeyMappingTriggered event may cancel the click); true without a client. */
	private boolean clientUse() {
		return client == null || client.startUseItem(InteractionHand.MAIN_HAND);
	}

	/**
	 * Right-click with the held item in the air (through the client's game mode when there is a client): the main hand,
	 * then, as the game's use key does, the off hand when the main hand's use did not take the click.
	 */
	public String use() {
		String result = "";
		for (InteractionHand hand : InteractionHand.values()) {
			if (client != null && !client.startUseItem(hand))
				return "cancelled by the client";
			Object r = client != null ? client.gameMode.useItem(client.player, hand) : player.gameMode.useItem(player, level(), player.getItemInHand(hand), hand);
			result = String.valueOf(r);
			if (((net.minecraft.world.InteractionResult) r).consumesAction())
				break;
		}
		return result;
	}

	/** Right-click the top face of the block at pos with the held item (through the client's game mode when there is a client). */
	public String useOn(BlockPos pos) {
		if (!clientUse())
			return "cancelled by the client";
		BlockHitResult hit = new BlockHitResult(new Vec3(pos.getX() + 0.5, pos.getY() + 1.0, pos.getZ() + 0.5), Direction.UP, pos, false);
		if (client != null)
			return String.valueOf(client.gameMode.useItemOn(client.player, InteractionHand.MAIN_HAND, hit));
		return String.valueOf(player.gameMode.useItemOn(player, level(), player.getMainHandItem(), InteractionHand.MAIN_HAND, hit));
	}

	/** The nearest entity other than the player within range blocks that the filter accepts, or null. */
	public Entity nearestEntity(double range, java.util.function.Predicate<Entity> filter) {
		AABB box = player.getBoundingBox().inflate(range);
		Entity best = null;
		for (Entity e : level().getEntitiesOfClass(Entity.class, box, e -> e != player && e.isAlive() && filter.test(e)))
			if (best == null || e.distanceToSqr(player) < best.distanceToSqr(player))
				best = e;
		return best;
	}

	/** Left-click the nearest attackable entity (within 32 blocks). */
	public String attack() {
		Entity target = nearestEntity(32.0, Entity::isAttackable);
		return target == null ? "nothing to attack" : attack(target);
	}

	/** Left-click this entity. */
	public String attack(Entity target) {
		if (client != null && !client.startAttack())
			return "cancelled by the client";
		player.attack(target);
		return "attacked " + describe(target);
	}

	/** Right-click the nearest entity (within 32 blocks) with the main hand. */
	public String interact() {
		Entity target = nearestEntity(32.0, e -> true);
		return target == null ? "nothing to interact with" : interact(target);
	}

	/** Right-click this entity with the main hand. */
	public String interact(Entity target) {
		if (!clientUse())
			return "cancelled by the client";
		Object result = client != null ? client.gameMode.interact(client.player, target, InteractionHand.MAIN_HAND) : player.interactOn(target, InteractionHand.MAIN_HAND);
		return "interacted with " + describe(target) + ": " + result;
	}

	/** The game's respawn (the death screen's button): a new player object replaces the old one (player() returns it). */
	public ServerPlayer respawn() {
		server.getPlayerList().respawn(player, false);
		followRespawned();
		return player;
	}

	/** After a respawn (this one or the client's own request) the new player in the player list is the one played and viewed. */
	private void followRespawned() {
		ServerPlayer now = server.getPlayerList().getPlayer(player.getUUID());
		if (now == null || now == player)
			return;
		player = now;
		if (client != null) {
			clientViewOf = null;
			syncClientWorld();
			attachClient(now);
		}
	}

	/**
	 * The player logs out and in again, as the game's save and load path does: PlayerLoggedOutEvent and its data saved
	 * (PlayerList.remove), the client leaves; a new player object reads that data, the client joins, PlayerLoggedInEvent.
	 */
	public ServerPlayer relog() {
		logOut();
		return logIn();
	}

	/**
	 * Save and quit, then open the world again: the player logs out as in relog(), every level writes its entities, block
	 * entities and saved data and lets the objects go (ServerLevel.saveAndUnload), then reads them back into new objects
	 * (loadSaved: the entities join loaded from disk), and the player logs in again as in relog().
	 */
	public ServerPlayer reload() {
		logOut();
		for (ServerLevel level : server.getAllLevels())
			level.saveAndUnload();
		for (ServerLevel level : server.getAllLevels())
			level.loadSaved();
		return logIn();
	}

	private void logOut() {
		server.getPlayerList().remove(player);
		if (client != null) {
			Network.disconnectClient();
			client.leaveWorld();
			clientViewOf = null;
		}
	}

	private ServerPlayer logIn() {
		ServerPlayer fresh = new ServerPlayer(server, server.overworld(), player.getGameProfile());
		server.getPlayerList().load(fresh);
		player = fresh;
		syncClientWorld();
		if (client != null)
			attachClient(fresh);
		server.getPlayerList().placeNewPlayer(fresh);
		return fresh;
	}

	public void setSneaking(boolean sneaking) {
		player.setShiftKeyDown(sneaking);
	}

	/** Sets the block at pos to the default state of the block id. */
	public boolean place(String id, BlockPos pos) {
		Identifier key = Identifier.parse(id);
		if (!BuiltInRegistries.BLOCK.containsKey(key))
			throw new IllegalArgumentException("unknown block " + id);
		return level().setBlock(pos, BuiltInRegistries.BLOCK.getValue(key).defaultBlockState(), 3);
	}

	/** Breaks the block at pos as the player does. */
	public boolean breakBlock(BlockPos pos) {
		return player.gameMode.destroyBlock(pos);
	}

	public Entity summon(String id, Vec3 pos) {
		try {
			return SummonCommand.createEntity(player.createCommandSourceStack().withSource(CommandSource.NULL), Identifier.parse(id), pos);
		} catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
			throw new IllegalArgumentException(e.getMessage());
		}
	}

	public void teleport(double x, double y, double z) {
		player.teleportTo(level(), x, y, z, Set.of(), player.getYRot(), player.getXRot(), true);
	}

	/** Moves the player into the level with this dimension id (e.g. "macabre:the_pit"). */
	public void teleport(String dimension, double x, double y, double z) {
		ServerLevel target = server.getLevel(ResourceKey.create(Registries.DIMENSION, Identifier.parse(dimension)));
		if (target == null)
			throw new IllegalArgumentException("no level " + dimension + "; levels: " + server.levelKeys());
		player.teleportTo(target, x, y, z, Set.of(), player.getYRot(), player.getXRot(), true);
		syncClientWorld();
	}

	public void setTime(int timeOfDay) {
		TimeCommand.setTime(player.createCommandSourceStack().withSource(CommandSource.NULL), timeOfDay);
	}

	/** clear, rain or thunder, at once. */
	public void setWeather(String kind) {
		if (!kind.equals("clear") && !kind.equals("rain") && !kind.equals("thunder"))
			throw new IllegalArgumentException("weather is clear, rain or thunder: " + kind);
		WeatherCommand.set(player.createCommandSourceStack().withSource(CommandSource.NULL), kind, 6000);
		// The verb skips the game's fade, so the new weather shows at once.
		for (ServerLevel level : server.getAllLevels())
			level.setRainLevelNow(kind.equals("clear") ? 0.0F : 1.0F, kind.equals("thunder") ? 1.0F : 0.0F);
	}

	public void waitTicks(int ticks) {
		tick(ticks);
	}

	/** Draws one client frame and saves it as PNG. */
	public void screenshot(Path png) {
		requireClient().renderFrame(1.0F);
		try {
			client.saveScreenshot(png);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** Clicks the current client screen at GUI pixel (x, y) with the mouse button (0 left, 1 right). */
	public boolean click(double x, double y, int button) {
		return requireClient().clickScreen(x, y, button);
	}

	public boolean scroll(double x, double y, double amount) {
		return requireClient().scrollScreen(x, y, amount);
	}

	/** Presses a key (GLFW code: 256 Esc, 257 Enter, 69 E...) on the client. */
	public boolean pressKey(int key) {
		return requireClient().pressKey(key);
	}

	/** Holds the key down (true) or lets it go (false) on the client; false when nothing is bound to it. */
	public boolean holdKey(int key, boolean down) {
		return requireClient().setKeyDown(key, down);
	}

	/** Points the mouse at GUI pixel (x, y) without pressing and draws a frame: the tooltip shown there, or an empty list. */
	public List<Component> hover(double x, double y) {
		Minecraft mc = requireClient();
		mc.moveMouse(x, y);
		mc.renderFrame(1.0F);
		if (mc.lastFrame().tooltipLines() != null)
			return mc.lastFrame().tooltipLines();
		return mc.lastFrame().tooltip() != null ? List.of(mc.lastFrame().tooltip()) : List.of();
	}

	private Minecraft requireClient() {
		if (client == null)
			throw new IllegalStateException("no client: start the game with a client");
		return client;
	}

	public String status() {
		StringBuilder b = new StringBuilder();
		b.append(String.format(java.util.Locale.ROOT, "tick %d  level %s  pos %.2f %.2f %.2f  health %.1f/%.1f", server.getTickCount(), level().dimension().identifier(),
				player.getX(), player.getY(), player.getZ(), player.getHealth(), player.getMaxHealth()));
		BlockPos under = BlockPos.containing(player.getX(), player.getY() - 0.2, player.getZ());
		b.append("\non ").append(BuiltInRegistries.BLOCK.getKey(level().getBlockState(under).getBlock())).append(" at ").append(under.getY())
				.append("  biome ").append(level().getBiome(under).unwrapKey().map(k -> k.identifier().toString()).orElse("?"));
		b.append("\nheld ").append(describe(player.getMainHandItem()));
		b.append("\nadvancements done ").append(server.getAdvancements().getAllAdvancements().stream().filter(a -> player.getAdvancements().getOrStartProgress(a).isDone()).map(a -> a.id().toString()).toList());
		b.append(String.format(java.util.Locale.ROOT, "\ntime %d  raining %s  thundering %s", level().getDayTime(), level().isRaining(), level().isThundering()));
		b.append("\neffects ").append(effects(player));
		if (client != null)
			b.append(String.format(java.util.Locale.ROOT, "\nfog %.3f %.3f %.3f", client.getFogColor()[0], client.getFogColor()[1], client.getFogColor()[2]));
		int n = 0;
		for (Entity e : level().getAllEntities())
			if (e != player && n++ < 20) {
				b.append("\n  ").append(describe(e));
				if (e instanceof LivingEntity l && !l.getActiveEffects().isEmpty())
					b.append(" effects ").append(effects(l));
			}
		return b.toString();
	}

	private static List<String> effects(LivingEntity entity) {
		List<String> effects = new ArrayList<>();
		entity.getActiveEffects().forEach(e -> effects.add(e.getEffect().getRegisteredName() + " " + e.getAmplifier() + " " + e.getDuration() + "t"));
		return effects;
	}

	static String describe(Entity e) {
		String s = String.format(java.util.Locale.ROOT, "%s #%d at %.1f %.1f %.1f", BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()), e.getId(), e.getX(), e.getY(), e.getZ());
		return e instanceof LivingEntity l ? s + String.format(java.util.Locale.ROOT, " hp %.1f", l.getHealth()) : s;
	}

	static String describe(ItemStack stack) {
		return stack.isEmpty() ? "nothing" : stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem());
	}

	/** Stops the server: ServerStoppingEvent, the player leaves, ServerStoppedEvent. */
	public void stop() {
		if (stopped)
			return;
		stopped = true;
		NeoForge.EVENT_BUS.post(new ServerStoppingEvent(server));
		server.getPlayerList().remove(player);
		if (client != null) {
			Network.disconnectClient();
			client.leaveWorld();
		}
		server.halt(false);
		NeoForge.EVENT_BUS.post(new ServerStoppedEvent(server));
	}
}
