/*
 * Shares the "macabre:crawler" model and animation ids with CrawlerModel, so both mobs use the
 * same geometry and animations. Only the night texture path returned here is different.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CrawlerNightEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CrawlerNightModel extends GeoModel<CrawlerNightEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:crawler");
	}

	@Override
	public Identifier getAnimationResource(CrawlerNightEntity animatable) {
		return Identifier.parse("macabre:crawler");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/crawlernight.png");
	}
}
