// Stand-in for GeckoLib's RenderUtil: helpers for geo renderers.
package com.geckolib.util;

import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public final class RenderUtil {
	private RenderUtil() {
	}

	/** A fresh item render state for a stack held by an entity. */
	public static ItemStackRenderState createRenderStateForItem(ItemStack stack, ItemModelResolver resolver, ItemDisplayContext context,
			LivingEntity entity) {
		ItemStackRenderState state = new ItemStackRenderState();
		resolver.updateForLiving(state, stack, context, entity);
		return state;
	}
}
