/*
 * Registers a block entity type for the macabre:diagnosis_plaque block and defines the block
 * entity that GeckoLib animates for it. When the block-entity registry fires, onRegister looks up
 * the block, builds the type from the PlaqueBlockEntity constructor and stores it in TYPE. Each
 * new PlaqueBlockEntity then passes TYPE to its superclass.
 */
package com.gallatix.macabrefix;

import com.geckolib.animatable.GeoBlockEntity;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.util.GeckoLibUtil;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Registers the animated block entity for the macabre:diagnosis_plaque block. */
@EventBusSubscriber(modid = "macabre")
public final class MacabrePlaque {

    private MacabrePlaque() {}

    private static Identifier id(String path) { return Identifier.fromNamespaceAndPath("macabre", path); }

    public static BlockEntityType<PlaqueBlockEntity> TYPE;

    @SubscribeEvent
    public static void onRegister(RegisterEvent event) {
        event.register(Registries.BLOCK_ENTITY_TYPE, helper -> {
            // The block is read from the registry by id, so it must already be registered under
            // this id when block entity types register.
            Block block = BuiltInRegistries.BLOCK.getValue(id("diagnosis_plaque"));
            // Only this one block may host the type, and the constructor reference is what creates
            // an entity for a placed block.
            TYPE = new BlockEntityType<>(PlaqueBlockEntity::new, Set.of(block));
            helper.register(id("diagnosis_plaque"), TYPE);
        });
    }

    /** Loops the "idle" clip forever. That's it. One prop, one loop. */
    public static class PlaqueBlockEntity extends BlockEntity implements GeoBlockEntity {
        private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

        public PlaqueBlockEntity(BlockPos pos, BlockState state) {
            // TYPE stays null until onRegister runs, so no plaque may be constructed before
            // registration.
            super(TYPE, pos, state);
        }

        @Override
        public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
            // This single controller's handler keeps the looping idle clip playing on every
            // evaluation.
            controllers.add(new AnimationController<>(
                    animState -> animState.setAndContinue(RawAnimation.begin().thenLoop("idle"))));
        }

        @Override
        public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }
    }
}
