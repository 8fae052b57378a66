// Stand-in for the game's Frustum: JOML frustum planes built from the view and projection matrices, camera-relative.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

import org.joml.FrustumIntersection;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;

public class Frustum {
	private final FrustumIntersection intersection = new FrustumIntersection();
	private final Matrix4f matrix = new Matrix4f();
	private double camX;
	private double camY;
	private double camZ;

	public Frustum(Matrix4fc modelView, Matrix4fc projection) {
		projection.mul(modelView, matrix);
		intersection.set(matrix);
	}

	public Frustum(Frustum other) {
		this.matrix.set(other.matrix);
		this.intersection.set(matrix);
		this.camX = other.camX;
		this.camY = other.camY;
		this.camZ = other.camZ;
	}

	public void prepare(double camX, double camY, double camZ) {
		this.camX = camX;
		this.camY = camY;
		this.camZ = camZ;
	}

	public boolean pointInFrustum(double x, double y, double z) {
		return intersection.testPoint((float) (x - camX), (float) (y - camY), (float) (z - camZ));
	}

	public boolean isVisible(AABB box) {
		return intersection.testAab((float) (box.minX - camX), (float) (box.minY - camY), (float) (box.minZ - camZ),
				(float) (box.maxX - camX), (float) (box.maxY - camY), (float) (box.maxZ - camZ));
	}
}
