// Stand-in for GeckoLib's CompileEntityRenderStateEvent: posted while a geo entity's render state is filled.
package com.geckolib.event.entity;

import com.geckolib.animatable.GeoAnimatable;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.renderer.GeoEntityRenderer;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;

public class CompileEntityRenderStateEvent<T extends Entity & GeoAnimatable, R extends EntityRenderState> extends Event {
	private final GeoEntityRenderer<T, R> renderer;
	private final T animatable;
	private final R renderState;

	public CompileEntityRenderStateEvent(GeoEntityRenderer<T, R> renderer, T animatable, R renderState) {
		this.renderer = renderer;
		this.animatable = animatable;
		this.renderState = renderState;
	}

	public GeoEntityRenderer<T, R> getRenderer() {
		return renderer;
	}

	public T getAnimatable() {
		return animatable;
	}

	public R getRenderState() {
		return renderState;
	}

	public <D> void addData(DataTicket<D> ticket, D data) {
		renderState.addGeckolibData(ticket, data);
	}
}
