package com.gallatix.macabrefix.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Client-side ambient particles (motes, mist, dust) and the helpers used to spawn them.
 * Spawn rates are meant to be scaled by the player's "Particles" video setting via
 * {@link #budget()}.
 */
public final class AmbientParticles {
	private AmbientParticles() {}

	// Identifier in the macabre namespace.
	private static Identifier rl(String path) {
		return Identifier.fromNamespaceAndPath("macabre", path);
	}

	// Fog puff sprites, one picked at random per puff.
	private static final Identifier[] FOG = {rl("fog_puff_0"), rl("fog_puff_1"), rl("fog_puff_2"), rl("fog_puff_3")};
	// Dedicated micro-dust sprites.
	public static final Identifier GRIT = rl("gore_dust");
	public static final Identifier MOTE = rl("glow_mote");

	/** Fetch a sprite from the particles atlas. */
	public static TextureAtlasSprite sprite(Identifier id) {
		// The texture at the particles location is taken to be a TextureAtlas; any other type
		// fails the cast.
		TextureAtlas atlas = (TextureAtlas) (Object) Minecraft.getInstance().getTextureManager()
				.getTexture(TextureAtlas.LOCATION_PARTICLES);
		return atlas.getSprite(id);
	}

	public static TextureAtlasSprite fogSprite(RandomSource random) {
		return sprite(FOG[random.nextInt(FOG.length)]);
	}

	/** 1 / 0.5 / 0.2 — how much ambient stuff the player asked to see. */
	public static float budget() {
		// The switch covers every option value, so adding a new one stops this from compiling.
		return switch (Minecraft.getInstance().options.particles().get()) {
			case ALL -> 1f;
			case DECREASED -> 0.5f;
			case MINIMAL -> 0.2f;
		};
	}

	/** {@code rate} expected particles per call, resolved stochastically (2.4 → 2 or 3). */
	public static int roll(float rate, RandomSource random) {
		// The cast truncates toward zero. For 2.4 the base is 2, plus 1 with probability 0.4, so
		// the average is 2.4. A negative rate always yields 0.
		int base = (int) rate;
		return base + (random.nextFloat() < rate - base ? 1 : 0);
	}

	/**
	 * Floor Y at (x, z): starts at the MOTION_BLOCKING heightmap and moves down past air and
	 * leaves, at most 32 blocks and never below the level's minimum Y.
	 */
	public static int ground(Level level, int x, int z) {
		// MOTION_BLOCKING gives the Y just above the top blocking block, so the first check at y-1
		// is that block.
		int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos(x, y - 1, z);
		// The result is the first Y whose block below is neither air nor leaves. If the 32-step or
		// minimum-Y limit is hit first, it can rest on air.
		for (int i = 0; i < 32 && y > level.getMinY(); i++, y--) {
			BlockState state = level.getBlockState(p.setY(y - 1));
			if (!state.isAir() && !state.is(BlockTags.LEAVES)) break;
		}
		return y;
	}

	/** Adds a particle to the particle engine and counts it in {@link #added}. */
	public static void add(Particle particle) {
		// Only incremented in this class.
		added++;
		Minecraft.getInstance().particleEngine.add(particle);
	}

	// Number of particles added through add().
	public static int added;

	// ───── world particles ─────

	/**
	 * Soft puff: drifts with an optional capped random walk, spins slowly and fades in/out.
	 * Glowing puffs twinkle and render at full brightness.
	 */
	public static class Puff extends SingleQuadParticle {
		private final float peak;
		private final float fadeIn;
		private final float fadeOut;
		private final float spin;
		private final float twinkle;
		private final boolean glow;
		private float wander;

		public Puff(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
				TextureAtlasSprite sprite, float size, int life,
				float r, float g, float b, float alpha, boolean glow) {
			super(level, x, y, z, sprite);
			this.xd = vx;
			this.yd = vy;
			this.zd = vz;
			this.gravity = 0f;
			this.friction = 0.99f;
			this.hasPhysics = false;
			this.lifetime = life;
			this.quadSize = size;
			setColor(r, g, b);
			// Alpha starts at 0 and tick() ramps it toward peak.
			this.alpha = 0f;
			this.peak = alpha;
			// fadeIn and fadeOut are fractions of lifetime. With life 100, the puff is at full
			// peak from age 25 to 65.
			this.fadeIn = 0.25f;
			this.fadeOut = 0.35f;
			this.glow = glow;
			this.spin = (this.random.nextFloat() - 0.5f) * 0.01f;
			// -1 marks a non-glowing puff. Glowing ones get a random phase of 0..~2π, so
			// neighbours don't twinkle in step.
			this.twinkle = glow ? this.random.nextFloat() * 6.28f : -1f;
			this.roll = this.random.nextFloat() * 6.28f;
			// Setting oRoll to match keeps the first frame from interpolating from roll 0.
			this.oRoll = this.roll;
		}

		/** Enables a random walk whose speed is capped at {@code accel}, with stronger drag. */
		public Puff wander(float accel) {
			// A non-positive accel leaves the walk off but still applies the stronger drag.
			// Returns this for chaining after construction.
			this.wander = accel;
			this.friction = 0.94f;
			return this;
		}

		@Override
		public void tick() {
			if (this.wander > 0f) {
				// Vertical jitter is weaker than horizontal (0.25 vs 0.6), so puffs stay more
				// level.
				this.xd += (this.random.nextDouble() - 0.5) * this.wander * 0.6;
				this.yd += (this.random.nextDouble() - 0.5) * this.wander * 0.25;
				this.zd += (this.random.nextDouble() - 0.5) * this.wander * 0.6;
				// clamp total speed to the wander value
				double sp = Math.sqrt(this.xd * this.xd + this.yd * this.yd + this.zd * this.zd);
				if (sp > this.wander) {
					this.xd *= this.wander / sp;
					this.yd *= this.wander / sp;
					this.zd *= this.wander / sp;
				}
			}
			// The velocity is clamped before super.tick() moves the particle by it.
			super.tick();
			this.oRoll = this.roll;
			this.roll += this.spin;
			float t = (float) this.age / this.lifetime;
			float a = this.peak * Math.min(1f, Math.min(t / this.fadeIn, (1f - t) / this.fadeOut));
			// Twinkle scales alpha between 0.6 and 1.0, with a period of about 30 ticks (2π /
			// 0.21).
			if (this.twinkle >= 0f) {
				a *= 0.6f + 0.4f * Mth.sin((this.age * 0.21f) + this.twinkle);
			}
			// Past the lifetime, (1 - t) goes negative, so alpha is floored at 0.
			this.alpha = Math.max(0f, a);
		}

		@Override
		protected int getLightCoords(float partialTicks) {
			// 0xF000F0 is the packed maximum block and sky light, so glowing puffs ignore local
			// darkness.
			return this.glow ? 0xF000F0 : super.getLightCoords(partialTicks);
		}

		@Override
		protected Layer getLayer() {
			return Layer.TRANSLUCENT;
		}
	}

	/**
	 * Micro-grit lofted by a dust devil: spirals up the funnel while the devil is alive and is
	 * flung outward once it dissolves.
	 */
	public static class VortexGrit extends SingleQuadParticle {
		private final MacabreDustDevilsClient.Devil devil;
		private final double height;
		private final double spread;
		private double h;
		private double angle;
		private double rise;
		private double fx, fz;
		private final float peak;
		private boolean flung;

		public VortexGrit(ClientLevel level, MacabreDustDevilsClient.Devil devil, double baseH,
				double angle, TextureAtlasSprite sprite, float size, float r, float g, float b, float alpha) {
			// The particle spawns at the funnel centre; place() below moves it onto the spiral.
			super(level, devil.x(level.getGameTime()), devil.baseY + baseH, devil.z(level.getGameTime()), sprite);
			this.devil = devil;
			this.height = 7.0 * devil.scale;
			this.spread = 0.85 + this.random.nextDouble() * 0.3;
			this.h = baseH;
			this.angle = angle;
			this.rise = 0.04 + this.random.nextDouble() * 0.09;
			this.lifetime = 30 + this.random.nextInt(40);
			this.quadSize = size;
			this.gravity = 0f;
			this.hasPhysics = false;
			setColor(r, g, b);
			this.peak = alpha;
			this.alpha = 0f;
			place(level.getGameTime());
			// The previous position is set to the spiral spot so the first frame does not streak
			// from the centre.
			this.xo = this.x;
			this.yo = this.y;
			this.zo = this.z;
		}

		private double radius() {
			double frac = Math.min(1.0, this.h / this.height);
			// The radius grows from 0.35 at the base to 2.95 at the top (frac 1), before scale,
			// formation and spread are applied.
			return (0.35 + 2.6 * Math.pow(frac, 1.35))
					* this.devil.scale * this.devil.formed(this.level.getGameTime()) * this.spread;
		}

		private void place(long now) {
			double r = radius();
			setPos(this.devil.x(now) + Math.cos(this.angle) * r,
					this.devil.baseY + this.h,
					this.devil.z(now) + Math.sin(this.angle) * r);
		}

		@Override
		public void tick() {
			this.xo = this.x;
			this.yo = this.y;
			this.zo = this.z;
			// super.tick() is not called, so this method handles aging, removal and movement
			// itself.
			if (this.age++ >= this.lifetime) {
				remove();
				return;
			}
			long now = this.level.getGameTime();
			if (!this.flung && this.devil.alive(now)) {
				// spiral upward; the angular step shrinks as it rises
				double f = Math.min(1.0, this.h / this.height);
				// The angular step falls from 0.42 rad per tick at the base to 0.22 at full
				// height.
				this.angle += 0.42 - 0.2 * f;
				// Height caps at 105% of the funnel, while the radius stops growing at 100%.
				this.h = Math.min(this.height * 1.05, this.h + this.rise);
				place(now);
			} else {
				// devil gone: fling outward once, then drift, slow down and sink
				if (!this.flung) {
					this.flung = true;
					double out = 0.12 + this.random.nextDouble() * 0.12;
					// Velocity is tangential to the spiral plus an outward part of 0.6 times the
					// speed. The speed is 0.12..0.24.
					this.fx = -Math.sin(this.angle) * out + Math.cos(this.angle) * out * 0.6;
					this.fz = Math.cos(this.angle) * out + Math.sin(this.angle) * out * 0.6;
					// After the fling, at most 25 ticks of life remain.
					this.age = Math.max(this.age, this.lifetime - 25);
				}
				setPos(this.x + this.fx, this.y - 0.01, this.z + this.fz);
				this.fx *= 0.93;
				this.fz *= 0.93;
			}
			float t = (float) this.age / this.lifetime;
			// Fades in over the first 20% of life and out over the last 25%.
			this.alpha = this.peak * Math.min(1f, Math.min(t * 5f, (1f - t) * 4f));
		}

		@Override
		protected Layer getLayer() {
			return Layer.TRANSLUCENT;
		}
	}

	// ───── registered particles ─────

	/** Fine flesh-coloured dust that drifts without gravity and fades out over its life. */
	public static class GoreDust extends SingleQuadParticle {
		// deep flesh/blood hues
		private static final float[][] HUES = {
				{0.45f, 0.16f, 0.14f}, {0.55f, 0.24f, 0.18f}, {0.38f, 0.13f, 0.15f},
				{0.62f, 0.33f, 0.24f}, {0.30f, 0.10f, 0.11f}};

		protected GoreDust(ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz, SpriteSet sprites) {
			super(level, x, y, z, sprites.first());
			this.xd = vx;
			this.yd = vy;
			this.zd = vz;
			this.gravity = 0f;
			// Friction 1 means no drag, so velocity stays constant for the whole life.
			this.friction = 1f;
			this.lifetime = 40 + this.random.nextInt(40);
			this.quadSize = 0.015f + this.random.nextFloat() * 0.045f; // fine: 0.015..0.06
			float[] hue = HUES[this.random.nextInt(HUES.length)];
			setColor(hue[0], hue[1], hue[2]);
			setAlpha(0.85f);
			// Replaces the first sprite, used for construction, with a random one from the set.
			setSprite(sprites.get(this.random));
		}

		@Override
		public void tick() {
			super.tick();
			// Alpha falls linearly from 0.85 at birth to 0 at lifetime.
			this.alpha = 0.85f * (1f - (float) this.age / this.lifetime);
		}

		@Override
		protected Layer getLayer() {
			return Layer.TRANSLUCENT;
		}

		public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
			return (type, level, x, y, z, vx, vy, vz, random) ->
					new GoreDust(level, x, y, z, vx, vy, vz, sprites);
		}
	}

	/** Large, faint, long-lived pale mist that fades in and out. */
	public static class PaleMist extends SingleQuadParticle {
		protected PaleMist(ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz, SpriteSet sprites) {
			super(level, x, y, z, sprites.first());
			this.xd = vx;
			this.yd = vy;
			this.zd = vz;
			this.gravity = 0f;
			this.friction = 0.96f;
			// Lifetime is 260..459 ticks.
			this.lifetime = 260 + this.random.nextInt(200);
			this.quadSize = 1.6f + this.random.nextFloat() * 2.4f;
			setColor(0.86f, 0.84f, 0.88f);
			setSprite(sprites.get(this.random));
		}

		@Override
		public void tick() {
			super.tick();
			float t = (float) this.age / this.lifetime;
			// Peak alpha is 0.13, reached only between about 45% and 55% of life (1/2.2 ≈ 0.45).
			this.alpha = 0.13f * Math.min(1f, Math.min(t * 2.2f, (1f - t) * 2.2f));
		}

		@Override
		protected Layer getLayer() {
			return Layer.TRANSLUCENT;
		}

		public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
			return (type, level, x, y, z, vx, vy, vz, random) ->
					new PaleMist(level, x, y, z, vx, vy, vz, sprites);
		}
	}

	/** Small full-bright mote that drifts and bounces off a floor half a block below its spawn. */
	public static class GlowMote extends SingleQuadParticle {
		private final double floorY;

		protected GlowMote(ClientLevel level, double x, double y, double z,
				double vx, double vy, double vz, SpriteSet sprites) {
			super(level, x, y, z, sprites.first());
			this.xd = vx;
			this.yd = vy;
			this.zd = vz;
			this.gravity = 0f;
			this.friction = 0.995f;
			this.lifetime = 160 + this.random.nextInt(160);
			this.quadSize = 0.05f + this.random.nextFloat() * 0.05f;
			setColor(1f, 0.82f, 0.36f);
			// The floor is fixed at spawn, and each tick ends no lower than it.
			this.floorY = y - 0.5;
			setSprite(sprites.get(this.random));
		}

		@Override
		public void tick() {
			super.tick();
			// bounce back up off the floor
			if (this.y < this.floorY) {
				this.y = this.floorY;
				this.yd = Math.abs(this.yd);
			}
			// Small vertical jitter of up to ±0.00075 per tick.
			this.yd += (this.random.nextDouble() - 0.5) * 0.0015;
			float t = (float) this.age / this.lifetime;
			// Fades in over the first eighth of life and out over the last eighth.
			this.alpha = Math.min(1f, Math.min(t * 8f, (1f - t) * 8f));
		}

		@Override
		protected int getLightCoords(float partialTicks) {
			return 0xF000F0;
		}

		@Override
		protected Layer getLayer() {
			return Layer.TRANSLUCENT;
		}

		public static ParticleProvider<SimpleParticleType> provider(SpriteSet sprites) {
			return (type, level, x, y, z, vx, vy, vz, random) ->
					new GlowMote(level, x, y, z, vx, vy, vz, sprites);
		}
	}

}
