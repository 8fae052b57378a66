/*
 * Supplies the GeckoLib geometry, animation and texture locations for ValamonBoneSpikeEntity.
 * Geometry and animation share one fixed identifier, while the texture varies per entity:
 * addAdditionalStateData copies the entity's texture name into the render state, and
 * getTextureResource later reads it back from that same state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.ValamonBoneSpikeEntity;
import com.geckolib.constant.dataticket.DataTicket;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class ValamonBoneSpikeModel extends GeoModel<ValamonBoneSpikeEntity> {

	private static final DataTicket<String> TEXTURE = DataTicket.create("valamonbonespikemodel_tex",String.class);

	@Override
	public void addAdditionalStateData(ValamonBoneSpikeEntity animatable, Object relatedObject,
			GeoRenderState renderState) {
		super.addAdditionalStateData(animatable, relatedObject, renderState);
		renderState.addGeckolibData(TEXTURE, animatable.getTexture());
	}


	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:valamonbonespike");
	}

	@Override
	public Identifier getAnimationResource(ValamonBoneSpikeEntity animatable) {
		return Identifier.parse("macabre:valamonbonespike");
	}

	public Identifier getTextureResource(GeoRenderState state) {
		// The stored name is wrapped into a full path, so a name of example resolves to
		// macabre:textures/entities/example.png.
		return Identifier.parse("macabre:textures/entities/" + state.getGeckolibData(TEXTURE) + ".png");
	}

}
