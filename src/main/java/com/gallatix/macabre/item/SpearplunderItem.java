/*
 * Sword item drawn with a GeckoLib-animated model. Stats come from a private tool material.
 * Rendering goes through a provider that builds one GeoItemRenderer around SpearplunderItemModel
 * on first request, and a single controller reads the public animationprocedure string to choose
 * what plays. The field lives on the item object rather than on a stack, so setting it affects
 * every stack of this item at once.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.item.model.SpearplunderItemModel;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class SpearplunderItem extends Item implements GeoItem {
	/**
	 * 4682 durability, mining speed 32, no damage bonus, enchantability 80. Blocks in the
	 * iron-tool incorrect tag drop nothing, and repair uses the spearplunder tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(
			BlockTags.INCORRECT_FOR_IRON_TOOL,
			4682,
			32.0F,
			0.0F,
			80,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:spearplunder_repair_items"))
	);
	/**
	 * GeckoLib animation state for this item, built once with this item as the animatable and
	 * handed back by getAnimatableInstanceCache.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	/**
	 * Either an animation name to play once or "empty"; the controller calls equals on it, so it
	 * must not be null.
	 */
	public String animationprocedure = "empty";

	public SpearplunderItem(Item.Properties properties) {
		// 13.0F damage modifier with no material bonus; -2.8F speed leaves 1.2 attacks per second.
		super(properties.sword(TOOL_MATERIAL, 13.0F, -2.8F));
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GeoItemRenderer<SpearplunderItem> renderer;

			@Override
			public GeoItemRenderer<?> getGeoItemRenderer() {
				// The renderer and its model are built on the first call and reused on every later
				// call to this provider.
				if (this.renderer == null)
					this.renderer = new GeoItemRenderer<>(new SpearplunderItemModel());
				return this.renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// "empty" means no requested animation: the idle loop plays.
		controllers.add(new AnimationController<SpearplunderItem>("procedureController", 0, state -> {
			// Any value other than "empty" is passed straight through as an animation name and
			// played once. The controller's transition length of 0 makes the switch to or from
			// idle immediate.
			if (!this.animationprocedure.equals("empty"))
				return state.setAndContinue(RawAnimation.begin().thenPlay(this.animationprocedure));
			return state.setAndContinue(RawAnimation.begin().thenLoop("idle"));
		}));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		// Same instance on every call, so GeckoLib keeps the same animation state across frames.
		return this.cache;
	}
}
