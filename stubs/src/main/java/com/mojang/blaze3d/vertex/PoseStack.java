// Stand-in for the game's PoseStack: a stack of JOML pose/normal matrices.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionfc;
import org.joml.Vector3f;

public class PoseStack {
	private final Deque<Pose> stack = new ArrayDeque<>();

	public PoseStack() {
		stack.addLast(new Pose(new Matrix4f(), new Matrix3f()));
	}

	public void translate(double x, double y, double z) {
		translate((float) x, (float) y, (float) z);
	}

	public void translate(float x, float y, float z) {
		stack.getLast().pose.translate(x, y, z);
	}

	public void scale(float x, float y, float z) {
		Pose p = stack.getLast();
		p.pose.scale(x, y, z);
		// Only exactly equal factors take the sign-only path here, so (-2, 2, 2) goes to the
		// cube-root branch and scales normals by (1, -1, -1), whereas the game compares absolute
		// values and applies (-1, 1, 1).
		if (x == y && y == z) {
			if (x < 0.0F) p.normal.scale(-1.0F);
			return;
		}
		float ix = 1.0F / x, iy = 1.0F / y, iz = 1.0F / z;
		float invCbrt = (float) (1.0 / Math.cbrt(ix * iy * iz));
		p.normal.scale(invCbrt * ix, invCbrt * iy, invCbrt * iz);
	}

	public void mulPose(Quaternionfc q) {
		Pose p = stack.getLast();
		p.pose.rotate(q);
		p.normal.rotate(q);
	}

	public void rotate(Quaternionfc q) {
		mulPose(q);
	}

	public void rotateAround(Quaternionfc q, float x, float y, float z) {
		Pose p = stack.getLast();
		p.pose.rotateAround(q, x, y, z);
		p.normal.rotate(q);
	}

	public void mulPose(Matrix4fc m) {
		Pose p = stack.getLast();
		p.pose.mul(m);
		p.normal.mul(new Matrix3f(m).invert().transpose());
	}

	public void pushPose() {
		stack.addLast(stack.getLast().copy());
	}

	public void popPose() {
		if (stack.size() <= 1) throw new IllegalStateException("PoseStack underflow");
		stack.removeLast();
	}

	public Pose last() {
		return stack.getLast();
	}

	public boolean isEmpty() {
		return stack.size() == 1;
	}

	public int depth() {
		return stack.size();
	}

	public void setIdentity() {
		Pose p = stack.getLast();
		p.pose.identity();
		p.normal.identity();
	}

	public static final class Pose {
		private final Matrix4f pose;
		private final Matrix3f normal;

		Pose(Matrix4f pose, Matrix3f normal) {
			this.pose = pose;
			this.normal = normal;
		}

		public Matrix4f pose() {
			return pose;
		}

		public Matrix3f normal() {
			return normal;
		}

		public Vector3f transformNormal(float x, float y, float z, Vector3f out) {
			return normal.transform(x, y, z, out).normalize();
		}

		public Pose copy() {
			return new Pose(new Matrix4f(pose), new Matrix3f(normal));
		}
	}
}
