/*
 * On the client, while the player has the dread effect, each movement-input update is reversed:
 * forward and backward, and left and right key presses are swapped, and the move vector is
 * negated.
 */
package com.gallatix.macabrefix;

import com.gallatix.macabre.init.MacabreModMobEffects;

import net.minecraft.client.player.ClientInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;

@EventBusSubscriber(modid = "macabre", value = Dist.CLIENT)
public final class DreadInputFix {
				private DreadInputFix() {}

				@SubscribeEvent
				public static void onMovementInput(MovementInputUpdateEvent event) {
								Player player = event.getEntity();
								if (player == null || !player.hasEffect(MacabreModMobEffects.DREAD)) return;
								ClientInput input = event.getInput();
								Input keys = input.keyPresses;
								// Swapping argument pairs mirrors the direction keys, while jump,
								// shift and sprint pass through unchanged.
								input.keyPresses = new Input(keys.backward(), keys.forward(), keys.right(), keys.left(), keys.jump(), keys.shift(), keys.sprint());
								// Both components are negated, so (0, 1) becomes (0, -1), matching
								// the swapped keys.
								input.moveVector = new Vec2(-input.moveVector.x, -input.moveVector.y);
				}
}
