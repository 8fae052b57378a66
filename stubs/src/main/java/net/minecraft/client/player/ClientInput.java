// Stand-in for the game's ClientInput: the movement keys held this tick and the move vector they give.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
	public Input keyPresses = Input.EMPTY;
	public Vec2 moveVector = Vec2.ZERO;

	/** Reads the movement keys of the options and works out the move vector (x strafe left, y forward). */
	public void tick(Options options) {
		this.keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(), options.keyRight.isDown(),
				options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
		float forward = (this.keyPresses.forward() ? 1.0f : 0.0f) - (this.keyPresses.backward() ? 1.0f : 0.0f);
		float left = (this.keyPresses.left() ? 1.0f : 0.0f) - (this.keyPresses.right() ? 1.0f : 0.0f);
		float len = (float) Math.sqrt(forward * forward + left * left);
		this.moveVector = len > 1.0f ? new Vec2(left / len, forward / len) : new Vec2(left, forward);
	}

	public Vec2 getMoveVector() {
		return this.moveVector;
	}

	public boolean hasForwardImpulse() {
		return this.moveVector.y > 1.0e-5f;
	}
}
