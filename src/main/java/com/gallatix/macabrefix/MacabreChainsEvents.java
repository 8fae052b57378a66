/*
 * Handles the chain item used directly on a mob, ahead of other interaction handlers. Sneaking
 * frees a mob that already has an anchor, and plain use re-grabs that mob's existing anchor.
 * Otherwise a new anchor entity is spawned that ties the mob to the player. Anchors are found
 * through MacabreChains.anchorFor.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabrefix.entity.ChainAnchorEntity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.SwingAnimation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Chaining mobs: right-click a mob with the chain to chain it to you; right-click a block to hitch it
 * there. Sneak-right-click a chained mob to free it. (Block placement / removal by sneak is in
 * {@link MacabreChains.ChainItem}.)
 */
@EventBusSubscriber(modid = "macabre")
public final class MacabreChainsEvents {

    private MacabreChainsEvents() {
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onEntityInteract(final PlayerInteractEvent.EntityInteract event) {
        final Player player = event.getEntity();
        final ItemStack stack = event.getItemStack();
        if (!(stack.getItem() instanceof MacabreChains.ChainItem)) {
            return;
        }
        if (!(event.getTarget() instanceof Mob mob)) {
            return;
        }
        final Level lvl = event.getLevel();
        final boolean sneak = player.isShiftKeyDown();

        // The check comes before cancellation, so other handlers and the mob's own interaction
        // still get the event.
        if (sneak && MacabreChains.anchorFor(lvl, mob) == null) {
            return; // not chained — leave the interaction alone
        }

        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        // The client only swings the arm; the server repeats the anchor lookup and makes every
        // change.
        if (lvl.isClientSide()) {
            player.swing(event.getHand(), SwingAnimation.DEFAULT, true);
            return;
        }

        if (sneak) {
            // Free the chained mob.
            final ChainAnchorEntity a = MacabreChains.anchorFor(lvl, mob);
            if (a != null) {
                a.breakChain(true);
                player.sendOverlayMessage(Component.literal("§5Chain removed."));
            }
            return;
        }

        final ChainAnchorEntity existing = MacabreChains.anchorFor(lvl, mob);
        if (existing != null) {
            // Already chained — re-grab it.
            existing.setHolder(player.getId());
            // Setting the holder and clearing the attachment takes a hitched anchor off its block;
            // a re-grab uses no item.
            existing.setAttach(null);
            player.sendOverlayMessage(Component.literal("§5Chain grabbed — click a block to hitch it."));
            return;
        }
        final ChainAnchorEntity anchor = new ChainAnchorEntity(MacabreChains.CHAIN_ANCHOR, lvl);
        // The anchor starts at 60% of the player's height, for example 1.08 blocks up for a player
        // 1.8 blocks tall.
        final Vec3 h = player.position().add(0, player.getBbHeight() * 0.6, 0);
        anchor.setPos(h.x, h.y, h.z);
        anchor.setHolder(player.getId());
        // The anchor records the mob's id, which anchorFor later matches within 9 blocks of the
        // mob.
        anchor.setPartner(mob.getId());
        lvl.addFreshEntity(anchor);
        if (!player.getAbilities().instabuild) {
            stack.shrink(1);
        }
        player.sendOverlayMessage(Component.literal("§5Chained to you — click a block to hitch it."));
    }
}
