/*
 * Draws the Gomoria block mob with a MobRenderer. The constructor bakes the model from its layer,
 * each frame uses a plain LivingEntityRenderState filled by the base extraction, and one fixed
 * texture id is returned.
 */
package com.gallatix.macabre.client.renderer;

import com.gallatix.macabre.client.model.Modelgomoriablock;
import com.gallatix.macabre.entity.GomoriaBlockEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.resources.Identifier;

public class GomoriaBlockRenderer extends MobRenderer<GomoriaBlockEntity, LivingEntityRenderState, Modelgomoriablock> {
	private final Identifier entityTexture = Identifier.parse("macabre:textures/entities/gomoriablock.png");

	public GomoriaBlockRenderer(EntityRendererProvider.Context context) {
		// The final 0f is the shadow radius, so no shadow is drawn under the mob.
		super(context, new Modelgomoriablock(context.bakeLayer(Modelgomoriablock.LAYER_LOCATION)), 0f);
	}

	@Override
	public LivingEntityRenderState createRenderState() {
		return new LivingEntityRenderState();
	}

	@Override
	public void extractRenderState(GomoriaBlockEntity entity, LivingEntityRenderState state, float tickDelta) {
		// Only the base extraction runs, so no Gomoria-specific data reaches the state.
		super.extractRenderState(entity, state, tickDelta);
	}

	public Identifier getTextureLocation(LivingEntityRenderState state) {
		return this.entityTexture;
	}
}
