package com.gallatix.macabre.item;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.world.item.Item;

public class TumorCrownItem extends Item implements GeoItem {
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	public String animationprocedure = "empty";

	public TumorCrownItem(Item.Properties properties) {
		super(properties.stacksTo(1));
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// "empty" means no requested animation: the idle loop plays.
		controllers.add(new AnimationController<TumorCrownItem>("procedureController", 0, state -> {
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
