/*
 * Single-stack item drawn with a GeckoLib-animated model and no combat stats. A provider lazily
 * builds one renderer around TumorCrownItemModel. One controller plays the public
 * animationprocedure name once, or loops idle when it holds "empty". Because the field belongs to
 * the item object, a change reaches every stack.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.item.model.TumorCrownItemModel;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.minecraft.world.item.Item;

public class TumorCrownItem extends Item implements GeoItem {
	/**
	 * Per-item GeckoLib animation state, returned by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Animation name or "empty"; it must stay non-null because the controller calls equals on it.
	 */
	public String animationprocedure = "empty";

	public TumorCrownItem(Item.Properties properties) {
		// stacksTo(1) limits each slot to one crown.
		super(properties.stacksTo(1));
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GeoItemRenderer<TumorCrownItem> renderer;

			@Override
			public GeoItemRenderer<?> getGeoItemRenderer() {
				// Built on first request, then reused for every later render.
				if (this.renderer == null)
					this.renderer = new GeoItemRenderer<>(new TumorCrownItemModel());
				return this.renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// "empty" means no requested animation: the idle loop plays.
		controllers.add(new AnimationController<TumorCrownItem>("procedureController", 0, state -> {
			// Other values are treated as animation names and played once; transition 0 means no
			// blending.
			if (!this.animationprocedure.equals("empty"))
				return state.setAndContinue(RawAnimation.begin().thenPlay(this.animationprocedure));
			return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
