// Stand-in for GeckoLib's TextureLayerGeoLayer: the same (blank when missing) geo model again with another texture.
package com.geckolib.renderer.layer.builtin;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.renderer.base.GeoRenderState;
import com.geckolib.renderer.base.GeoRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.geckolib.renderer.layer.GeoRenderLayer;

import java.util.function.Function;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.resources.Identifier;

public class TextureLayerGeoLayer<T extends GeoAnimatable, O, R extends GeoRenderState> extends GeoRenderLayer<T, O, R> {
	private final Identifier texture;
	private final Function<Identifier, RenderType> renderType;

	public TextureLayerGeoLayer(GeoRenderer<T, O, R> renderer, Identifier texture, Function<Identifier, RenderType> renderType) {
		super(renderer);
		this.texture = texture;
		this.renderType = renderType;
	}

	public Identifier texture() {
		return texture;
	}

	@Override
	public void submitRenderTask(RenderPassInfo<R> info, SubmitNodeCollector collector) {
		if (!info.willRender()) return;
		// Only the model id is submitted as a record, whereas GeckoLib redraws the model's
		// geometry with the layer texture.
		collector.submitRecord("geo_layer", renderType.apply(texture), info.poseStack(), info.packedLight(), info.modelResource());
	}
}
