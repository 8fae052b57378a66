/*
 * Supplies the CrawlerEntity assets to GeckoLib. The model and animation share the id
 * "macabre:crawler", and the texture is one constant PNG path regardless of render state.
 */
package com.gallatix.macabre.entity.model;

import com.gallatix.macabre.entity.CrawlerEntity;
import com.geckolib.model.GeoModel;
import com.geckolib.renderer.base.GeoRenderState;

import net.minecraft.resources.Identifier;

public class CrawlerModel extends GeoModel<CrawlerEntity> {
	@Override
	public Identifier getModelResource(GeoRenderState state) {
		return Identifier.parse("macabre:crawler");
	}

	@Override
	public Identifier getAnimationResource(CrawlerEntity animatable) {
		return Identifier.parse("macabre:crawler");
	}

	@Override
	public Identifier getTextureResource(GeoRenderState state) {
		return Identifier.parse("macabre:textures/entities/crawler.png");
	}
}
