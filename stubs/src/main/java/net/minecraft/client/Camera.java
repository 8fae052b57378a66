// Stand-in for the game's Camera: where the client looks from, set up from the camera entity.
package net.minecraft.client;

import net.minecraft.core.BlockPos;
import net.minecraft.world.attribute.EnvironmentAttributeProbe;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class Camera {
	private Vec3 position = Vec3.ZERO;
	private float xRot;
	private float yRot;
	private final Quaternionf rotation = new Quaternionf();
	private final Vector3f forward = new Vector3f(0.0f, 0.0f, 1.0f);
	private final Vector3f up = new Vector3f(0.0f, 1.0f, 0.0f);
	private final Vector3f left = new Vector3f(1.0f, 0.0f, 0.0f);
	private Entity entity;
	private boolean initialized;
	private final EnvironmentAttributeProbe attributeProbe = new EnvironmentAttributeProbe();

	/** Puts the camera at the entity's eyes, looking its way. */
	public void setup(Entity entity, float partialTick) {
		this.entity = entity;
		this.initialized = entity != null;
		if (entity == null) return;
		this.attributeProbe.tick(entity.level());
		setPosition(entity.getEyePosition(partialTick));
		setRotation(entity.getViewYRot(partialTick), entity.getViewXRot(partialTick));
	}

	public void setPosition(Vec3 position) {
		this.position = position;
	}

	public void setRotation(float yRot, float xRot) {
		this.yRot = yRot;
		this.xRot = xRot;
		float y = (float) Math.toRadians(yRot);
		float x = (float) Math.toRadians(xRot);
		this.rotation.rotationYXZ((float) Math.PI - y, -x, 0.0f);
		// forward: the look direction (yaw 0 looks toward +z, pitch up is negative)
		this.forward.set(-Math.sin(y) * Math.cos(x), -Math.sin(x), Math.cos(y) * Math.cos(x));
		this.up.set(0.0f, 1.0f, 0.0f).rotate(this.rotation);
		this.left.set(-1.0f, 0.0f, 0.0f).rotate(this.rotation);
	}

	public Vec3 position() {
		return this.position;
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(this.position.x, this.position.y, this.position.z);
	}

	public Quaternionf rotation() {
		return this.rotation;
	}

	public Vector3f forwardVector() {
		return this.forward;
	}

	public Vector3f upVector() {
		return this.up;
	}

	public Vector3f leftVector() {
		return this.left;
	}

	public float xRot() {
		return this.xRot;
	}

	public float yRot() {
		return this.yRot;
	}

	public float getXRot() {
		return this.xRot;
	}

	public float getYRot() {
		return this.yRot;
	}

	public Entity entity() {
		return this.entity;
	}

	public boolean isInitialized() {
		return this.initialized;
	}

	/** Reads the environment (sun angle, sky light) of the level the camera's entity is in. */
	public EnvironmentAttributeProbe attributeProbe() {
		return this.attributeProbe;
	}
}
