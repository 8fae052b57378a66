/*
 * Draws the second boss spawner with the lich model and animation, the same ids BossSpawnerModel
 * uses, but takes its texture from the entity instead of a fixed file. The name passes from the
 * entity into the render state and back out when the texture path is built.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.BossSpawner2Entity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class BossSpawner2Model extends GeoModel<BossSpawner2Entity> {
	private static final DataTicket<String> TEXTURE = DataTicket.create("bossspawner2model_tex", String.class);

		@Override
		public void addAdditionalStateData(BossSpawner2Entity animatable, Object relatedObject, GeoRenderState state) {
			super.addAdditionalStateData(animatable, relatedObject, state);
			// getTextureResource below reads this value back through the same TEXTURE ticket.
			state.addGeckolibData(TEXTURE, animatable.getTexture());
		}

	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:lich");
	}

	@Override
	public Identifier getAnimationResource(BossSpawner2Entity animatable) {
		return Identifier.parse("macabre:lich");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}
}
