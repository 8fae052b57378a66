package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModItems;
import com.gallatix.macabrefix.eye.MacabreEyeInv;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

/**
 * Glide flight for Marrow Wings. Activating the wings (right-click, or from the
 * Pouch) starts vanilla fall flying with a small upward boost; activating again
 * while gliding launches the player along the look direction. The glide keeps
 * going while airborne with Wings in hand or in the Pouch, and ends on landing.
 * Each activation costs one point of durability.
 */
@EventBusSubscriber(modid = "macabre")
public final class MarrowWingsFlight {
    private MarrowWingsFlight() {}

    /**
     * Persistent-data flag, true while a glide started by the wings is running.
     */
    private static final String GLIDE = "macabre_marrow_glide";

    /**
     * Persistent-data flag, true from the start of a glide until the player is first seen airborne.
     */
    private static final String LIFTOFF = "macabre_marrow_liftoff";

    private static boolean isWings(net.minecraft.world.item.ItemStack s) {
        return s.is(MacabreModItems.MARROW_WINGS.get());
    }

    private static boolean holdingWings(Player p) {
        return isWings(p.getMainHandItem()) || isWings(p.getOffhandItem()) || wingsInPouch(p);
    }

    private static boolean wingsInPouch(Player p) {
        // The pouch is read on every call, and this runs each server tick for a gliding player.
        net.minecraft.world.SimpleContainer pouch = MacabreEyeInv.load(p);
        for (int i = 0; i < pouch.getContainerSize(); i++) {
            if (isWings(pouch.getItem(i))) return true;
        }
        return false;
    }

    private static void activate(Player player, net.minecraft.world.item.ItemStack stack) {
        if (player.getAbilities().flying) return; // real creative flight — let vanilla handle it
        // The flag alone is not enough. If fall flying has stopped, the next activation starts a
        // new glide instead of launching.
        boolean gliding = player.getPersistentData().getBooleanOr(GLIDE, false) && player.isFallFlying();
        if (!gliding) {
            player.getPersistentData().putBoolean(GLIDE, true);
            player.getPersistentData().putBoolean(LIFTOFF, true);
            player.startFallFlying();
            // Adds 0.5 upward to the current motion for lift-off.
            player.setDeltaMovement(player.getDeltaMovement().add(0, 0.5, 0));
        } else {
            net.minecraft.world.phys.Vec3 look = player.getLookAngle();
            // Replaces all motion with the look direction scaled to 1.6 blocks per tick; earlier
            // speed is discarded.
            player.setDeltaMovement(look.scale(1.6));
        }
        // Marks the changed velocity so it reaches the client.
        player.needsSync = true;
        if (player.level() instanceof net.minecraft.server.level.ServerLevel sl) {
            // Durability is only spent on the server; a player that is not a ServerPlayer passes
            // null.
            stack.hurtAndBreak(1, sl, player instanceof net.minecraft.server.level.ServerPlayer sp ? sp : null, item -> {});
        }
    }

    /** Activates Wings taken from the Pouch; does nothing on the client or for other items. */
    public static void activateFromPouch(Player player, net.minecraft.world.item.ItemStack stack) {
        if (player.level().isClientSide() || !isWings(stack)) return;
        activate(player, stack);
    }

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        net.minecraft.world.item.ItemStack stack = event.getItemStack();
        if (player.level().isClientSide() || !isWings(stack)) return;
        // Returning here leaves the event uncancelled, so vanilla item use goes ahead during
        // creative flight.
        if (player.getAbilities().flying) return; // real creative flight — let vanilla handle it
        activate(player, stack);
        event.setCanceled(true);
        event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
    }

    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) return;
        Player player = event.getEntity();
        if (!player.getPersistentData().getBooleanOr(GLIDE, false)) return;
        boolean liftoff = player.getPersistentData().getBooleanOr(LIFTOFF, false);
        if ((!player.onGround() || liftoff) && holdingWings(player) && !player.getAbilities().flying) {
            // Keep the glide going while airborne, or still lifting off, with Wings available.
            if (!player.onGround()) player.getPersistentData().putBoolean(LIFTOFF, false);
            player.startFallFlying();
            return;
        }
        // Landing after lift-off, losing the wings or starting creative flight clears the flag
        // and ends the glide.
        player.getPersistentData().putBoolean(GLIDE, false);
        player.getPersistentData().putBoolean(LIFTOFF, false);
        if (player.isFallFlying()) player.stopFallFlying();
    }
}
