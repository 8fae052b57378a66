// Stand-in for the game's CameraRenderState: where the camera was and how it faced for one frame.
package net.minecraft.client.renderer.state.level;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class CameraRenderState {
	public Vec3 pos = Vec3.ZERO;
	public Quaternionf orientation = new Quaternionf();
	public Matrix4f viewRotationMatrix = new Matrix4f();
	public Matrix4f projectionMatrix = new Matrix4f();
	public boolean initialized;
}
