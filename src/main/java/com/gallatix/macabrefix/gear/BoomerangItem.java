/*
 * Turns a held boomerang into flying BoomerangEntity throws and describes them in the tooltip.
 * Right click reaches use, which throws only on the server but swings on both sides. throwFrom
 * empties the hand, hands a copy to the entity and, for a left-click gather throw, takes one use
 * first. Materials that triple add two echo throws, swung 18 degrees to each side and raised 12
 * degrees, with 0.85 of the reach.
 */
package com.gallatix.macabrefix.gear;

import com.gallatix.macabrefix.MacabreCompat;
import com.gallatix.macabrefix.MacabreFixConfig;

import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

/**
 * A throwable boomerang. Its tier and extra abilities (gathering, digging,
 * a tripled throw) all come from its {@link GearMaterial}.
 */
public class BoomerangItem extends Item {

    private final GearMaterial material;

    public BoomerangItem(GearMaterial material, String id) {
        // Durability is 85 percent of the material's uses, rounded down by integer division, so
        // 250 uses give 212.
        super(MacabreCompat.item(id).durability(material.uses * 85 / 100));
        this.material = material;
    }

    public GearMaterial material() {
        return material;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide()) {
            throwFrom(player, hand, false);
        }
        player.swing(hand, SwingAnimation.DEFAULT, true);
        return InteractionResult.SUCCESS;
    }

    /** Throws the boomerang held in the hand; gather is the left click throw. */
    public static void throwFrom(Player player, InteractionHand hand, boolean gather) {
        ItemStack stack = player.getItemInHand(hand);
        // Returns silently, changing nothing, if the hand holds no boomerang or a gather throw is
        // asked of a material that cannot gather.
        if (!(stack.getItem() instanceof BoomerangItem item) || (gather && !item.material.gathers())) {
            return;
        }
        GearMaterial m = item.material;
        // The slot is cleared and the entity carries a copy back.
        ItemStack flying = stack.copy();
        // The hand is emptied before anything else, so a boomerang broken by the gather cost below
        // is simply gone.
        player.setItemInHand(hand, ItemStack.EMPTY);
        // Left click costs a use, right click does not. If that use breaks
        // it, nothing is thrown.
        if (gather && !player.getAbilities().instabuild && player.level() instanceof ServerLevel server) {
            flying.hurtAndBreak(1, server,
                    player instanceof ServerPlayer sp ? sp : null, s -> { });
        }
        // hurtAndBreak empties the stack when that one use breaks it.
        if (flying.isEmpty()) {
            return;
        }
        Level level = player.level();
        // The main throw has no spread, full reach and echo off, so it is the only one that
        // carries the item back to the hand.
        level.addFreshEntity(BoomerangEntity.launch(player, flying, m, hand, gather, false, 0f, 0f, 1.0));
        if (m.triple()) {
            // The extra pair are echoes: they show the item, but only the
            // first one carries it back.
            level.addFreshEntity(BoomerangEntity.launch(player, flying, m, hand, gather, true, 18f, 12f, 0.85));
            level.addFreshEntity(BoomerangEntity.launch(player, flying, m, hand, gather, true, -18f, 12f, 0.85));
        }
        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                SoundEvents.TRIDENT_THROW.value(), SoundSource.PLAYERS, 0.7f, gather ? 1.5f : 1.2f);
    }

    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, TooltipDisplay display,
                                Consumer<Component> list, TooltipFlag flag) {
        super.appendHoverText(stack, context, display, list, flag);
        // The same figure strike deals each way: half the material's sword damage times the
        // configured multiplier.
        double hit = material.swordDamage() * 0.5 * MacabreFixConfig.weaponDamageMultiplier();
        list.accept(Component.literal("Right click: throw, strikes for " + fmt(hit) + " going out and "
                + fmt(hit) + " coming back").withStyle(ChatFormatting.GRAY));
        if (material.gathers()) {
            list.accept(Component.literal(material.digs()
                    ? "Left click: a harmless throw that tears out blocks and gathers items"
                    : "Left click: a harmless throw that gathers items").withStyle(ChatFormatting.GRAY));
        }
        if (material.triple()) {
            list.accept(Component.literal("Every throw is three").withStyle(ChatFormatting.DARK_RED));
        }
    }

    private static String fmt(double d) {
        // Whole numbers print with no decimals, so 4.0 shows as 4 and 3.5 as 3.5.
        return d == Math.floor(d) ? String.valueOf((int) d) : String.format("%.1f", d);
    }
}
