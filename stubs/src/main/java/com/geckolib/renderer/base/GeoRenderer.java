// Stand-in for GeckoLib's GeoRenderer: the common shape of geo renderers (model, render data, pass hooks, layers).
package com.geckolib.renderer.base;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.List;

import com.geckolib.animation.state.BoneSnapshot;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.cache.model.cuboid.CuboidGeoBone;
import com.geckolib.cache.model.cuboid.GeoCube;
import com.geckolib.constant.DataTickets;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

import org.joml.Quaternionf;

public interface GeoRenderer<T extends GeoAnimatable, O, R extends GeoRenderState> {
	GeoModel<T> getGeoModel();

	List<GeoRenderLayer<T, O, R>> getRenderLayers();

	void addRenderData(T animatable, O relatedObject, R renderState, float partialTick);

	/** The ARGB tint the model is drawn with. */
	default int getRenderColor(T animatable, O relatedObject, float partialTick) {
		return 0xFFFFFFFF;
	}

	void preRenderPass(RenderPassInfo<R> renderPassInfo, SubmitNodeCollector nodeCollector);

	default void scaleModelForRender(RenderPassInfo<R> renderPassInfo, float widthScale, float heightScale) {
		if (widthScale != 1.0F || heightScale != 1.0F) renderPassInfo.poseStack().scale(widthScale, heightScale, widthScale);
	}

	/** Submits the pass's posed model (its bones' cubes) with the given render type. */
	default void submitRenderTasks(RenderPassInfo<R> info, SubmitNodeCollector collector, RenderType renderType) {
		BoneSnapshots bones = info.boneSnapshots();
		int colour = info.getOrDefaultGeckolibData(DataTickets.RENDER_COLOR, info.renderColor());
		collector.submitGeometry("geo_model", info.poseStack(), renderType, info.packedLight(), info.packedOverlay(), colour,
				(pose, consumer) -> {
					PoseStack ps = new PoseStack();
					ps.last().pose().set(pose.pose());
					ps.last().normal().set(pose.normal());
					for (GeoBone bone : info.getBakedModel().topLevelBones())
						renderBone(ps, bone, bones, consumer, info.packedLight(), info.packedOverlay(), colour);
				}, info.modelResource());
	}

	/** Draws a bone and its children under their snapshot pose, leaving out hidden ones. */
	static void renderBone(PoseStack ps, GeoBone bone, BoneSnapshots bones, VertexConsumer consumer, int light, int overlay, int colour) {
		BoneSnapshot s = bones.get(bone);
		ps.pushPose();
		float px = bone.pivotX() / 16f, py = bone.pivotY() / 16f, pz = bone.pivotZ() / 16f;
		float rx = 0, ry = 0, rz = 0, sx = 1, sy = 1, sz = 1;
		if (s != null) {
			ps.translate(-s.getTranslateX() / 16f, s.getTranslateY() / 16f, s.getTranslateZ() / 16f);
			rx = s.getRotX(); ry = s.getRotY(); rz = s.getRotZ();
			sx = s.getScaleX(); sy = s.getScaleY(); sz = s.getScaleZ();
		}
		ps.translate(px, py, pz);
		ps.mulPose(new Quaternionf().rotationZYX(bone.baseRotZ() + rz, bone.baseRotY() + ry, bone.baseRotX() + rx));
		ps.scale(sx, sy, sz);
		ps.translate(-px, -py, -pz);
		if ((s == null || !s.isHidden()) && bone instanceof CuboidGeoBone cuboid)
			for (GeoCube cube : cuboid.cubes)
				cube.render(ps, consumer, light, overlay, colour);
		if (s == null || !s.skipChildrenRender())
			for (GeoBone child : bone.children())
				renderBone(ps, child, bones, consumer, light, overlay, colour);
		ps.popPose();
	}
}
