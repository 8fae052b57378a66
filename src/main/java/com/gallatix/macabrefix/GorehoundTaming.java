/*
 * Handles a player right-clicking a gorehound mob on the server, keeping its taming state in the
 * mob's persistent data. An untamed gorehound can be tamed only with the eye item, which is used
 * up even when the attempt fails. A tamed one reacts only to its owner's empty hand: sneaking
 * stores a patrol anchor, otherwise it toggles between sitting and following.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "macabre")
public final class GorehoundTaming {
    private GorehoundTaming() {}

    /**
     * The check nextInt(3) == 0 hits one value out of 0, 1 and 2, so each eye gives a one-in-three
     * chance.
     */
    private static final int TAME_CHANCE = 3; // 1 in N

    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // Skipping the off hand keeps a single click from being handled twice.
        if (event.getLevel().isClientSide() || event.getHand() != InteractionHand.MAIN_HAND) return;
        if (!(event.getTarget() instanceof Mob mob)) return;
        if (!"gorehound".equals(MacabreMobAI.base(MacabrePredatorPrey.macabrePath(mob)))) return;

        Player player = event.getEntity();
        CompoundTag data = mob.getPersistentData();
        ServerLevel level = (ServerLevel) mob.level();
        // An empty string means untamed; a tamed mob stores its owner's UUID as a string.
        String owner = data.getStringOr("gh_owner", "");
        ItemStack held = event.getItemStack();

        if (owner.isEmpty()) {
            // Only the eye item tames; anything else passes through without consuming the stack.
            if (!held.is((Item) MacabreModItems.EYE.get())) return;
            // Creative players keep their eye.
            if (!player.getAbilities().instabuild) held.shrink(1);
            if (mob.getRandom().nextInt(TAME_CHANCE) == 0) {
                data.putString("gh_owner", player.getUUID().toString());
                data.putInt("gh_mode", 0);
                mob.setTarget(null);
                // Tamed: heal fully and never despawn
                mob.setHealth(mob.getMaxHealth());
                mob.setPersistenceRequired();
                level.sendParticles(ParticleTypes.HEART, mob.getX(), mob.getY() + mob.getBbHeight(), mob.getZ(), 7, 0.3, 0.3, 0.3, 0);
            } else {
                level.sendParticles(ParticleTypes.SMOKE, mob.getX(), mob.getY() + mob.getBbHeight(), mob.getZ(), 7, 0.3, 0.3, 0.3, 0);
            }
            // Cancelling on success and failure alike stops any further handling of this click.
            event.setCanceled(true);
            event.setCancellationResult(InteractionResult.SUCCESS);
            return;
        }

        // Other players, or the owner holding an item, fall through uncancelled, so normal
        // interaction goes ahead.
        if (!player.getUUID().toString().equals(owner) || !held.isEmpty()) return;
        if (player.isShiftKeyDown()) {
            // sneak + empty hand: patrol around the current position
            data.putInt("gh_mode", 2);
            // The block position is saved as three separate integers, the anchor the patrol mode
            // refers to.
            data.putInt("gh_ax", mob.blockPosition().getX());
            data.putInt("gh_ay", mob.blockPosition().getY());
            data.putInt("gh_az", mob.blockPosition().getZ());
            player.sendOverlayMessage(net.minecraft.network.chat.Component.literal("Gorehound: patrolling here"));
        } else {
            // Mode 1 switches to 0, while 0 or 2 switch to 1, so a plain click on a patrolling
            // hound makes it sit.
            int next = data.getIntOr("gh_mode", 0) == 1 ? 0 : 1;
            data.putInt("gh_mode", next);
            player.sendOverlayMessage(net.minecraft.network.chat.Component.literal(next == 1 ? "Gorehound: sitting" : "Gorehound: following"));
        }
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);
    }
}
