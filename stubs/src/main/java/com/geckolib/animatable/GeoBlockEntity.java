// Stand-in for GeckoLib's GeoBlockEntity: an animated block entity, clocked by its level's game time.
package com.geckolib.animatable;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface GeoBlockEntity extends GeoAnimatable {
	@Override
	default double getTick(Object blockEntity) {
		BlockEntity self = (BlockEntity) this;
		return self.getLevel() == null ? 0 : self.getLevel().getGameTime();
	}

	default void triggerAnim(String controllerName, String animName) {
		getAnimatableInstanceCache().getManagerForId(0).tryTriggerAnimation(controllerName, animName);
	}
}
