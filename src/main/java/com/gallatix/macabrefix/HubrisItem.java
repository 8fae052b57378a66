/*
 * Defines a fire-resistant epic weapon with 4000 durability whose main-hand modifiers add 63
 * attack damage and subtract 2.8 attack speed, rendered and animated through GeckoLib. Its one
 * animation controller loops an idle clip and can be triggered to play a one-shot use clip. On
 * use, the server plays that clip and calls one of two ability routines chosen by sneak state,
 * each with its own cooldown length and durability cost, while the client only applies the
 * matching cooldown. Both abilities put their cooldown on this item, so while either is cooling
 * down, every use fails.
 */
package com.gallatix.macabrefix;

import com.geckolib.animatable.GeoItem;
import com.geckolib.animatable.SingletonGeoAnimatable;
import com.geckolib.animatable.client.GeoRenderProvider;
import com.geckolib.animatable.instance.AnimatableInstanceCache;
import com.geckolib.animatable.manager.AnimatableManager;
import com.geckolib.animation.AnimationController;
import com.geckolib.animation.RawAnimation;
import com.geckolib.renderer.GeoItemRenderer;
import com.geckolib.util.GeckoLibUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Epic GeckoLib weapon: +63 attack damage and -2.8 attack speed in the main hand.
 * Right click and shift + right click trigger its two abilities on separate
 * cooldowns.
 */
public class HubrisItem extends Item implements GeoItem {

	private static final Identifier ATK_DMG = Identifier.fromNamespaceAndPath("macabre", "hubris_attack_damage");
	private static final Identifier ATK_SPD = Identifier.fromNamespaceAndPath("macabre", "hubris_attack_speed");

	public HubrisItem(Item.Properties properties) {
		super(properties.durability(4000).fireResistant().rarity(Rarity.EPIC)
				.attributes(ItemAttributeModifiers.builder()
						.add(Attributes.ATTACK_DAMAGE,
								new AttributeModifier(ATK_DMG, 63.0D, AttributeModifier.Operation.ADD_VALUE),
								EquipmentSlotGroup.MAINHAND)
						.add(Attributes.ATTACK_SPEED,
								new AttributeModifier(ATK_SPD, -2.8D, AttributeModifier.Operation.ADD_VALUE),
								EquipmentSlotGroup.MAINHAND)
						.build()));
		// Registers the item for synced animation so that the server-side triggerAnim call in use
		// can reach clients.
		SingletonGeoAnimatable.registerSyncedAnimatable(this);
	}

	/* ── GeckoLib animation: a looping idle plus a triggerable use animation. ── */

	private static final String IDLE_CONTROLLER = "idle", USE_ANIM = "use";
	/**
	 * The controller name doubles as the idle clip name, and the trigger key doubles as the use
	 * clip name.
	 */
	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop(IDLE_CONTROLLER),
			USE = RawAnimation.begin().thenPlay(USE_ANIM);

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition length of 0 switches clips without blending; the idle state keeps looping,
		// and the use clip plays whenever its trigger key is fired.
		controllers.add(new AnimationController<>(IDLE_CONTROLLER, 0,
				state -> state.setAndContinue(IDLE)).triggerableAnim(USE_ANIM, USE));
	}

	private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return geoCache;
	}

	@Override
	public void createGeoRenderer(Consumer<GeoRenderProvider> consumer) {
		consumer.accept(new GeoRenderProvider() {
			private HubrisItemRenderer renderer;

			@Override
			public GeoItemRenderer<?> getGeoItemRenderer() {
				// The renderer is built lazily on first request and then reused by this provider.
				if (this.renderer == null)
					this.renderer = new HubrisItemRenderer();
				return this.renderer;
			}
		});
	}

	@Override
	public InteractionResult use(Level world, Player player, InteractionHand hand) {
		ItemStack itemstack = player.getItemInHand(hand);
		// The cooldown is checked on a fresh stack of this item rather than on the held one, so it
		// applies to any Hubris stack.
		if (player.getCooldowns().isOnCooldown(new ItemStack(this)))
			return InteractionResult.FAIL;
		ServerLevel level;
		if (world instanceof ServerLevel sl) {
			level = sl;
			// Play the use animation on every server-side use.
			triggerAnim(player, GeoItem.getOrAssignId(itemstack, sl), IDLE_CONTROLLER, USE_ANIM);
			if (player.isShiftKeyDown()) {
				MacabreHubris.beamAbility(level, player);
				// Shift use costs 1200 ticks of cooldown and 10 durability; the plain use below
				// costs 300 ticks and 1 durability. The hand used decides which equipment slot
				// takes the damage.
				player.getCooldowns().addCooldown(new ItemStack(this), 1200);
				itemstack.hurtAndBreak(10, player,
						hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
			} else {
				MacabreHubris.executeAbility(level, player);
				player.getCooldowns().addCooldown(new ItemStack(this), 300);
				itemstack.hurtAndBreak(1, player,
						hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
			}
		} else {
			// The client runs no ability and only mirrors the cooldown, picking the same length
			// from sneak state.
			player.getCooldowns().addCooldown(new ItemStack(this), player.isShiftKeyDown() ? 1200 : 300);
		}
		return InteractionResult.SUCCESS;
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipFlag,
			Consumer<Component> list, TooltipFlag flag) {
		List<Component> tooltip = new ArrayList<>();
		// The custom lines go into a local list and reach the consumer only after the superclass
		// entries, so they appear below them.
		super.appendHoverText(itemstack, context, tooltipFlag, list, flag);
		tooltip.add(Component.literal(
				"\u00A75The root of all evil"));
		tooltip.add(Component.literal("Right click: darkness, then hunt every nearby soul"));
		tooltip.add(Component.literal("Shift + Right click: a beam of pure annihilation"));
		tooltip.forEach(list);
	}
}
