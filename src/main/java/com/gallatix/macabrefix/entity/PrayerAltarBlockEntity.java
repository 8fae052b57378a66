/*
 * Block entity for the prayer altar that provides a GeckoLib animation cache and one animation
 * controller. Its block entity type comes from MacabreFaith.PRAYER_BE, so that type must exist
 * before any altar is created.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreFaith;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

// Block entity for the prayer altar -- just loops its single "idle" animation.
public class PrayerAltarBlockEntity extends BlockEntity implements GeoBlockEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public PrayerAltarBlockEntity(BlockPos pos, BlockState state) {
        super(MacabreFaith.PRAYER_BE, pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The state handler sets the looping "idle" animation on every call and continues, so the
        // altar never leaves that animation.
        controllers.add(new AnimationController<>(s -> s.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
