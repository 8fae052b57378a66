// Stand-in for GeckoLib's GeoItem: an animated item, with one animation manager per stack id.
package com.geckolib.animatable;

import com.geckolib.animatable.client.GeoRenderProvider;
import com.mojang.serialization.Codec;

import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;

import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;

public interface GeoItem extends GeoAnimatable {
	/** The stack component holding a stack's animatable id. */
	DataComponentType<Long> STACK_ANIMATABLE_ID = Ids.TYPE;

	/** Hands the item's render provider to GeckoLib (client side). */
	default void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
	}

	/** Triggers an animation on the stack instance with this id (the in-process client shares the manager). */
	default void triggerAnim(net.minecraft.world.entity.Entity relatedEntity, long instanceId, String controllerName, String animName) {
		getAnimatableInstanceCache().getManagerForId(instanceId).tryTriggerAnimation(controllerName, animName);
	}

	/** The stack's animatable id, assigning the next free one when it has none yet (server side). */
	static long getOrAssignId(ItemStack stack, ServerLevel level) {
		Long id = stack.get(STACK_ANIMATABLE_ID);
		if (id == null) {
			id = Ids.NEXT.incrementAndGet();
			stack.set(STACK_ANIMATABLE_ID, id);
		}
		return id;
	}

	final class Ids {
		private static final AtomicLong NEXT = new AtomicLong();
		private static final DataComponentType<Long> TYPE = Registry.register(BuiltInRegistries.DATA_COMPONENT_TYPE,
				Identifier.fromNamespaceAndPath("geckolib", "stack_animatable_id"),
				DataComponentType.<Long>builder().persistent(Codec.LONG).build());

		private Ids() {
		}
	}
}
