// Stand-in for GeckoLib's RenderPassInfo: one render pass of a geo renderer (state, pose stack, resources, light).
package com.geckolib.renderer.base;

import com.geckolib.cache.GeckoLibCache;
import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.constant.dataticket.DataTicket;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.joml.Matrix4f;

public class RenderPassInfo<R extends GeoRenderState> {
	private final GeoRenderer<?, ?, R> renderer;
	private final R renderState;
	private final PoseStack poseStack;
	private final CameraRenderState cameraState;
	private final Identifier modelResource;
	private final Identifier textureResource;
	private final RenderType renderType;
	private final int packedLight;
	private final int packedOverlay;
	private final int renderColor;
	private boolean willRender = true;
	private final List<BiConsumer<RenderPassInfo<R>, BoneSnapshots>> boneUpdaters = new ArrayList<>();
	private BakedGeoModel bakedModel;
	private BoneSnapshots boneSnapshots;
	private Matrix4f modelRenderMatrix;

	public RenderPassInfo(GeoRenderer<?, ?, R> renderer, R renderState, PoseStack poseStack, CameraRenderState cameraState,
			Identifier modelResource, Identifier textureResource, RenderType renderType, int packedLight, int packedOverlay,
			int renderColor) {
		this.renderer = renderer;
		this.renderState = renderState;
		this.poseStack = poseStack;
		this.cameraState = cameraState;
		this.modelResource = modelResource;
		this.textureResource = textureResource;
		this.renderType = renderType;
		this.packedLight = packedLight;
		this.packedOverlay = packedOverlay;
		this.renderColor = renderColor;
	}

	public GeoRenderer<?, ?, R> renderer() {
		return renderer;
	}

	public R renderState() {
		return renderState;
	}

	public PoseStack poseStack() {
		return poseStack;
	}

	public CameraRenderState cameraState() {
		return cameraState;
	}

	public Identifier modelResource() {
		return modelResource;
	}

	public Identifier textureResource() {
		return textureResource;
	}

	public RenderType renderType() {
		return renderType;
	}

	public int packedLight() {
		return packedLight;
	}

	public int packedOverlay() {
		return packedOverlay;
	}

	public int renderColor() {
		return renderColor;
	}

	public boolean willRender() {
		return willRender;
	}

	public void setWillRender(boolean willRender) {
		this.willRender = willRender;
	}

	public <D> D getGeckolibData(DataTicket<D> ticket) {
		return renderState.getGeckolibData(ticket);
	}

	public <D> D getOrDefaultGeckolibData(DataTicket<D> ticket, D defaultValue) {
		return renderState.getOrDefaultGeckolibData(ticket, defaultValue);
	}

	public boolean hasGeckolibData(DataTicket<?> ticket) {
		return renderState.hasGeckolibData(ticket);
	}

	/** The baked model named by the pass's model resource (empty when its file is missing). */
	public BakedGeoModel getBakedModel() {
		if (bakedModel == null) bakedModel = GeckoLibCache.getBakedModel(modelResource);
		return bakedModel;
	}

	/** Adds a task run once the bones are posed for this pass, before the model is drawn. */
	public void addBoneUpdater(BiConsumer<RenderPassInfo<R>, BoneSnapshots> updater) {
		boneUpdaters.add(updater);
	}

	/** The pose of each bone for this pass (rest pose until an updater changes it). */
	public BoneSnapshots boneSnapshots() {
		if (boneSnapshots == null) boneSnapshots = new BoneSnapshots(getBakedModel());
		return boneSnapshots;
	}

	/** Captures the model matrix and runs the bone updaters; the renderer calls it just before drawing. */
	public void runBoneUpdaters() {
		modelRenderMatrix = new Matrix4f(poseStack.last().pose());
		BoneSnapshots bones = boneSnapshots();
		for (BiConsumer<RenderPassInfo<R>, BoneSnapshots> updater : List.copyOf(boneUpdaters))
			updater.accept(this, bones);
	}

	/** The model-space to camera-relative matrix the model is drawn with. */
	public Matrix4f getModelRenderMatrixState() {
		return modelRenderMatrix != null ? modelRenderMatrix : new Matrix4f(poseStack.last().pose());
	}
}
