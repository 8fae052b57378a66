// Stand-in for the loader's ViewportEvent: lets handlers change the field of view, camera angles and fog colour.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.Camera;
import net.neoforged.bus.api.Event;

/**
 * Unlike the loader's ViewportEvent, which also carries the game renderer and exposes it through
 * getRenderer(), this stub keeps only the camera and the partial tick.
 */
public abstract class ViewportEvent extends Event {
	private final Camera camera;
	private final double partialTick;

	protected ViewportEvent(Camera camera, double partialTick) {
		this.camera = camera;
		this.partialTick = partialTick;
	}

	public Camera getCamera() {
		return this.camera;
	}

	public double getPartialTick() {
		return this.partialTick;
	}

	public static class ComputeFov extends ViewportEvent {
		private final float usedFov;
		private final boolean usedConfiguredFov;
		private float fov;

		public ComputeFov(Camera camera, double partialTick, float fov, boolean usedConfiguredFov) {
			super(camera, partialTick);
			this.usedFov = fov;
			this.fov = fov;
			this.usedConfiguredFov = usedConfiguredFov;
		}

		public float getFOV() {
			return this.fov;
		}

		public void setFOV(float fov) {
			this.fov = fov;
		}

		public float getUsedFOV() {
			return this.usedFov;
		}

		public boolean usedConfiguredFov() {
			return this.usedConfiguredFov;
		}
	}

	public static class ComputeCameraAngles extends ViewportEvent {
		private float yaw;
		private float pitch;
		private float roll;

		public ComputeCameraAngles(Camera camera, double partialTick, float yaw, float pitch, float roll) {
			super(camera, partialTick);
			this.yaw = yaw;
			this.pitch = pitch;
			this.roll = roll;
		}

		public float getYaw() {
			return this.yaw;
		}

		public void setYaw(float yaw) {
			this.yaw = yaw;
		}

		public float getPitch() {
			return this.pitch;
		}

		public void setPitch(float pitch) {
			this.pitch = pitch;
		}

		public float getRoll() {
			return this.roll;
		}

		public void setRoll(float roll) {
			this.roll = roll;
		}
	}

	public static class ComputeFogColor extends ViewportEvent {
		private float red;
		private float green;
		private float blue;

		public ComputeFogColor(Camera camera, double partialTick, float red, float green, float blue) {
			super(camera, partialTick);
			this.red = red;
			this.green = green;
			this.blue = blue;
		}

		public float getRed() {
			return this.red;
		}

		public void setRed(float red) {
			this.red = red;
		}

		public float getGreen() {
			return this.green;
		}

		public void setGreen(float green) {
			this.green = green;
		}

		public float getBlue() {
			return this.blue;
		}

		public void setBlue(float blue) {
			this.blue = blue;
		}
	}
}
