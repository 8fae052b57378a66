// Stand-in for the game's ParticleEngine: keeps the live particles in groups, ticks them, makes them from options.
package net.minecraft.client.particle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.util.RandomSource;

public class ParticleEngine {
	/** Providers per particle type, filled by RegisterParticleProvidersEvent; shared by every engine. */
	private static final Map<ParticleType<?>, ParticleProvider<?>> PROVIDERS = new LinkedHashMap<>();
	/** Group factories per render type, filled by RegisterParticleGroupsEvent. */
	private static final Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> GROUP_FACTORIES = new LinkedHashMap<>();

	static {
		GROUP_FACTORIES.put(ParticleRenderType.SINGLE_QUADS, QuadParticleGroup::new);
		GROUP_FACTORIES.put(ParticleRenderType.NO_RENDER, NoRenderParticleGroup::new);
	}

	private final Map<ParticleRenderType, ParticleGroup<?>> groups = new LinkedHashMap<>();
	private final RandomSource random = RandomSource.create();
	protected ClientLevel level;

	public ParticleEngine(ClientLevel level) {
		this.level = level;
	}

	public ParticleEngine() {
		this(null);
	}

	public static <T extends ParticleOptions> void registerProvider(ParticleType<T> type, ParticleProvider<T> provider) {
		PROVIDERS.put(type, provider);
	}

	public static <T extends ParticleOptions> ParticleProvider<T> registerSpriteSet(ParticleType<T> type, SpriteParticleRegistration<T> registration) {
		ParticleProvider<T> provider = registration.create(spritesFor(type));
		PROVIDERS.put(type, provider);
		return provider;
	}

	public static void registerGroupFactory(ParticleRenderType type, Function<ParticleEngine, ParticleGroup<?>> factory) {
		GROUP_FACTORIES.put(type, factory);
	}

	public static Map<ParticleType<?>, ParticleProvider<?>> providers() {
		return PROVIDERS;
	}

	public static Map<ParticleRenderType, Function<ParticleEngine, ParticleGroup<?>>> groupFactories() {
		return GROUP_FACTORIES;
	}

	public void setLevel(ClientLevel level) {
		this.level = level;
		clearParticles();
	}

	public ClientLevel level() {
		return this.level;
	}

	public void add(Particle particle) {
		if (particle == null) return;
		ParticleRenderType type = particle.getGroup();
		ParticleGroup<?> group = this.groups.get(type);
		if (group == null) {
			Function<ParticleEngine, ParticleGroup<?>> factory = GROUP_FACTORIES.getOrDefault(type, NoRenderParticleGroup::new);
			group = factory.apply(this);
			this.groups.put(type, group);
		}
		// The particle joins its group at once here, while the game queues new particles and adds
		// them to their groups on its next tick.
		group.add(particle);
	}

	/** Makes a particle with the provider registered for the options' type (a plain drifting quad for the game's own types) and adds it. */
	@SuppressWarnings("unchecked")
	public Particle createParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		if (this.level == null) return null;
		ParticleProvider<ParticleOptions> provider = (ParticleProvider<ParticleOptions>) PROVIDERS.get(options.getType());
		// With no registered provider, this stub makes a drifting plain quad and registers it for
		// later calls, while the game's engine returns no particle.
		if (provider == null) {
			SpriteSet sprites = spritesFor(options.getType());
			provider = (o, level, px, py, pz, vx, vy, vz, r) -> new PlainParticle(level, px, py, pz, vx, vy, vz, sprites);
			PROVIDERS.put(options.getType(), provider);
		}
		Particle particle = provider.createParticle(options, this.level, x, y, z, xd, yd, zd, this.random);
		if (particle != null) add(particle);
		return particle;
	}

	public void tick() {
		for (ParticleGroup<?> group : this.groups.values()) group.tickParticles();
	}

	public Map<ParticleRenderType, ParticleGroupRenderState> extract(Frustum frustum, Camera camera, float partialTick) {
		Map<ParticleRenderType, ParticleGroupRenderState> out = new LinkedHashMap<>();
		for (Map.Entry<ParticleRenderType, ParticleGroup<?>> e : this.groups.entrySet()) {
			out.put(e.getKey(), e.getValue().extractRenderState(frustum, camera, partialTick));
		}
		return out;
	}

	public List<Particle> particles() {
		List<Particle> all = new ArrayList<>();
		for (ParticleGroup<?> group : this.groups.values()) for (Particle p : group.getAll()) all.add(p);
		return all;
	}

	public int countParticles() {
		int n = 0;
		for (ParticleGroup<?> group : this.groups.values()) n += group.size();
		return n;
	}

	public Map<ParticleRenderType, ParticleGroup<?>> groups() {
		return this.groups;
	}

	public void clearParticles() {
		this.groups.clear();
	}

	/** Frames of a particle type: one blank sprite per texture listed in assets/ns/particles/path.json, else one. */
	static SpriteSet spritesFor(ParticleType<?> type) {
		Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
		List<TextureAtlasSprite> frames = new ArrayList<>();
		if (id != null) {
			String path = "assets/" + id.getNamespace() + "/particles/" + id.getPath() + ".json";
			try (InputStream in = ParticleEngine.class.getClassLoader().getResourceAsStream(path)) {
				if (in != null) {
					JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
					if (json.has("textures")) {
						for (JsonElement t : json.getAsJsonArray("textures")) {
							// Each sprite spans the whole 0 to 1 texture range here, while the
							// game stitches the textures into the particle atlas and gives each
							// its own region.
							frames.add(new TextureAtlasSprite(Identifier.parse(t.getAsString()), 0.0f, 1.0f, 0.0f, 1.0f));
						}
					}
				}
			} catch (Exception ignored) {
				// an unreadable definition counts as missing
			}
		}
		if (frames.isEmpty()) {
			frames.add(new TextureAtlasSprite(id == null ? Identifier.withDefaultNamespace("missingno") : id, 0.0f, 1.0f, 0.0f, 1.0f));
		}
		return new MutableSpriteSet(frames);
	}

	/** The game's own particle types have their own classes; here they are one quad that drifts with its velocity and ages out. */
	static final class PlainParticle extends SingleQuadParticle {
		PlainParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, SpriteSet sprites) {
			super(level, x, y, z, xd, yd, zd, sprites.first());
			setSprite(sprites.get(this.random));
			this.friction = 0.96f;
			this.hasPhysics = false;
		}

		@Override
		protected Layer getLayer() {
			return Layer.OPAQUE;
		}
	}

	@FunctionalInterface
	public interface SpriteParticleRegistration<T extends ParticleOptions> {
		ParticleProvider<T> create(SpriteSet sprites);
	}

	/** The frames of one particle type. */
	public static class MutableSpriteSet implements SpriteSet {
		private final List<TextureAtlasSprite> sprites;

		public MutableSpriteSet(List<TextureAtlasSprite> sprites) {
			this.sprites = new ArrayList<>(sprites);
		}

		@Override
		public TextureAtlasSprite get(int index, int max) {
			// A max of zero or less gives the first frame here, and the index is clamped, while
			// the game's sprite set divides by max unchecked.
			if (max <= 0) return this.sprites.get(0);
			return this.sprites.get(Math.min(this.sprites.size() - 1, Math.max(0, index * (this.sprites.size() - 1) / max)));
		}

		@Override
		public TextureAtlasSprite get(RandomSource random) {
			return this.sprites.get(random.nextInt(this.sprites.size()));
		}

		@Override
		public TextureAtlasSprite first() {
			return this.sprites.get(0);
		}

		public int size() {
			return this.sprites.size();
		}
	}
}
