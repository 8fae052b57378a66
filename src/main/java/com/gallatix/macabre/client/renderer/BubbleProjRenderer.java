package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.BubbleProjEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * The entity has no model of its own, so nothing but its render state is extracted and no shadow is drawn.
 */
public class BubbleProjRenderer extends EntityRenderer<BubbleProjEntity, EntityRenderState> {
	public BubbleProjRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public EntityRenderState createRenderState() {
		return new EntityRenderState();
	}
}
