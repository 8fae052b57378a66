/*
 * Handles four events: right-clicking an item, to block paired metal daggers; incoming damage, to
 * apply and use up effects; entity ticks, to turn HEAVY into a movement-speed modifier; and item
 * attribute building, to add spear reach. The weapon type comes from the path suffix of the
 * main-hand item's id in the macabre namespace, so any such item ending in spear, mace or dagger
 * counts. HEAVY itself only marks the victim; the tick handler does the slowing and drops its
 * modifier once the effect is gone.
 */
package com.gallatix.macabrefix;

import java.util.Set;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.ItemAttributeModifierEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

/**
 * Per-weapon-class signature effects. Each effect is tied to swinging the
 * matching weapon (read off the attacker's main hand by item path):
 *   Spear  → CARVED  (stacks up to amplifier 3) + +3 entity reach in the main hand
 *   Mace   → HEAVY   (slowness that grows with the victim's armor, capped at 60%)
 *   Dagger → SLASHED (next hit on that enemy deals double, then consumed)
 *                     Right-clicking with the same metal dagger in both hands is blocked.
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreWeaponEffects {
    private MacabreWeaponEffects() {}

    /**
     * Fixed ids let each tick find, replace and remove the same HEAVY modifier, and keep the spear
     * reach modifier distinct.
     */
    private static final Identifier HEAVY_ID = Identifier.fromNamespaceAndPath("macabre", "5b3e1a9000004a008a000000000000c2");
    private static final Identifier SPEAR_REACH_ID = Identifier.fromNamespaceAndPath("macabre", "5b3e1a9000004a008a000000000000c3");

    // Daggers that can't be used as a pair.
    private static final Set<String> METAL_DAGGERS = Set.of(
            "ferrum_dagger", "plasma_dagger", "blood_cloth_dagger", "abhorrent_dagger");

    @SubscribeEvent
    public static void onDualDagger(PlayerInteractEvent.RightClickItem event) {
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Player player = event.getEntity();
        Item main = player.getMainHandItem().getItem();
        Identifier id = BuiltInRegistries.ITEM.getKey(main);
        // Compares Item instances, so both hands must hold the same dagger type; differing
        // daggers, or one dagger in one hand only, are allowed.
        if (main == player.getOffhandItem().getItem() && id.getNamespace().equals("macabre") && METAL_DAGGERS.contains(id.getPath())) {
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.PASS);
        }
    }

    // HIGH priority so the SLASHED doubling is applied before normal-priority handlers.
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onHurt(LivingIncomingDamageEvent event) {
        LivingEntity victim = event.getEntity();
        // This runs for damage from any source, before the attacker checks. A dagger hit on an
        // already SLASHED victim doubles, removes the effect and then reapplies it below, so
        // consecutive dagger hits each deal double.
        if (victim.hasEffect(MacabreEffects.SLASHED)) {
            event.setAmount(event.getAmount() * 2f);
            victim.removeEffect(MacabreEffects.SLASHED);
        }
        if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) return;
        Identifier id = BuiltInRegistries.ITEM.getKey(attacker.getMainHandItem().getItem());
        if (id == null || !id.getNamespace().equals("macabre")) return;
        String p = id.getPath();
        if (p.endsWith("spear")) {
            // The first hit gives amplifier 0, and later hits within the 200 ticks raise it by
            // one. The fourth hit reaches 3, and further hits keep it at 3 while refreshing the
            // duration.
            int amp = victim.hasEffect(MacabreEffects.CARVED)
                    ? Math.min(3, victim.getEffect(MacabreEffects.CARVED).getAmplifier() + 1) : 0;
            victim.addEffect(new MobEffectInstance(MacabreEffects.CARVED, 200, amp));
        } else if (p.endsWith("mace")) {
            victim.addEffect(new MobEffectInstance(MacabreEffects.HEAVY, 200, 0));
        } else if (p.endsWith("dagger")) {
            victim.addEffect(new MobEffectInstance(MacabreEffects.SLASHED, 200, 0));
        }
    }

    @SubscribeEvent
    public static void onTick(EntityTickEvent.Post event) {
        if (!(event.getEntity() instanceof LivingEntity le) || le.level().isClientSide()) return;
        AttributeInstance spd = le.getAttribute(Attributes.MOVEMENT_SPEED);
        if (spd == null) return;
        boolean has = spd.getModifier(HEAVY_ID) != null;
        if (le.hasEffect(MacabreEffects.HEAVY)) {
            // Each armor point adds 3% slowness. For example, 10 armor gives 0.3, so speed is
            // multiplied by 0.7, and 20 or more armor hits the 0.6 cap. Recomputing every tick
            // tracks armor changes while the effect lasts.
            double slow = Math.min(0.6, le.getAttributeValue(Attributes.ARMOR) * 0.03);
            // The old modifier is removed first because a transient modifier can't be added under
            // an id that is already present.
            spd.removeModifier(HEAVY_ID);
            spd.addTransientModifier(new AttributeModifier(HEAVY_ID, -slow, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
        } else if (has) {
            // This clears the modifier on the first tick after HEAVY ends; entities that never had
            // it skip the removal.
            spd.removeModifier(HEAVY_ID);
        }
    }

    @SubscribeEvent
    public static void onReach(ItemAttributeModifierEvent event) {
        Identifier id = BuiltInRegistries.ITEM.getKey(event.getItemStack().getItem());
        if (id != null && id.getNamespace().equals("macabre") && id.getPath().endsWith("spear")) {
            // ADD_VALUE adds a flat 3 blocks to entity interaction range, applied only while the
            // spear is in the main hand.
            event.addModifier(Attributes.ENTITY_INTERACTION_RANGE, new AttributeModifier(SPEAR_REACH_ID, 3.0, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND);
        }
    }
}
