/*
 * Fires a grappling hook or recalls it. Use runs its logic only on the server: any hooks of the
 * same player within 64 blocks of them are discarded, and only if none were found is a new hook
 * fired with a throw sound. Both sides swing the arm and report success.
 */
package com.gallatix.macabrefix.gear;

import com.gallatix.macabrefix.MacabreCompat;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The grappling hook (macabre:grappling_hook). Use fires a {@link GrappleHookEntity}; using it again
 * while the player's hook is out takes that hook back instead.
 */
public class GrapplingHookItem extends Item {
	public GrapplingHookItem() {
		// One hook per stack.
		super(MacabreCompat.item("grappling_hook").stacksTo(1));
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		if (!level.isClientSide()) {
			boolean recalled = false;
			// Hooks are matched by their owner's entity id and searched within 64 blocks around
			// the player's bounding box. A hook further away is not found, so using the item then
			// fires another.
			for (GrappleHookEntity hook : level.getEntitiesOfClass(GrappleHookEntity.class, player.getBoundingBox().inflate(64.0),
					h -> h.ownerId() == player.getId())) {
				hook.discard();
				recalled = true;
			}
			// Each discarded hook counts as a recall, and a recall never also fires a new hook.
			if (!recalled) {
				level.addFreshEntity(GrappleHookEntity.fire(player));
				level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FISHING_BOBBER_THROW, SoundSource.PLAYERS, 0.8F, 1.2F);
			}
		}
		// Swings on both client and server so the arm animates immediately for the user.
		player.swing(hand);
		return InteractionResult.SUCCESS;
	}
}
