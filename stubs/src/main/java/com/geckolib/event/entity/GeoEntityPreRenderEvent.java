// Stand-in for GeckoLib's GeoEntityPreRenderEvent: posted before a geo entity's pass is submitted; cancelling skips it.
package com.geckolib.event.entity;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.cache.model.BakedGeoModel;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoEntityRenderer;
import com.geckolib.renderer.base.RenderPassInfo;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class GeoEntityPreRenderEvent<T extends Entity & GeoAnimatable, R extends EntityRenderState> extends Event
		implements ICancellableEvent {
	private final GeoEntityRenderer<T, R> renderer;
	private final RenderPassInfo<R> renderPassInfo;
	private final SubmitNodeCollector collector;

	public GeoEntityPreRenderEvent(GeoEntityRenderer<T, R> renderer, RenderPassInfo<R> renderPassInfo, SubmitNodeCollector collector) {
		this.renderer = renderer;
		this.renderPassInfo = renderPassInfo;
		this.collector = collector;
	}

	public GeoEntityRenderer<T, R> getRenderer() {
		return renderer;
	}

	public RenderPassInfo<R> getRenderPassInfo() {
		return renderPassInfo;
	}

	public R getRenderState() {
		return renderPassInfo.renderState();
	}

	public PoseStack getPoseStack() {
		return renderPassInfo.poseStack();
	}

	public SubmitNodeCollector getSubmitNodeCollector() {
		return collector;
	}

	public BakedGeoModel getModel() {
		return renderPassInfo.getBakedModel();
	}

	public boolean hasData(DataTicket<?> ticket) {
		return renderPassInfo.hasGeckolibData(ticket);
	}

	public <D> D getRenderData(DataTicket<D> ticket) {
		return renderPassInfo.getGeckolibData(ticket);
	}
}
