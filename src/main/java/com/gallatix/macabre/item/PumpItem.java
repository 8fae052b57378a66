/*
 * Defines a single-stack item that GeckoLib draws with PumpItemModel and that starts a spray on
 * right-click. use hands the player to MacabreGorepumpSpray and always reports success. The render
 * provider builds one renderer lazily. The controller plays either the animation named in
 * animationprocedure or the idle loop.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.item.model.PumpItemModel;
import com.gallatix.macabrefix.MacabreGorepumpSpray;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

public class PumpItem extends Item implements GeoItem {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * The controller reads this every frame. It lives on the shared Item instance, so one value
	 * covers all stacks; this class never assigns it.
	 */
	public String animationprocedure = "empty";

	public PumpItem(Item.Properties properties) {
		super(properties.stacksTo(1));
	}

	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		// super.use is not called here, so default item behaviour is skipped. The spray starts on
		// every side that calls use, since there is no side check.
		MacabreGorepumpSpray.start(entity);
		// The result is SUCCESS every time, whatever start did.
		return InteractionResult.SUCCESS;
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GeoItemRenderer<PumpItem> renderer;

			@Override
			public GeoItemRenderer<?> getGeoItemRenderer() {
				// The renderer is built on the first request and reused for all later ones.
				if (this.renderer == null)
					this.renderer = new GeoItemRenderer<>(new PumpItemModel());
				return this.renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// "empty" means no requested animation: the idle loop plays.
		controllers.add(new AnimationController<PumpItem>("procedureController", 0, state -> {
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
