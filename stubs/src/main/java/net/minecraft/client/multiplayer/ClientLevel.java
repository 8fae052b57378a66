// Stand-in for the game's ClientLevel: the client's view of the host's level, sharing its state.
package net.minecraft.client.multiplayer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ClientLevel extends Level {
	private final Level server;
	private final Minecraft minecraft;
	private final RandomSource clientRandom = RandomSource.create();
	private int dirtySections;
	/** The client's own entities, by id: made from the server entity's type, as the game's add-entity packet makes them. */
	private final java.util.Map<Integer, Entity> clientEntities = new java.util.HashMap<>();
	/** The effects id its dimension type declares, as the game's DimensionType.effectsLocation. */
	private final Identifier effectsLocation;

	private final EmissionListener fromServer = new EmissionListener() {
		@Override
		public void particles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
			receiveParticles(particle, x, y, z, count, dx, dy, dz, speed);
		}

		@Override
		public void sound(Object sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
			// the server sends a sound to the players within its range
			Player near = ClientLevel.this.minecraft.player;
			if (sound instanceof SoundEvent event && (near == null || near.distanceToSqr(x, y, z) <= Math.pow(event.getRange(volume), 2)))
				playLocalSound(x, y, z, event, source, volume, pitch, false);
		}
	};

	public ClientLevel(Level server, Minecraft minecraft) {
		super(server);
		this.server = server;
		this.minecraft = minecraft;
		this.effectsLocation = effectsLocation(server.dimension().identifier());
		server.addEmissionListener(this.fromServer);
	}

	/** The "effects" of the dimension's type (data/<ns>/dimension_type/<type>.json), minecraft:overworld when it names none. */
	static Identifier effectsLocation(Identifier dimension) {
		String dim = host.DataFiles.read("dimension").get(dimension);
		String type = dim == null ? null : host.DataFiles.read("dimension_type").get(Identifier.parse(JsonParser.parseString(dim).getAsJsonObject().get("type").getAsString()));
		JsonObject json = type == null ? new JsonObject() : JsonParser.parseString(type).getAsJsonObject();
		return Identifier.parse(json.has("effects") ? json.get("effects").getAsString() : "minecraft:overworld");
	}

	/** The special effects registered under the dimension type's effects id (none: null), as the game's DimensionSpecialEffects.forType. */
	public DimensionSpecialEffects effects() {
		return RegisterDimensionSpecialEffectsEvent.effects().get(this.effectsLocation);
	}

	/** Stops hearing the server level (the client left it). */
	public void disconnect() {
		this.server.removeEmissionListener(this.fromServer);
	}

	/** A particle batch from the server, spread as the game's particle packet does: count 0 is one particle moving by (dx, dy, dz) * speed. */
	private void receiveParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		if (count == 0) {
			addParticle(particle, x, y, z, dx * speed, dy * speed, dz * speed);
			return;
		}
		for (int i = 0; i < count; i++) {
			double ox = this.clientRandom.nextGaussian() * dx;
			double oy = this.clientRandom.nextGaussian() * dy;
			double oz = this.clientRandom.nextGaussian() * dz;
			double vx = this.clientRandom.nextGaussian() * speed;
			double vy = this.clientRandom.nextGaussian() * speed;
			double vz = this.clientRandom.nextGaussian() * speed;
			addParticle(particle, x + ox, y + oy, z + oz, vx, vy, vz);
		}
	}

	/**
	 * One client tick of the entities: each server entity but the players has its client copy (same type and id, made on
	 * first sight), brought in step with the server's (as the game's entity packets do) and ticked through the entity tick
	 * events; only the events run, the copy's own tick is left out. Copies of entities gone from the server are dropped.
	 */
	public void tickEntities() {
		java.util.Set<Integer> seen = new java.util.HashSet<>();
		for (Entity served : this.shared.entities) {
			if (served instanceof Player || served.level() != this.server) continue;
			Entity copy = this.clientEntities.get(served.getId());
			if (copy == null) {
				copy = served.getType().create(this, EntitySpawnReason.LOAD);
				if (copy == null) continue;
				copy.setId(served.getId());
				this.clientEntities.put(served.getId(), copy);
			}
			seen.add(served.getId());
			copy.syncFrom(served);
			if (copy.isRemoved()) continue;
			EntityTickEvent.Pre pre = NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(copy));
			if (!pre.isCanceled()) NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(copy));
		}
		this.clientEntities.keySet().retainAll(seen);
	}

	/** The client's own entity of that id, or null before the client has seen it. */
	public Entity clientEntity(int id) {
		return this.clientEntities.get(id);
	}

	/** The level this one mirrors. */
	public Level serverLevel() {
		return this.server;
	}

	/** Spawns the particle through the client's particle engine. */
	@Override
	public void addParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		this.minecraft.particleEngine.createParticle(options, x, y, z, xd, yd, zd);
	}

	@Override
	public void addParticle(ParticleOptions options, boolean force, boolean alwaysShow, double x, double y, double z, double xd, double yd, double zd) {
		addParticle(options, x, y, z, xd, yd, zd);
	}

	public void addAlwaysVisibleParticle(ParticleOptions options, double x, double y, double z, double xd, double yd, double zd) {
		addParticle(options, x, y, z, xd, yd, zd);
	}

	/** Plays the sound on this client only: recorded by the sound manager. */
	@Override
	public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		this.minecraft.getSoundManager().play(new SimpleSoundInstance(sound, source, volume, pitch, this.clientRandom, x, y, z));
	}

	@Override
	public void playLocalSound(BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch, boolean distanceDelay) {
		playLocalSound(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch, distanceDelay);
	}

	/** On the client a level sound is heard at once only when the local player made it; the rest come from the server. */
	@Override
	public void playSeededSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch,
			long seed) {
		if (except != null && except == this.minecraft.player) playLocalSound(x, y, z, sound.value(), source, volume, pitch, false);
	}

	/** Marks sections for re-meshing; nothing is meshed here, so they are only counted. */
	public void setSectionRangeDirty(int minX, int minY, int minZ, int maxX, int maxY, int maxZ) {
		this.dirtySections += (maxX - minX + 1) * (maxY - minY + 1) * (maxZ - minZ + 1);
	}

	public void setSectionDirtyWithNeighbors(int x, int y, int z) {
		setSectionRangeDirty(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
	}

	public int dirtySectionCount() {
		return this.dirtySections;
	}
}
