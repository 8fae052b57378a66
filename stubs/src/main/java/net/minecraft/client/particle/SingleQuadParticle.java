// Stand-in for the game's SingleQuadParticle: a particle drawn as one textured quad.
package net.minecraft.client.particle;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.state.level.QuadParticleRenderState;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public abstract class SingleQuadParticle extends Particle {
	protected float quadSize;
	protected float rCol = 1.0f;
	protected float gCol = 1.0f;
	protected float bCol = 1.0f;
	protected float alpha = 1.0f;
	protected float roll;
	protected float oRoll;
	protected TextureAtlasSprite sprite;

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, TextureAtlasSprite sprite) {
		super(level, x, y, z);
		this.sprite = sprite;
		this.quadSize = 0.1f * (this.random.nextFloat() * 0.5f + 0.5f) * 2.0f;
	}

	protected SingleQuadParticle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd, TextureAtlasSprite sprite) {
		this(level, x, y, z, sprite);
		this.xd = xd;
		this.yd = yd;
		this.zd = zd;
	}

	/** Writes this particle's camera-facing quad into the group's render state. */
	public void extract(QuadParticleRenderState state, Camera camera, float partialTick) {
		Vec3 cam = camera.position();
		float px = (float) (lerp(partialTick, this.xo, this.x) - cam.x);
		float py = (float) (lerp(partialTick, this.yo, this.y) - cam.y);
		float pz = (float) (lerp(partialTick, this.zo, this.z) - cam.z);
		Quaternionf rotation = new Quaternionf(camera.rotation());
		if (this.roll != 0.0f || this.oRoll != 0.0f) {
			rotation.rotateZ(this.oRoll + (this.roll - this.oRoll) * partialTick);
		}
		state.add(getLayer(), px, py, pz, rotation, getQuadSize(partialTick), getU0(), getU1(), getV0(), getV1(), color(), getLightCoords(partialTick));
	}

	private static double lerp(float t, double a, double b) {
		return a + (b - a) * t;
	}

	private int color() {
		return (clamp(this.alpha) << 24) | (clamp(this.rCol) << 16) | (clamp(this.gCol) << 8) | clamp(this.bCol);
	}

	private static int clamp(float f) {
		return Math.max(0, Math.min(255, Math.round(f * 255.0f)));
	}

	public float getQuadSize(float partialTick) {
		return this.quadSize;
	}

	public SingleQuadParticle scale(float factor) {
		this.quadSize *= factor;
		return this;
	}

	protected void setSprite(TextureAtlasSprite sprite) {
		this.sprite = sprite;
	}

	public TextureAtlasSprite getSprite() {
		return this.sprite;
	}

	public void setColor(float r, float g, float b) {
		this.rCol = r;
		this.gCol = g;
		this.bCol = b;
	}

	protected void setAlpha(float alpha) {
		this.alpha = alpha;
	}

	protected float getU0() {
		// A null sprite gives the whole 0 to 1 range here, while the game's quad reads the
		// sprite's coordinates with no null case.
		return this.sprite == null ? 0.0f : this.sprite.getU0();
	}

	protected float getU1() {
		return this.sprite == null ? 1.0f : this.sprite.getU1();
	}

	protected float getV0() {
		return this.sprite == null ? 0.0f : this.sprite.getV0();
	}

	protected float getV1() {
		return this.sprite == null ? 1.0f : this.sprite.getV1();
	}

	@Override
	public ParticleRenderType getGroup() {
		return ParticleRenderType.SINGLE_QUADS;
	}

	protected abstract Layer getLayer();

	/** The draw layer of a quad: opaque or translucent. */
	public record Layer(boolean translucent, String name) {
		public static final Layer OPAQUE = new Layer(false, "opaque");
		public static final Layer TRANSLUCENT = new Layer(true, "translucent");
	}
}
