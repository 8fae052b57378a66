// Stand-in for the loader's InputEvent: posted for player input such as attack/use key presses.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraft.world.InteractionHand;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public abstract class InputEvent extends Event {
	protected InputEvent() {
	}

	/** An attack, use or pick-block key was pressed; cancel to stop the vanilla action. */
	public static class InteractionKeyMappingTriggered extends InputEvent implements ICancellableEvent {
		private final int button;
		private final KeyMapping keyMapping;
		private final InteractionHand hand;
		private boolean handSwing = true;

		public InteractionKeyMappingTriggered(int button, KeyMapping keyMapping, InteractionHand hand) {
			this.button = button;
			this.keyMapping = keyMapping;
			this.hand = hand;
		}

		/** 0 attack, 1 use, 2 pick block. */
		public int getButton() {
			return this.button;
		}

		public boolean isAttack() {
			return this.button == 0;
		}

		public boolean isUseItem() {
			return this.button == 1;
		}

		public boolean isPickBlock() {
			return this.button == 2;
		}

		public KeyMapping getKeyMapping() {
			return this.keyMapping;
		}

		public InteractionHand getHand() {
			return this.hand;
		}

		public void setSwingHand(boolean swing) {
			this.handSwing = swing;
		}

		public boolean shouldSwingHand() {
			return this.handSwing;
		}
	}
}
