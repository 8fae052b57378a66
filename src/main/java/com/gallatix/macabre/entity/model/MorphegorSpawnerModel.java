/*
 * Points GeckoLib at the assets for MorphegorSpawnerEntity. Geometry and animation share the id
 * macabre:morphegorspawner, which lacks the underscore of the entity id morphegor_spawner, and the
 * texture is a full PNG path; the arguments go unread.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.MorphegorSpawnerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class MorphegorSpawnerModel extends GeoModel<MorphegorSpawnerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:morphegorspawner");
	}

	@Override
	public Identifier getAnimationResource(MorphegorSpawnerEntity animatable) {
		return Identifier.parse("macabre:morphegorspawner");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/morphegorspawner.png");
	}
}
