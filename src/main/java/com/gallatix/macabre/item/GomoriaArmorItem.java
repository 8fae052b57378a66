/*
 * Defines an armor piece that GeckoLib draws with an animated model. A private material fixes its
 * stats, and the constructor wraps that material in a direct holder and forces fire resistance
 * onto the properties. On the client, GeckoLib asks createGeoRenderer for a provider, which builds
 * one armor renderer and returns it for every request. Each frame the single animation controller
 * reads animationprocedure and picks between the named animation and the idle loop.
 */
package com.gallatix.macabre.item;

import com.gallatix.macabre.client.renderer.GomoriaArmorArmorRenderer;
import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.renderer.GeoArmorRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;

public class GomoriaArmorItem extends ArmorItem implements GeoItem {
	/**
	 * The arguments follow the record order. They are a durability multiplier of 120, armor points
	 * per type (a chestplate gives 9, boots 4), enchantability 40, the generic equip sound,
	 * toughness 3.0, knockback resistance 0.1, the repair item tag, and the equipment asset id
	 * that selects the worn textures.
	 */
	private static final ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(
			120,
			Map.of(ArmorType.BOOTS, 4, ArmorType.LEGGINGS, 7, ArmorType.CHESTPLATE, 9, ArmorType.HELMET, 4, ArmorType.BODY, 9),
			40,
			Holder.direct(SoundEvent.createVariableRangeEvent(Identifier.withDefaultNamespace("item.armor.equip_generic"))),
			3.0F,
			0.1F,
			TagKey.create(Registries.ITEM, Identifier.parse("macabre:gomoria_armor_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("macabre:gomoria_armor"))
	);
	/**
	 * GeckoLib keeps this item's animation state in this cache, and getAnimatableInstanceCache
	 * hands back this same object every time.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
	// Set on the client by ArmorAnimationFactory; shared by every stack of this piece.
	public String animationprocedure = "empty";

	public GomoriaArmorItem(ArmorItem.Type type, Item.Properties properties) {
		super(Holder.direct(ARMOR_MATERIAL), type, properties.fireResistant());
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private GeoArmorRenderer<?, ?> renderer;

			@Override
			public GeoArmorRenderer<?, ?> getGeoArmorRenderer(ItemStack itemStack, EquipmentSlot equipmentSlot) {
				// The renderer is built on the first request and then reused, so every stack and
				// slot shares one renderer; the stack and slot arguments are not read.
				if (this.renderer == null)
					this.renderer = new GomoriaArmorArmorRenderer();
				return this.renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// "empty" means no requested animation: the idle loop plays.
		controllers.add(new AnimationController<GomoriaArmorItem>("procedureController", 0, state -> {
			// A non-empty name is played once with thenPlay, and the transition length of 0
			// switches animations with no blending.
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
