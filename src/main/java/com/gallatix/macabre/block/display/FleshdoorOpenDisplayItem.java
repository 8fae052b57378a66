/*
 * Block item that GeckoLib draws as an animated model. createGeoRenderer supplies a provider that
 * creates a FleshdoorOpenDisplayItemRenderer on its first request. registerControllers adds one
 * controller looping "idle". The animation state is held in the cache returned by
 * getAnimatableInstanceCache.
 */
package com.gallatix.macabre.block.display;

import com.gallatix.macabre.block.renderer.FleshdoorOpenDisplayItemRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class FleshdoorOpenDisplayItem extends BlockItem implements GeoItem {
	/**
	 * Created once per item instance with this item as owner. GeckoLib stores animation state
	 * here, so the getter must return this very object each time.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public FleshdoorOpenDisplayItem(Block block, Item.Properties settings) {
		super(block, settings);
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private FleshdoorOpenDisplayItemRenderer renderer;

			@Override
			public GeoItemRenderer<?> getGeoItemRenderer() {
				// Builds the renderer on the first request only and returns the stored one
				// afterwards, delaying construction until rendering needs it.
				if (this.renderer == null)
					this.renderer = new FleshdoorOpenDisplayItemRenderer();
				return this.renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// setAndContinue applies the looping idle animation and keeps the controller active.
		// "idle" must match an animation name that is loaded.
		controllers.add(new AnimationController<FleshdoorOpenDisplayItem>(state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
