/*
 * Supplies constant GeckoLib resources for SickleBoneSpikeEntity: macabre:sicklebonespike for
 * geometry and animation, with none of the underscores in the entity id sickle_bone_spike, plus a
 * full texture path. The state and entity arguments play no part.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.SickleBoneSpikeEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class SickleBoneSpikeModel extends GeoModel<SickleBoneSpikeEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:sicklebonespike");
	}

	@Override
	public Identifier getAnimationResource(SickleBoneSpikeEntity animatable) {
		return Identifier.parse("macabre:sicklebonespike");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/sicklebonespike.png");
	}
}
