/*
 * Seats a player who right-clicks, with an empty main hand, a block matching SeatEntity.SITTABLE.
 * It does this by spawning a SeatEntity at the block's centre and making the player ride it, with
 * sofas seated lower than other furniture.
 */
package com.gallatix.macabrefix;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

/**
 * Right-clicking a {@link SeatEntity#SITTABLE} piece of furniture with an
 * empty main hand seats the player on it.
 */
@EventBusSubscriber(modid = "macabre")
public final class SittableFurniture {

    /** Sit height for generic furniture. */
    private static final double SIT_HEIGHT = 0.4;
    /** Sit height for sofas. */
    private static final double SOFA_SIT_HEIGHT = 0.0;

    private SittableFurniture() {}

    @SubscribeEvent
    public static void onRightClick(PlayerInteractEvent.RightClickBlock event) {
        // The event fires once per hand, so the off-hand copy is ignored.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        Level level = event.getLevel();
        Player player = event.getEntity();
        BlockPos pos = event.getPos();
        if (!level.getBlockState(pos).is(SeatEntity.SITTABLE)) return;

        // Sneaking, already riding, or holding an item leaves the normal block interaction
        // untouched.
        if (player.isShiftKeyDown() || player.isPassenger() || !player.getMainHandItem().isEmpty()) {
            return;
        }
        // Cancel the default interaction on both sides; only the server spawns the seat.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
        if (level.isClientSide()) return;
        // A seat already inside the block's box means no second one is spawned.
        if (!level.getEntitiesOfClass(SeatEntity.class, new AABB(pos)).isEmpty()) return;

        Identifier blockId = BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock());
        // Any block whose id path contains "sofa" uses the lower height.
        double sitHeight = (blockId != null && blockId.getPath().contains("sofa")) ? SOFA_SIT_HEIGHT : SIT_HEIGHT;
        SeatEntity seat = new SeatEntity(SeatEntity.TYPE, level);
        seat.setPos(pos.getX() + 0.5, pos.getY() + sitHeight, pos.getZ() + 0.5);
        level.addFreshEntity(seat);
        player.startRiding(seat);
    }

}
