/*
 * Gives the Catalyst block GeckoLib animation state: one controller loops the "idle" clip forever,
 * and the cache holds the per-block animation data GeckoLib reads through
 * getAnimatableInstanceCache.
 */
package com.gallatix.macabrefix.entity;

import com.gallatix.macabrefix.MacabreCatalyst;
import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Block entity for the animated Catalyst — exists only to drive its GeckoLib idle. */
public class CatalystBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * Created once per block entity and handed back unchanged by the getter.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CatalystBlockEntity(BlockPos pos, BlockState state) {
        // The block entity type comes from MacabreCatalyst.BE.
        super(MacabreCatalyst.BE, pos, state);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // setAndContinue keeps the idle loop running on every animation poll.
        controllers.add(new AnimationController<CatalystBlockEntity>(
                state -> state.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
