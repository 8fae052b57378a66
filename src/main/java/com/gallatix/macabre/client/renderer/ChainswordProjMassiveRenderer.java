package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.entity.ChainswordProjMassiveEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

/**
 * The entity has no model of its own, so nothing but its render state is extracted and no shadow is drawn.
 */
public class ChainswordProjMassiveRenderer extends EntityRenderer<ChainswordProjMassiveEntity, EntityRenderState> {
	public ChainswordProjMassiveRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public EntityRenderState createRenderState() {
		return new EntityRenderState();
	}
}
