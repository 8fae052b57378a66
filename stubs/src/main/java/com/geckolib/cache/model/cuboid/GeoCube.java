// Stand-in for GeckoLib's GeoCube: a baked cube (quads with vertices in blocks, pivot in pixels, rotation in radians) that can draw itself.
package com.geckolib.cache.model.cuboid;

import com.geckolib.cache.model.GeoQuad;
import com.geckolib.cache.model.GeoVertex;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public record GeoCube(GeoQuad[] quads, Vec3 pivot, Vec3 rotation, Vec3 size, double inflate) {
	/** Emits the cube's quads under the pose, turned about its pivot by its own rotation. */
	public void render(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay, int renderColor) {
		poseStack.pushPose();
		if (rotation.x != 0 || rotation.y != 0 || rotation.z != 0) {
			float px = (float) pivot.x / 16f, py = (float) pivot.y / 16f, pz = (float) pivot.z / 16f;
			poseStack.translate(px, py, pz);
			poseStack.mulPose(new Quaternionf().rotationZYX((float) rotation.z, (float) rotation.y, (float) rotation.x));
			poseStack.translate(-px, -py, -pz);
		}
		PoseStack.Pose pose = poseStack.last();
		Vector3f n = new Vector3f();
		for (GeoQuad quad : quads) {
			if (quad == null)
				continue;
			pose.transformNormal(quad.normal().x, quad.normal().y, quad.normal().z, n);
			for (GeoVertex v : quad.vertices()) {
				consumer.addVertex(pose, v.posX(), v.posY(), v.posZ()).setColor(renderColor).setUv(v.texU(), v.texV())
						.setOverlay(packedOverlay).setLight(packedLight).setNormal(n.x, n.y, n.z);
			}
		}
		poseStack.popPose();
	}
}
