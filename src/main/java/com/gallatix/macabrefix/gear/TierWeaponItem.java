/*
 * A melee item built from the properties MacabreCompat gives for its path, set up as a sword of
 * the given material. After each hit it sends the victim to one TierWeapons effect chosen by its
 * kind, and its grade picks the stronger settings. An off-hand dagger is thrown on use, and the
 * tooltip adds lines that match the kind.
 */
package com.gallatix.macabrefix.gear;

import com.gallatix.macabrefix.MacabreCompat;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * Base for every tier weapon: plain melee stats and one special effect that
 * {@link TierWeapons} implements server-side.
 */
public class TierWeaponItem extends Item {

    public enum Kind { MACE, DAGGER, SPEAR }

    private final Kind kind;
    private final int grade; // 0 = basic, anything else = the stronger variant

    public TierWeaponItem(ToolMaterial material, Kind kind, int grade, String path) {
        super(MacabreCompat.item(path).sword(material, 3.0F, -2.4F));
        this.kind = kind;
        this.grade = grade;
    }

    @Override
    public void hurtEnemy(ItemStack stack, LivingEntity victim, LivingEntity attacker) {
        super.hurtEnemy(stack, victim, attacker);
        // Only zero versus non-zero grade matters. For example, a grade 0 mace stuns for 10 ticks
        // and any other grade for 14. A dagger bleeds 3 or 4 pulses, and a spear gives 0.5 or 0.75
        // base damage.
        switch (kind) {
            case MACE -> TierWeapons.stun(victim, grade == 0 ? 10 : 14);
            case DAGGER -> TierWeapons.bleed(victim, grade == 0 ? 3 : 4);
            case SPEAR -> TierWeapons.pierce(victim, grade == 0 ? 0.5 : 0.75);
        }
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        // The result of super.use is returned unchanged, so the throw does not change the
        // interaction result. On the client, throwOffhandDagger only swings the off hand.
        InteractionResult result = super.use(level, player, hand);
        // Dual-wield: right-click with the off-hand dagger to throw it.
        if (kind == Kind.DAGGER && hand == InteractionHand.OFF_HAND) {
            TierWeapons.throwOffhandDagger(player, grade == 0 ? 2.0 : 2.5);
        }
        return result;
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay macabreDisplay,
                                Consumer<Component> tooltipAdder, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, macabreDisplay, tooltipAdder, tooltipFlag);
        switch (kind) {
            case MACE -> tooltipAdder.accept(Component.literal("On-hit chance to stun enemies"));
            case DAGGER -> {
                tooltipAdder.accept(Component.literal("On-hit chance to make enemies bleed"));
                tooltipAdder.accept(Component.literal("Can be dual-wielded"));
            }
            case SPEAR -> tooltipAdder.accept(Component.literal("On-hit chance to pierce enemies"));
        }
    }
}
