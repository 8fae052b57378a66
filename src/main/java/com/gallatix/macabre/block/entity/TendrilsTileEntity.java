/*
 * Gives the tendrils block a block entity that GeckoLib animates. Apart from the animation cache
 * it holds no state, and it loops only "idle".
 */
package com.gallatix.macabre.block.entity;

import com.gallatix.macabre.init.MacabreModBlockEntities;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TendrilsTileEntity extends BlockEntity implements GeoBlockEntity {
	/**
	 * GeckoLib's animation data for this one instance, returned unchanged by
	 * getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public TendrilsTileEntity(BlockPos pos, BlockState state) {
		super(MacabreModBlockEntities.TENDRILS.get(), pos, state);
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// Polled by GeckoLib, this handler always answers with the looping "idle" animation and
		// continues, so nothing switches it to another one.
		controllers.add(new AnimationController<TendrilsTileEntity>(state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return this.cache;
	}
}
