// Stand-in for the loader's mod loading: reads neoforge.mods.toml, finds @Mod and @EventBusSubscriber classes, builds the mod bus and fires the loading events in the game's order.
package host.loading;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoadingContext;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLConstructModEvent;
import net.neoforged.fml.event.lifecycle.ModLifecycleEvent;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterCustomEnvironmentEffectRendererEvent;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.client.event.RegisterFluidModelsEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.event.RegisterParticleGroupsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.event.RegisterRenderPipelinesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
	private static final Logger LOGGER = LoggerFactory.getLogger("host.loading");
	/** The mod classes live under this package path. */
	public static final String SCAN_ROOT = "com/gallatix";
	/** The game registries whose RegisterEvent goes first, in this order; the rest follow in registry order. */
	private static final List<String> FIRST_REGISTRIES = List.of("minecraft:sound_event", "neoforge:fluid_type", "minecraft:fluid", "minecraft:mob_effect", "minecraft:block", "minecraft:entity_type", "minecraft:item");

	/** Where config files are read from (file name as the mod registered it): config/ of the game's directory; missing files mean defaults. */
	public static Path configDir = Paths.get(System.getProperty("host.configDir", Paths.get(System.getProperty("host.runDir", "run"), "config").toString()));

	private static final Map<String, ModContainer> MODS = new LinkedHashMap<>();
	private static final Map<String, Object> INSTANCES = new LinkedHashMap<>();
	private static final List<String> HANDLERS = new ArrayList<>();
	private static final List<String> ERRORS = new ArrayList<>();
	private static final List<Class<?>> CLASSES = new ArrayList<>();
	private static IEventBus modBus;
	private static Dist dist;
	private static boolean clientLoaded;

	private ModLoader() {
	}

	/**
	 * Loads the mods for the given side and fires the loading events up to common (and client) setup. The game's
	 * registries are static, so this happens once per JVM: a later call is a no-op, except that a call for
	 * Dist.CLIENT after a server-only load adds the client side (client subscribers, client setup).
	 */
	public static synchronized void load(Dist side) {
		if (modBus == null) loadCommon(side);
		if (side.isClient() && !clientLoaded) loadClient();
	}

	private static void loadCommon(Dist side) {
		dist = side;
		FMLEnvironment.dist = side;
		Bootstrap.bootStrap();
		NeoForgeRegistries.init();
		// A single mod bus serves every mod here, so each event is posted once for all mods; in
		// FML each mod container has its own event bus and gets its own post.
		modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();

		ClassLoader cl = ModLoader.class.getClassLoader();
		Set<String> skipPackages = new LinkedHashSet<>();
		for (Map<String, Object> file : readModsTomls(cl)) {
			for (Map<String, Object> mod : tables(file.get("mods"))) {
				String modId = String.valueOf(mod.get("modId"));
				MODS.put(modId, new ModContainer(modId));
			}
			for (Map<String, Object> mixin : tables(file.get("mixins"))) {
				String pkg = mixinPackage(cl, String.valueOf(mixin.get("config")));
				if (pkg != null) skipPackages.add(pkg.replace('.', '/') + "/");
			}
		}
		if (MODS.isEmpty()) throw new IllegalStateException("No META-INF/neoforge.mods.toml with a [[mods]] entry on the classpath");
		ModLoadingContext.get().setActiveContainer(MODS.values().iterator().next());

		// Mod and subscriber classes are found by loading each class under SCAN_ROOT with
		// reflection, whereas FML reads annotations from the mod files' bytecode without loading
		// classes; so only classes under that path count.
		CLASSES.addAll(scan(cl, skipPackages));
		for (String e : ERRORS) LOGGER.error("Loading problem: {}", e);
		for (Class<?> c : CLASSES) {
			Mod mod = annotation(c, Mod.class);
			if (mod == null || !Arrays.asList(mod.dist()).contains(side)) continue;
			ModContainer container = MODS.get(mod.value());
			// Problems like this are kept in ERRORS and loading goes on with the next class,
			// whereas FML stops loading and reports them as loading issues.
			if (container == null) {
				ERRORS.add("@Mod(\"" + mod.value() + "\") on " + c.getName() + " has no [[mods]] entry in neoforge.mods.toml");
				continue;
			}
			if (INSTANCES.containsKey(mod.value())) {
				ERRORS.add("@Mod(\"" + mod.value() + "\") on " + c.getName() + ": mod id already taken by " + INSTANCES.get(mod.value()).getClass().getName());
				continue;
			}
			ModLoadingContext.get().setActiveContainer(container);
			INSTANCES.put(mod.value(), construct(c, container));
		}
		subscribeAll(side, false);

		// The first mod stays the active container for every event fired below except config
		// loading, whereas FML makes each mod active while its own listeners run.
		ModLoadingContext.get().setActiveContainer(MODS.values().iterator().next());
		fireStage(new FMLConstructModEvent());
		fireRegisterEvents();
		DataLoader.loadBuiltInTags();
		fire(new ModifyDefaultComponentsEvent(registryAccess())).apply();
		fire(new EntityAttributeCreationEvent());
		fire(new EntityAttributeModificationEvent());
		fire(new RegisterSpawnPlacementsEvent());
		fire(new RegisterCapabilitiesEvent());
		loadConfigs();
		fireStage(new FMLCommonSetupEvent());
		fire(new RegisterPayloadHandlersEvent());
	}

	/** Client side of loading: client-only subscribers (when the common load was server-only), client setup and the client registration events. */
	private static void loadClient() {
		if (!dist.isClient()) subscribeAll(Dist.CLIENT, true);
		dist = Dist.CLIENT;
		FMLEnvironment.dist = Dist.CLIENT;
		clientLoaded = true;
		fireStage(new FMLClientSetupEvent());
		fire(new RegisterKeyMappingsEvent());
		fire(new RegisterRenderPipelinesEvent());
		fire(new EntityRenderersEvent.RegisterLayerDefinitions());
		fire(new EntityRenderersEvent.RegisterRenderers());
		fire(new RegisterParticleGroupsEvent());
		fire(new RegisterParticleProvidersEvent());
		fire(new RegisterMenuScreensEvent());
		fire(new RegisterDimensionSpecialEffectsEvent());
		fire(new RegisterCustomEnvironmentEffectRendererEvent());
		fire(new RegisterFluidModelsEvent());
		fire(new RegisterClientExtensionsEvent());
		fire(new net.neoforged.neoforge.client.event.ModelEvent.ModifyBakingResult());
		fire(new net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent());
		// As in the game, the entity renderers are built once registration is over, and then mods may add layers to them.
		net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
		fire(new EntityRenderersEvent.AddLayers(mc != null ? mc.levelRenderer.dispatcher() : null));
	}

	/** Registers the @EventBusSubscriber classes for the side (onlyNew: those not already registered for the other side). */
	private static void subscribeAll(Dist side, boolean onlyNew) {
		int known = ERRORS.size();
		for (Class<?> c : CLASSES) {
			EventBusSubscriber sub = annotation(c, EventBusSubscriber.class);
			if (sub == null) continue;
			// An empty modid falls back to the first mod in toml order, while FML uses the mod the
			// class belongs to.
			String modId = sub.modid().isEmpty() ? MODS.keySet().iterator().next() : sub.modid();
			List<Dist> sides = Arrays.asList(sub.value());
			if (!MODS.containsKey(modId) || !sides.contains(side)) continue;
			if (onlyNew && sides.contains(dist)) continue;
			subscribe(c);
		}
		for (String e : ERRORS.subList(known, ERRORS.size())) LOGGER.error("Loading problem: {}", e);
	}

	/** The game's data-driven registries (filled from the data files) for the server to use. */
	public static RegistryAccess registryAccess() {
		return DataLoader.registryAccess();
	}

	public static IEventBus modBus() {
		if (modBus == null) throw new IllegalStateException("ModLoader.load has not run");
		return modBus;
	}

	/** One line per registered handler: "bus  Class.method(Event)". */
	public static List<String> handlers() {
		return Collections.unmodifiableList(HANDLERS);
	}

	/** Problems found while loading (bad subscribers, missing mod entries); empty when all went well. */
	public static List<String> errors() {
		return Collections.unmodifiableList(ERRORS);
	}

	public static Map<String, ModContainer> mods() {
		return Collections.unmodifiableMap(MODS);
	}

	public static Dist dist() {
		return dist;
	}

	/** Posts an event on the mod bus. */
	public static <T extends Event> T fire(T event) {
		return modBus().post(event);
	}

	/** Posts a lifecycle event, then runs the work its listeners queued. */
	private static void fireStage(ModLifecycleEvent event) {
		fire(event);
		event.runQueuedWork();
	}

	private static void fireRegisterEvents() {
		List<Identifier> order = new ArrayList<>();
		for (String name : FIRST_REGISTRIES) {
			Identifier id = Identifier.parse(name);
			if (BuiltInRegistries.REGISTRY.getValue(id) != null) order.add(id);
		}
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			Identifier id = registry.key().identifier();
			if (!order.contains(id)) order.add(id);
		}
		for (Identifier id : order) {
			Registry<?> registry = BuiltInRegistries.REGISTRY.getValue(id);
			fire(new RegisterEvent(ResourceKey.createRegistryKey(id), registry));
		}
	}

	/** Reads each registered config's file (if present) into its spec, then fires ModConfigEvent.Loading. */
	private static void loadConfigs() {
		for (ModContainer container : MODS.values()) {
			for (ModConfig config : container.getConfigs()) {
				// A config with no file keeps its defaults and no file is written, whereas FML
				// creates the file with default values; server configs are also read here from the
				// same directory at load time, not per world when a server starts.
				Map<String, Object> values = Map.of();
				Path file = configDir.resolve(config.getFileName());
				if (Files.isRegularFile(file)) {
					try {
						values = Toml.flatten(Toml.parse(Files.readString(file)));
					} catch (IOException | RuntimeException e) {
						ERRORS.add("Config " + file + " could not be read: " + e);
					}
				}
				config.getSpec().load(values);
				ModLoadingContext.get().setActiveContainer(container);
				fire(new ModConfigEvent.Loading(config));
			}
		}
	}

	private static Object construct(Class<?> c, ModContainer container) {
		Constructor<?>[] ctors = c.getDeclaredConstructors();
		Arrays.sort(ctors, (a, b) -> b.getParameterCount() - a.getParameterCount());
		for (Constructor<?> ctor : ctors) {
			Object[] args = new Object[ctor.getParameterCount()];
			boolean ok = true;
			Class<?>[] types = ctor.getParameterTypes();
			for (int i = 0; i < types.length && ok; i++) {
				if (types[i] == IEventBus.class) args[i] = modBus;
				else if (types[i].isAssignableFrom(ModContainer.class)) args[i] = container;
				else if (types[i] == Dist.class) args[i] = dist;
				else ok = false;
			}
			if (!ok) continue;
			try {
				ctor.setAccessible(true);
				return ctor.newInstance(args);
			} catch (InvocationTargetException e) {
				throw new IllegalStateException("Constructing mod " + container.getModId() + " (" + c.getName() + ") failed", e.getCause());
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("Cannot construct mod class " + c.getName(), e);
			}
		}
		throw new IllegalStateException("Mod class " + c.getName() + " has no constructor taking (IEventBus, ModContainer, Dist) in any combination");
	}

	/** Puts each static @SubscribeEvent method of the class on the bus its event type belongs to. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void subscribe(Class<?> c) {
		Method[] methods;
		try {
			methods = c.getDeclaredMethods();
		} catch (LinkageError e) {
			ERRORS.add("Subscriber " + c.getName() + " cannot be read: " + e);
			return;
		}
		for (Method m : methods) {
			SubscribeEvent se = m.getAnnotation(SubscribeEvent.class);
			if (se == null) continue;
			String where = c.getName() + "." + m.getName();
			// A non-static method only adds an error here; the event bus, when a class is
			// registered, rejects such a method with an exception.
			if (!Modifier.isStatic(m.getModifiers())) {
				ERRORS.add("@SubscribeEvent method " + where + " in an @EventBusSubscriber class must be static");
				continue;
			}
			if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
				ERRORS.add("@SubscribeEvent method " + where + " must take exactly one Event");
				continue;
			}
			Class<? extends Event> type = (Class<? extends Event>) m.getParameterTypes()[0];
			boolean mod = IModBusEvent.class.isAssignableFrom(type);
			IEventBus bus = mod ? modBus : NeoForge.EVENT_BUS;
			m.setAccessible(true);
			Consumer<Event> call = event -> invoke(m, event);
			try {
				bus.addListener(se.priority(), se.receiveCanceled(), (Class) type, (Consumer) call);
				HANDLERS.add((mod ? "mod " : "game") + "  " + c.getName() + "." + m.getName() + "(" + type.getName().substring(type.getName().lastIndexOf('.') + 1).replace('$', '.') + ")");
			} catch (RuntimeException e) {
				ERRORS.add("Cannot subscribe " + where + ": " + e.getMessage());
			}
		}
	}

	private static void invoke(Method m, Event event) {
		try {
			m.invoke(null, event);
		} catch (InvocationTargetException e) {
			Throwable cause = e.getCause();
			if (cause instanceof RuntimeException r) throw r;
			if (cause instanceof Error err) throw err;
			throw new IllegalStateException(cause);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A class whose annotations cannot be resolved reads as unannotated and is skipped without any
	 * entry in ERRORS.
	 */
	private static <A extends java.lang.annotation.Annotation> A annotation(Class<?> c, Class<A> type) {
		try {
			return c.getAnnotation(type);
		} catch (LinkageError | RuntimeException e) {
			return null;
		}
	}

	// ---- classpath reading ----

	private static List<Map<String, Object>> readModsTomls(ClassLoader cl) {
		List<Map<String, Object>> out = new ArrayList<>();
		try {
			Enumeration<URL> urls = cl.getResources("META-INF/neoforge.mods.toml");
			while (urls.hasMoreElements()) {
				try (InputStream in = urls.nextElement().openStream()) {
					out.add(Toml.parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read neoforge.mods.toml", e);
		}
		return out;
	}

	@SuppressWarnings("unchecked")
	private static List<Map<String, Object>> tables(Object o) {
		List<Map<String, Object>> out = new ArrayList<>();
		if (o instanceof List<?> l) for (Object x : l) if (x instanceof Map<?, ?> m) out.add((Map<String, Object>) m);
		return out;
	}

	/** The "package" of a mixin config JSON: its classes are mixins, not mod classes, so the scan skips them. */
	private static String mixinPackage(ClassLoader cl, String config) {
		try (InputStream in = cl.getResourceAsStream(config)) {
			if (in == null) return null;
			com.google.gson.JsonObject json = com.google.gson.JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
			return json.has("package") ? json.get("package").getAsString() : null;
		} catch (IOException | RuntimeException e) {
			ERRORS.add("Mixin config " + config + " cannot be read: " + e);
			return null;
		}
	}

	/** Every class under SCAN_ROOT on the classpath (directories and jars), loaded without running static initialisers. */
	private static List<Class<?>> scan(ClassLoader cl, Set<String> skipPackages) {
		Set<String> names = new TreeSet<>();
		try {
			Enumeration<URL> roots = cl.getResources(SCAN_ROOT);
			while (roots.hasMoreElements()) {
				URL url = roots.nextElement();
				if (url.getProtocol().equals("file")) {
					Path root = Paths.get(url.toURI());
					Path base = root;
					for (int i = 0; i < SCAN_ROOT.split("/").length; i++) base = base.getParent();
					try (Stream<Path> files = Files.walk(root)) {
						for (Path p : (Iterable<Path>) files::iterator) {
							String rel = base.relativize(p).toString().replace('\\', '/');
							if (rel.endsWith(".class")) names.add(rel);
						}
					}
				} else if (url.getProtocol().equals("jar")) {
					JarURLConnection conn = (JarURLConnection) url.openConnection();
					try (JarFile jar = conn.getJarFile()) {
						for (Enumeration<JarEntry> en = jar.entries(); en.hasMoreElements();) {
							String n = en.nextElement().getName();
							if (n.startsWith(SCAN_ROOT + "/") && n.endsWith(".class")) names.add(n);
						}
					}
				}
			}
		} catch (IOException | URISyntaxException e) {
			throw new IllegalStateException("Cannot scan the classpath for mod classes", e);
		}
		List<Class<?>> out = new ArrayList<>();
		for (String n : names) {
			if (n.endsWith("module-info.class") || n.endsWith("package-info.class")) continue;
			if (skipPackages.stream().anyMatch(n::startsWith)) continue;
			String className = n.substring(0, n.length() - ".class".length()).replace('/', '.');
			try {
				out.add(Class.forName(className, false, cl));
			} catch (ClassNotFoundException | LinkageError e) {
				ERRORS.add("Class " + className + " cannot be loaded: " + e);
			}
		}
		return out;
	}
}
