// Stand-in for GeckoLib's BlockAndItemGeoLayer: draws items (or blocks) at named bones of a geo model.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.cache.model.GeoBone;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.item.ItemDisplayContext;

public class BlockAndItemGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {
	/** The items to draw this pass, with the bone each one sits at. */
	public static final DataTicket<List<RenderData>> CONTENTS = DataTicket.create("geckolib_block_and_item_contents", List.class, true);

	/** One item at one bone. */
	public record RenderData(String boneName, ItemDisplayContext displayContext, ItemStackRenderState itemState) {
		public static RenderData item(String boneName, ItemDisplayContext displayContext, ItemStackRenderState itemState) {
			return new RenderData(boneName, displayContext, itemState);
		}
	}

	protected final ItemModelResolver itemModelResolver;

	public BlockAndItemGeoLayer(EntityRendererProvider.Context context, GeoRenderer<T, O, R> renderer) {
		super(renderer);
		this.itemModelResolver = context.getItemModelResolver();
	}

	/** The bones that get an item this pass; none by default. */
	protected List<RenderData> getRelevantBones(T animatable, O relatedObject, R renderState, float partialTick) {
		return List.of();
	}

	@Override
	public void addRenderData(T animatable, O relatedObject, R renderState, float partialTick) {
		List<RenderData> bones = getRelevantBones(animatable, relatedObject, renderState, partialTick);
		if (!bones.isEmpty()) renderState.addGeckolibData(CONTENTS, bones);
	}

	/** Submits each item at its bone's pivot (the model origin when the bone is absent). */
	@Override
	public void submitRenderTask(RenderPassInfo<R> info, SubmitNodeCollector collector) {
		List<RenderData> contents = info.getGeckolibData(CONTENTS);
		if (contents == null) return;
		PoseStack pose = info.poseStack();
		for (RenderData data : contents) {
			pose.pushPose();
			GeoBone bone = info.getBakedModel().getBone(data.boneName()).orElse(null);
			if (bone != null) pose.translate(bone.pivotX() / 16f, bone.pivotY() / 16f, bone.pivotZ() / 16f);
			data.itemState().submit(pose, collector, info.packedLight(), info.packedOverlay(), 0);
			pose.popPose();
		}
	}
}
