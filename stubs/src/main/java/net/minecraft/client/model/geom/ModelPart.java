// Stand-in for the game's ModelPart: a posed tree of boxes that writes its quads into a VertexConsumer.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class ModelPart {
	/** An axis-aligned box in model pixels (1/16 block). */
	public record Cube(float minX, float minY, float minZ, float maxX, float maxY, float maxZ) {
	}

	public float x;
	public float y;
	public float z;
	public float xRot;
	public float yRot;
	public float zRot;
	public float xScale = 1.0F;
	public float yScale = 1.0F;
	public float zScale = 1.0F;
	public boolean visible = true;
	private final List<Cube> cubes;
	private final Map<String, ModelPart> children;

	public ModelPart(List<Cube> cubes, Map<String, ModelPart> children) {
		this.cubes = List.copyOf(cubes);
		this.children = new LinkedHashMap<>(children);
	}

	/** A part with no boxes and no children (what a missing model bakes to). */
	public static ModelPart empty() {
		return new ModelPart(List.of(), Map.of());
	}

	public boolean hasChild(String name) {
		return children.containsKey(name);
	}

	public ModelPart getChild(String name) {
		ModelPart part = children.get(name);
		if (part == null) throw new NoSuchElementException("Can't find part " + name);
		return part;
	}

	/** The named child, or an empty part when the model has none by that name. */
	public ModelPart getChildOrEmpty(String name) {
		return children.getOrDefault(name, empty());
	}

	public Map<String, ModelPart> children() {
		return children;
	}

	public List<Cube> cubes() {
		return cubes;
	}

	private float[] initialPose = new float[] {0, 0, 0, 0, 0, 0, 1, 1, 1};

	/** Remembers the current offset/rotation/scale as the pose resetPose() returns to. */
	public void storeInitialPose() {
		initialPose = new float[] {x, y, z, xRot, yRot, zRot, xScale, yScale, zScale};
	}

	public void resetPose() {
		float[] p = initialPose;
		x = p[0]; y = p[1]; z = p[2];
		xRot = p[3]; yRot = p[4]; zRot = p[5];
		xScale = p[6]; yScale = p[7]; zScale = p[8];
		for (ModelPart child : children.values()) child.resetPose();
	}

	public void translateAndRotate(PoseStack poseStack) {
		poseStack.translate(x / 16.0F, y / 16.0F, z / 16.0F);
		if (xRot != 0.0F || yRot != 0.0F || zRot != 0.0F) {
			poseStack.mulPose(new Quaternionf().rotationZYX(zRot, yRot, xRot));
		}
		if (xScale != 1.0F || yScale != 1.0F || zScale != 1.0F) {
			poseStack.scale(xScale, yScale, zScale);
		}
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay) {
		render(poseStack, consumer, light, overlay, 0xFFFFFFFF);
	}

	public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
		if (!visible || cubes.isEmpty() && children.isEmpty()) return;
		poseStack.pushPose();
		translateAndRotate(poseStack);
		PoseStack.Pose pose = poseStack.last();
		for (Cube c : cubes) {
			float x0 = c.minX() / 16.0F, y0 = c.minY() / 16.0F, z0 = c.minZ() / 16.0F;
			float x1 = c.maxX() / 16.0F, y1 = c.maxY() / 16.0F, z1 = c.maxZ() / 16.0F;
			face(consumer, pose, color, light, overlay, 0, -1, 0, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1);
			face(consumer, pose, color, light, overlay, 0, 1, 0, x0, y1, z1, x1, y1, z1, x1, y1, z0, x0, y1, z0);
			face(consumer, pose, color, light, overlay, 0, 0, -1, x1, y0, z0, x0, y0, z0, x0, y1, z0, x1, y1, z0);
			face(consumer, pose, color, light, overlay, 0, 0, 1, x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1);
			face(consumer, pose, color, light, overlay, -1, 0, 0, x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0);
			face(consumer, pose, color, light, overlay, 1, 0, 0, x1, y0, z1, x1, y0, z0, x1, y1, z0, x1, y1, z1);
		}
		for (ModelPart child : children.values()) child.render(poseStack, consumer, light, overlay, color);
		poseStack.popPose();
	}

	private static void face(VertexConsumer vc, PoseStack.Pose pose, int color, int light, int overlay, float nx, float ny, float nz,
			float... p) {
		// Every face here spans the whole texture from 0 to 1, whereas the game's cubes map each
		// face to its own area of the model's texture.
		float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
		for (int i = 0; i < 4; i++) {
			vc.addVertex(pose, p[i * 3], p[i * 3 + 1], p[i * 3 + 2]).setColor(color).setUv(uv[i][0], uv[i][1])
					.setOverlay(overlay).setLight(light).setNormal(pose, nx, ny, nz);
		}
	}
}
