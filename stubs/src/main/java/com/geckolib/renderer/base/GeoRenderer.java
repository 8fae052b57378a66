// Stand-in for GeckoLib's GeoRenderer: the common shape of geo renderers (model, render data, pass hooks, layers).
package com.geckolib.renderer.base;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.List;

import net.minecraft.client.renderer.SubmitNodeCollector;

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
}
